/*
 * Holds the header row of a most-used-places list. The constructor binds views and click handlers
 * with ButterKnife, and bindData keeps the entity. A tap on the edit control records a statistics
 * event and opens the most-used editor for the entity's mCid. The context must be a BaseActivity,
 * because the click casts it for both the navigation call and its page info.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.cstonline.kartor3.R;

public class VHForMostUsedHeader extends RecyclerView.ViewHolder {
    private Context mContext;
    private MostUsedHeaderEntity mEntity;

    public VHForMostUsedHeader(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        ButterKnife.inject(this, itemView);
    }

    public void bindData(MostUsedHeaderEntity entity) {
        // A null entity keeps the previous one, so a tap before any non-null bind only logs the
        // event.
        if (entity != null) {
            mEntity = entity;
        }
    }

    @OnClick(R.id.edit_most_used)
    void editMostUsedLocation() {
        KartorStatsCommonAgent.onEvent(mContext, "1508");
        if (mEntity != null) {
            ActivityNav.car().startNaviMostUsed((Activity) mContext, mEntity.mCid,
                    ((BaseActivity) mContext).getPageInfo());
        }
    }
}
