/*
 * Called with the KartorMapMarker whose overlay was tapped.
 */
package cn.obnotra.iov.app.bmap.listener;

import cn.obnotra.iov.app.bmap.model.KartorMapMarker;

public interface OnMarkerClickListener {
    void onMarkerClick(KartorMapMarker marker);
}
