/*
 * Binds one address row of the most-used list. It shows the entry's address and sub-address, picks
 * the action icon by whether the entry is a saved favorite, and opens the address detail page when
 * the row is tapped. Taps on the action button go to the entity's listener.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.kartor3.R;

public class VHForMostUsedAddr extends RecyclerView.ViewHolder {

    @InjectView(R.id.name)
    TextView mNameTv;
    @InjectView(R.id.sub_address)
    TextView mSubAddressTv;
    @InjectView(R.id.addr_op_btn)
    ImageView mAddrOpBtn;

    private View mItemView;
    private MostUsedAddrEntity mEntity;

    /**
     * Set by bindData to 1 for a favored entry and 2 otherwise, and passed to the detail page; it
     * stays -1 until the first bind.
     */
    private int poiType = -1;

    private Context mContext;

    /**
     * The context is cast to Activity and to BaseActivity on each row tap, so it must be both.
     */
    public VHForMostUsedAddr(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        ButterKnife.inject(this, itemView);
    }

    /**
     * A null entity changes nothing, so the row keeps its previous entity, texts and click
     * listener.
     */
    public void bindData(MostUsedAddrEntity entity) {
        if (entity != null) {
            mEntity = entity;

            mNameTv.setText(mEntity.addrInfo.address);
            mSubAddressTv.setText(mEntity.addrInfo.sub_address);
            if (mEntity.isFavor) {
                mAddrOpBtn.setImageResource(R.drawable.navi_delete_addr_icon);
                poiType = 1;
            } else {
                mAddrOpBtn.setImageResource(R.drawable.navi_favorite_gray_icon);
                poiType = 2;
            }

            mItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 跳转地址详情
                    if (mEntity == null || mEntity.addrInfo == null || !MyTextUtils.isNotBlank(mEntity.cid)) {
                        // The tap is ignored when the entity, its address or a non-blank car id is
                        // missing.
                        return;
                    }
                    ActivityNav.car().startNaviAddrDetail((Activity) mContext, 2, poiType, mEntity.addrInfo, mEntity.cid, mEntity.isFavor, ((BaseActivity) mContext).getPageInfo());
                }
            });
        }
    }

    /**
     * Passes the address to the entity's action: delete for saved rows and add for recommended
     * ones in the list activity. Does nothing without an entity, a listener or an address.
     */
    @OnClick(R.id.addr_op_btn)
    void onAddrOp() {
        if (mEntity != null && mEntity.opListener != null && mEntity.addrInfo != null) {
            mEntity.opListener.onOperate(mEntity.addrInfo);
        }
    }

}
