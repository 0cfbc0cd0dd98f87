/*
 * Call order: set a listener, send requests, then call destroy to free the search.
 */
package cn.obnotra.iov.app.bmap.search;

import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;

/**
 * A route search: one result (or null when none was found) for each request it accepts.
 */
public interface ISearch {
    interface OnRoutePlanSearchListener {
        void onRoutePlanSearch(RoutePlanLine line);
    }

    void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener);

    /**
     * False means the request was not sent, so no result will follow.
     */
    boolean requestRoutePlan(RoutePlanOption option);

    void destroy();
}
