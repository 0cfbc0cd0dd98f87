package com.cqsijian.android.geocoding.addressloader;

/**
 * Stand-in for the maker's address target (a view that shows the address); loadAddress has none.
 */
public interface TextAware {
}
