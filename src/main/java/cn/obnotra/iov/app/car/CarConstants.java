/*
 * Groups constant values for car requests; the private constructor keeps it from being
 * instantiated.
 */
package cn.obnotra.iov.app.car;

public final class CarConstants {
    /** opt of a car update that changes an existing car. */
    public static final String OPT_MODIFY = "2";

    private CarConstants() {
    }
}
