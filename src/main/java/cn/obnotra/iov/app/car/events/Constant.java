package cn.obnotra.iov.app.car.events;

/**
 * Values of the car events (车账) answer, and the display states of its targets.
 */
public class Constant {
    /** ResultItem.open: events are opened for the car */
    public static final int OPEN_OK = 1;
    /** Page0.warn: the target is due soon or overdue */
    public static final int WARN_OK = 1;
    /** target and event types */
    public static final int TYPE_ANNUAL_2 = 2;
    public static final int TYPE_INSURE_3 = 3;
    public static final int TYPE_MAINTAIN_4 = 4;
    /** Event.status: recorded (done) */
    public static final int TYPE_STATUS_2 = 2;

    public enum targetState {
        VISIBLE, INVISIBLE, NOTICE
    }
}
