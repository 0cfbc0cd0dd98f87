/*
 * Holds only the chosen place's point, which is read through getLocation.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * A place chosen from a search, posted on the event bus to be navigated to.
 */
public class SuggestionResult {
    private KartorMapLatLng mLocation;

    public KartorMapLatLng getLocation() {
        return mLocation;
    }

}
