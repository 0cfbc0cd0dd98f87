/*
 * Plain mutable holder for a track detail view's state: the cut track points and their merged
 * markers, the begin and end markers, two flags, a float status and a saved map camera state.
 */
package cn.obnotra.iov.app.car.track.data;

import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;

import com.baidu.mapapi.map.MapStatus;

import java.util.List;

public class TrackDetailInfo {

    public List<TrackPoint> mCutPointList;
    public List<KartorMapMarker> mCutMergeMakers;
    public KartorMapMarker mBeginMarker;
    public KartorMapMarker mEndMarker;
    public boolean isMergeListFrom;
    public boolean isUserTouchMap;
    public float currentStatus;
    public MapStatus mapStatus;
}
