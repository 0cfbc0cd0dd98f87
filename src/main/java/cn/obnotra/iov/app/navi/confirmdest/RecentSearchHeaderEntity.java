package cn.obnotra.iov.app.navi.confirmdest;

/**
 * The header of the recent searches.
 */
public class RecentSearchHeaderEntity {
}
