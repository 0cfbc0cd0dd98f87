package cn.obnotra.iov.app.navi.mostusedaddr;

/**
 * The header of the places the car often goes to.
 */
public class MostVisitedHeaderEntity {
}
