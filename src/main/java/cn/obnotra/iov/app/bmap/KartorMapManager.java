/*
 * Gives a screen one object for its map. create finds or adds the KartorBaseMap fragment and takes
 * its MapView and BaiduMap, and a KartorMapLocation relays each device fix to the listeners added
 * here. Markers and lines are tracked by the overlays Baidu returns, so a click can be traced back
 * to its KartorMapMarker and everything can be removed later. The screen must forward onResume,
 * onStop and onDestroy, which start locating, stop it and clear the overlays.
 */
package cn.obnotra.iov.app.bmap;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapLineOptions;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen's map: the map fragment in its R.id.kartor_map (declared there, or added into that
 * container), the device location on it, markers, lines and the info window.
 */
public class KartorMapManager {
    private final KartorBaseMap mBaseMap;
    private final MapView mMapView;
    private final BaiduMap mBaiduMap;
    private final KartorMapLocation mLocation;
    /**
     * Copied before each dispatch, so a listener may add another listener without breaking the
     * loop.
     */
    private final List<OnDeviceLocationLoadedListener> mDeviceLocationListeners = new ArrayList<>();
    /**
     * Keyed by the overlay Baidu returned; a marker click looks up the clicked Marker here, and
     * insertion order is kept.
     */
    private final Map<Overlay, KartorMapMarker> mMarkers = new LinkedHashMap<>();
    /**
     * Holds both the outline and the main polyline of every drawn line.
     */
    private final List<Overlay> mLines = new ArrayList<>();

    public static KartorMapManager create(Context context, FragmentManager fragmentManager) {
        return create(context, fragmentManager, true);
    }

    /**
     * animToLocation: whether the first device fix moves the map there.
     */
    public static KartorMapManager create(Context context, FragmentManager fragmentManager, boolean animToLocation) {
        // The screen's layout may declare the fragment; otherwise it is added to the
        // R.id.kartor_map container. The commit is not run at once, but getMapView still works
        // beforehand because the view is made on its first call.
        KartorBaseMap baseMap = (KartorBaseMap) fragmentManager.findFragmentById(R.id.kartor_map);
        if (baseMap == null) {
            baseMap = new KartorBaseMap();
            fragmentManager.beginTransaction().add(R.id.kartor_map, baseMap).commit();
        }
        return new KartorMapManager(context, baseMap, animToLocation);
    }

