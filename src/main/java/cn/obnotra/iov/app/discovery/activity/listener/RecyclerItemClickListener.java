/*
 * Callback that reports which list item was clicked, by its adapter position.
 */
package cn.obnotra.iov.app.discovery.activity.listener;

public interface RecyclerItemClickListener {
    void onRecyclerItemClick(int position);
}
