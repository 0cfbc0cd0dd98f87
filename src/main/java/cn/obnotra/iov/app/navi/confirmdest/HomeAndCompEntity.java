/*
 * Row model that bundles the home and company addresses, the travel times to each and the car id.
 * All fields are public and are stored exactly as passed, nulls included.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

/**
 * The row of home and company with the time it takes to get there (null until known).
 */
public class HomeAndCompEntity {
    public NaviAddrInfo homeInfo;
    public NaviAddrInfo compInfo;
    public String toHomeTime;
    public String toCompTime;
    public String mCid;

    public HomeAndCompEntity(NaviAddrInfo homeInfo, NaviAddrInfo compInfo, String toHomeTime, String toCompTime, String cid) {
        this.homeInfo = homeInfo;
        this.compInfo = compInfo;
        this.toHomeTime = toHomeTime;
        this.toCompTime = toCompTime;
        this.mCid = cid;
    }
}