    private KartorMapManager(Context context, KartorBaseMap baseMap, boolean animToLocation) {
        mBaseMap = baseMap;
        mMapView = baseMap.getMapView(context);
        mBaiduMap = mMapView.getMap();
        mLocation = new KartorMapLocation(context, mBaiduMap, baseMap, animToLocation);
        mLocation.addDeviceLocationCallback(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng location) {
                for (OnDeviceLocationLoadedListener listener : new ArrayList<>(mDeviceLocationListeners)) {
                    listener.onDeviceLocationLoaded(location);
                }
            }
        });
    }

    public void setMyLocationEnabled(boolean enabled) {
        mBaseMap.setMyLocationEnabled(enabled);
    }

    public void setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
        mBaiduMap.setOnMapStatusChangeListener(listener);
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A marker not added through addOverlayItem, or a missing listener, returns false,
                // so the click is reported as not handled.
                KartorMapMarker item = mMarkers.get(marker);
                if (item == null || listener == null) {
                    return false;
                }
                listener.onMarkerClick(item);
                return true;
            }
        });
    }

    /** The traffic layer on the map. */
    public void setTrafficEnabled(boolean enabled) {
        mBaiduMap.setTrafficEnabled(enabled);
    }

    public void showScaleControl(boolean show) {
        mMapView.showScaleControl(show);
    }

    public void showAccuracy(float zoom) {
        mLocation.showAccuracy(zoom);
    }

    /** The last device fix (bd09ll), or null before the first. */
    public KartorMapLatLng getCurrLocation() {
        return mLocation.getCurrDeviceLocation();
    }

    public void addDeviceLocationListener(OnDeviceLocationLoadedListener listener) {
        mDeviceLocationListeners.add(listener);
    }

    public void setCenter(KartorMapLatLng point) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(toLatLng(point)));
    }

    /** Moves and zooms the map so the range fits; no range leaves it as it is. */
    public void frameMap(MapRange range) {
        if (range == null) {
            return;
        }
        // For example, a range from (30.1, 120.1) to (30.3, 120.4) builds bounds with those two
        // corners, and the map is moved and zoomed to show both.
        LatLngBounds bounds = new LatLngBounds.Builder().include(new LatLng(range.minLat, range.minLng))
                .include(new LatLng(range.maxLat, range.maxLng)).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }

    public void addOverlayItem(KartorMapMarker marker) {
        // A drawable takes precedence over a resource id; id 0 means no resource, which leaves
        // icon null.
        BitmapDescriptor icon = null;
        if (marker.getMarkerDrawable() != null) {
            icon = BitmapDescriptorFactory.fromBitmap(toBitmap(marker.getMarkerDrawable()));
        } else if (marker.getMarkerSrcId() != 0) {
            icon = BitmapDescriptorFactory.fromResource(marker.getMarkerSrcId());
        }
        // Anchor x is fixed at the horizontal centre and y comes from the marker, so the default 1
        // puts the icon's bottom edge on the point.
        MarkerOptions options = new MarkerOptions().position(toLatLng(marker.getLatLng())).icon(icon)
                .anchor(0.5f, marker.getAnchorY()).title(marker.getTitle());
        // Adding the same KartorMapMarker twice makes two overlays, and both are tracked.
        mMarkers.put(mBaiduMap.addOverlay(options), marker);
    }

    public void addOverlayItem(List<KartorMapMarker> markers) {
        for (KartorMapMarker marker : markers) {
            addOverlayItem(marker);
        }
    }

    public void clearMapMarkers() {
        for (Overlay overlay : mMarkers.keySet()) {
            // Only overlays added by this manager are removed; the info window stays open.
            overlay.remove();
        }
        mMarkers.clear();
    }

    /** Draws the line, over a wider one in its outline colour if it has one; fewer than two points draw nothing. */
    public void drawLine(KartorMapLineOptions options) {
        if (options.getPoints() == null || options.getPoints().size() < 2) {
            return;
        }
        // Coordinates are copied unchanged, so the points must already be bd09ll.
        List<LatLng> points = new ArrayList<>();
        for (KartorMapLatLng p : options.getPoints()) {
            points.add(toLatLng(p));
        }
        // width + 4 leaves 2 px of outline on each side, e.g. a 12 px outline under the default 8
        // px line.
        if (options.getStrokeColor() != null) {
            mLines.add(mBaiduMap.addOverlay(new PolylineOptions().points(points)
                    .color(options.getStrokeColor()).width(options.getWidth() + 4)));
        }
        mLines.add(mBaiduMap.addOverlay(new PolylineOptions().points(points)
                .color(options.getColor()).width(options.getWidth())));
    }

    public void clearLine() {
        for (Overlay overlay : mLines) {
            overlay.remove();
        }
        mLines.clear();
    }

    public void showInfoWindow(View view, KartorMapLatLng point, int yOffset) {
        // yOffset moves the window vertically from the point, for example to sit above a marker
        // icon.
        mBaiduMap.showInfoWindow(new InfoWindow(view, toLatLng(point), yOffset));
    }

    public void hideInfoWindow() {
        mBaiduMap.hideInfoWindow();
    }

    /**
     * Locating runs only between the screen's onResume and onStop.
     */
    public void onResume() {
        mLocation.startLocate();
    }

    public void onStop() {
        mLocation.stopLocate();
    }

    /**
     * Listeners are dropped so that a fix arriving late reaches no screen; the fragment's own
     * onDestroy frees the MapView.
     */
    public void onDestroy() {
        mLocation.stopLocate();
        mDeviceLocationListeners.clear();
        clearMapMarkers();
        clearLine();
        hideInfoWindow();
    }

    private static LatLng toLatLng(KartorMapLatLng point) {
        return new LatLng(point.lat, point.lng);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A drawable with no intrinsic size (-1) still gets a 1x1 bitmap, since createBitmap
        // rejects zero or negative sizes.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Bounds must be set before draw, or the drawable paints into its old bounds.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
