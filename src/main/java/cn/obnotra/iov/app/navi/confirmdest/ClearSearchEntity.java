/*
 * Row model with one public, changeable flag, which is true when there are no recent searches.
 */
package cn.obnotra.iov.app.navi.confirmdest;

/**
 * The last row of the recent searches: clears them, or says there are none (empty).
 */
public class ClearSearchEntity {
    public boolean empty;

    public ClearSearchEntity(boolean empty) {
        this.empty = empty;
    }
}
