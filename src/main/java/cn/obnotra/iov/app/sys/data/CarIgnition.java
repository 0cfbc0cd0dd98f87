/*
 * Read-only holder of the started car's id; cid gets a value only by reflection.
 */
package cn.obnotra.iov.app.sys.data;

/**
 * The command channel's notice that a car was started: cid is the car.
 */
public class CarIgnition {
    private String cid;

    public String getCid() {
        return cid;
    }
}
