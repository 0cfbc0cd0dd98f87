/*
 * Holds a province's name and code and the cities under it, each city again a name and code; every
 * field is only read here, since no setter or constructor assigns one.
 */
package cn.obnotra.iov.app.car;

import java.util.ArrayList;

/**
 * A province whose cities can be queried for break-rule records.
 */
public class BreakRulesProvinceBean {
    private String name;
    private String code;
    private ArrayList<City> cities;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Hands out the stored list itself, so changes made by the caller show in this bean; it is
     * null when nothing filled the field.
     */
    public ArrayList<City> getCities() {
        return cities;
    }

    public static class City {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
