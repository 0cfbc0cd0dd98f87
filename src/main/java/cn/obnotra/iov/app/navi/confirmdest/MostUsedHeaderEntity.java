/*
 * Row model that carries only the car id for the most-used header.
 */
package cn.obnotra.iov.app.navi.confirmdest;

/**
 * The header of the most-used places, which opens their editor for the car.
 */
public class MostUsedHeaderEntity {
    public String mCid;

    public MostUsedHeaderEntity(String cid) {
        mCid = cid;
    }
}
