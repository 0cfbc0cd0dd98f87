/*
 * A plain holder that KartorMapManager.addOverlayItem turns into a Baidu overlay; changes made
 * after adding do not alter the overlay already on the map.
 */
package cn.obnotra.iov.app.bmap.model;

import android.graphics.drawable.Drawable;

/**
 * A marker to put on the map: its point, icon (a drawable or a resource), anchor and title, and
 * whether its info window is open.
 */
public class KartorMapMarker {
    private KartorMapLatLng mLatLng;
    /**
     * 0 means no resource; a non-null mMarkerDrawable is used ahead of it.
     */
    private int mMarkerSrcId;
    private Drawable mMarkerDrawable;
    /**
     * The vertical anchor as a fraction of the icon height: 1 puts the bottom edge on the point
     * and 0.5 the centre.
     */
    private float mAnchorY = 1f;
    private String mTitle;
    /**
     * Only a flag for callers, which resetMarkerInfoWindowShowState uses; the map's info window is
     * not tied to it.
     */
    private boolean mHasInfoWindowShowed;

    public KartorMapLatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(KartorMapLatLng latLng) {
        mLatLng = latLng;
    }

    public int getMarkerSrcId() {
        return mMarkerSrcId;
    }

    public void setMarkerSrcId(int markerSrcId) {
        mMarkerSrcId = markerSrcId;
    }

    public Drawable getMarkerDrawable() {
        return mMarkerDrawable;
    }

    public void setMarkerDrawable(Drawable markerDrawable) {
        mMarkerDrawable = markerDrawable;
    }

    public float getAnchorY() {
        return mAnchorY;
    }

    public void setAnchorY(float anchorY) {
        mAnchorY = anchorY;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isHasInfoWindowShowed() {
        return mHasInfoWindowShowed;
    }

    public void setHasInfoWindowShowed(boolean hasInfoWindowShowed) {
        mHasInfoWindowShowed = hasInfoWindowShowed;
    }
}
