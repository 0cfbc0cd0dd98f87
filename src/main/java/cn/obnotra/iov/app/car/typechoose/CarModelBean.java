/*
 * Holds one model of a car series with its id, its series id, name, year and fuel grade; year has
 * no getter.
 */
package cn.obnotra.iov.app.car.typechoose;

/**
 * A model of a series; mid is what a car stores as its model id, gasno its usual fuel grade.
 */
public class CarModelBean {
    private String mid;
    private String tid;
    private String name;
    private String year;
    private String gasno;

    public String getMid() {
        return mid;
    }

    public String getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public String getGasno() {
        return gasno;
    }
}
