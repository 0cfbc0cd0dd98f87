/*
 * Holds one row of the most-used address list: a navigation address, whether it is a saved
 * favorite, the car id, and the action its row button runs with that address.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

import java.io.Serializable;

public class MostUsedAddrEntity implements Serializable {

    public NaviAddrInfo addrInfo;
    public boolean isFavor; // 是否为收藏过的常用地点

    public String cid;

    public OperateListener opListener;

    public interface OperateListener {
        void onOperate(NaviAddrInfo addrInfo);
    }

    public MostUsedAddrEntity(NaviAddrInfo addrInfo, boolean isFavor, String cid, OperateListener listener) {
        this.addrInfo = addrInfo;
        this.isFavor = isFavor;
        this.opListener = listener;
        this.cid = cid;
    }
}
