/*
 * Settings read by KartorMapManager.drawLine; each setter returns this so calls can be chained.
 */
package cn.obnotra.iov.app.bmap.model;

import java.util.List;

/**
 * A line to draw on the map: points, colour, width in px and an optional outline colour.
 */
public class KartorMapLineOptions {
    private List<KartorMapLatLng> mPoints;
    private int mColor = 0xff3385ff;
    private int mWidth = 8;
    /**
     * An Integer so that null can mean no outline; drawLine draws the wider line only when this is
     * set.
     */
    private Integer mStrokeColor;

    public KartorMapLineOptions points(List<KartorMapLatLng> points) {
        // The list is kept, not copied, so later changes to it show in the next drawLine.
        mPoints = points;
        return this;
    }

    public KartorMapLineOptions color(int color) {
        mColor = color;
        return this;
    }

    public KartorMapLineOptions width(int width) {
        mWidth = width;
        return this;
    }

    public KartorMapLineOptions strokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        return this;
    }

    public List<KartorMapLatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public int getWidth() {
        return mWidth;
    }

    public Integer getStrokeColor() {
        return mStrokeColor;
    }
}
