/*
 * Holds the clear row at the end of the recent-search list. bindData shows the clear button when
 * its ClearSearchEntity has history, and the not-clearable view when empty is set. A click on
 * clear passes the row's adapter position to the listener, which in NavigationDestListActivity
 * clears history and rebuilds the list.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public class VHForClear extends RecyclerView.ViewHolder {
    @InjectView(R.id.clear)
    View mClear;

    @InjectView(R.id.cannot_clear)
    View mNotClear;

    private ClearSearchEntity mEntity;

    private Context mContext;
    private View mItemView;
    private RecyclerItemClickListener mClearListener;

    public VHForClear(View itemView,
                      Context context,
                      RecyclerItemClickListener clearListener) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        ButterKnife.inject(this, itemView);
        mClearListener = clearListener;
    }

    public void bindData(ClearSearchEntity entity) {
        if (entity != null) {
            this.mEntity = entity;

            if (mEntity.empty) {
                ViewUtils.visible(mNotClear);
                ViewUtils.gone(mClear);
            } else {
                ViewUtils.visible(mClear);
                ViewUtils.gone(mNotClear);
            }

        }
    }

    @OnClick(R.id.clear)
    void onClear() {
        if (mClearListener != null) {
            // The current adapter position lets the listener find the ClearSearchEntity in its own
            // list.
            mClearListener.onRecyclerItemClick(getAdapterPosition());
        }
    }
}
