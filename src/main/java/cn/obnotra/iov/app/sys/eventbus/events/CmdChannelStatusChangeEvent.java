/*
 * Immutable event carrying one channel status value, set at construction and read back through
 * getStatus.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * The command channel's status changed; the values are CmdChannelManager.STATUS_*.
 */
public class CmdChannelStatusChangeEvent {
    private final int mStatus;

    public CmdChannelStatusChangeEvent(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
