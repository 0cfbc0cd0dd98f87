package cn.obnotra.iov.app.navi;

/**
 * A place that a map screen shows: type 1 the user's position, 3 a place to navigate to, 4 a
 * place to save.
 */
public class PoiResultEntity {
    private int type;
    private String name;
    private String address;
    private String city;
    private double latitude;
    private double longitude;

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
