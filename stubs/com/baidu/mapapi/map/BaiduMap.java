package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map (the SDK can't be had here): it keeps the status, the
 * my-location layer, the traffic layer, the overlays, the info window and the listeners, and draws nothing. A status
 * update applies at once and tells the status listener as an animation would.
 */
public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mView;
    private MapStatus mStatus = new MapStatus(12, new LatLng(39.915, 116.404));
    private boolean mTrafficEnabled;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private InfoWindow mInfoWindow;
    private OnMapStatusChangeListener mStatusListener;
    private OnMarkerClickListener mMarkerClickListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    /**
     * The setting is ignored in this stub, unlike the SDK, whose map shows or hides its
     * my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    /**
     * The data is dropped here, while the SDK draws the point, its accuracy circle and its
     * heading.
     */
    public void setMyLocationData(MyLocationData data) {
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    /**
     * The status changes at once and all three listener calls run before this returns, unlike the
     * SDK, which animates over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        int width = mView.getWidth() > 0 ? mView.getWidth() : 1080;
        MapStatus next = update.apply(mStatus, width);
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mStatus);
        }
        mStatus = next;
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChange(next);
            mStatusListener.onMapStatusChangeFinish(next);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        mOverlays.add(overlay);
        return overlay;
    }

    /** What is on the map now, in the order it was added (for a look at what a screen drew). */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(mOverlays);
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    public void showInfoWindow(InfoWindow window) {
        mInfoWindow = window;
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
    }

    /** The markers shown, in the order added (what a look at the map would see). */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** The info window shown, or null. */
    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    /** The user taps the marker. */
    public void tapMarker(Marker marker) {
        if (mMarkerClickListener != null) {
            mMarkerClickListener.onMarkerClick(marker);
        }
    }
}
