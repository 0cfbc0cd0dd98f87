/*
 * Called with each device fix that KartorMapManager relays.
 */
package cn.obnotra.iov.app.bmap.listener;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;

public interface OnDeviceLocationLoadedListener {
    void onDeviceLocationLoaded(KartorMapLatLng location);
}
