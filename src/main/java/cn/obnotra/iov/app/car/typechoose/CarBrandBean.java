/*
 * Holds one car brand from the brand list; only the id and name have getters, so letter and logo
 * are not read here.
 */
package cn.obnotra.iov.app.car.typechoose;

/**
 * A car brand; letter is the initial the brand list is grouped by.
 */
public class CarBrandBean {
    private String bid;
    private String name;
    private String letter;
    private String logo;

    public String getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }

}
