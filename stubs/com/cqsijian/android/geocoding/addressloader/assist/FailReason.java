package com.cqsijian.android.geocoding.addressloader.assist;

/**
 * Stand-in for the maker's address-loading failure: why no address came.
 */
public class FailReason {
    public final String reason;

    public FailReason(String reason) {
        this.reason = reason;
    }
}
