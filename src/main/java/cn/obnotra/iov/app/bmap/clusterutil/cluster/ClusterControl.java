/*
 * Empty public class with no fields or methods.
 */
package cn.obnotra.iov.app.bmap.clusterutil.cluster;

public class ClusterControl {
}
