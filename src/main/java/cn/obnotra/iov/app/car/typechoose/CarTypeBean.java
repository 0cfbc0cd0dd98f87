/*
 * Holds one car series with its own id, its brand's bid and its name, read only through getters.
 */
package cn.obnotra.iov.app.car.typechoose;

/**
 * A series (car type) of a brand.
 */
public class CarTypeBean {
    private String tid;
    private String bid;
    private String name;

    public String getTid() {
        return tid;
    }

    public String getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }
}
