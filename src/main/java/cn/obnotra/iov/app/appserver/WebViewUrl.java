/*
 * Builds page urls by appending a path and query values to the app-view host as it stands at call
 * time.
 */
package cn.obnotra.iov.app.appserver;

/**
 * The app's H5 pages, on the app-view host.
 */
public class WebViewUrl {

    /** Why to bind the box, and how. */
    public static String getBindDeviceIntroducePageUrl() {
        return BaseAppServerUrl.hostAppView + "/device/bind/intro";
    }

    /** Buying the car's insurance; from tells which page sent the user. */
    public static String getBuyInsurancePageUrl(String carId, int from) {
        // carId "c1" and from 2 give the host followed by /insurance/buy?cid=c1&from=2.
        return BaseAppServerUrl.hostAppView + "/insurance/buy?cid=" + carId + "&from=" + from;
    }
}
