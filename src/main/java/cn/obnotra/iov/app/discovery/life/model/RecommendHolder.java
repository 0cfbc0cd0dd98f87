/*
 * Shows a list row holding two recommendations, each with a title, a description and an icon. The
 * constructor injects the views and keeps the item's context. bindData fills the row from a
 * RecommendEntity and stores its list, which onClick later reads to open the url of the tapped
 * block. The row is shown only when that list has exactly two entries.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.discovery.life.entity.RecommendEntity;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webview.data.KartorDataUtils;
import cn.cstonline.kartor3.R;

import com.cqsijian.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class RecommendHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.root_layout)
    LinearLayout mRootLayout;

    @InjectView(R.id.recommend_1_title_tv)
    TextView mRcmd1TitleTv;

    @InjectView(R.id.recommend_1_subtitle_tv)
    TextView mRcmd1SubtitleTv;

    @InjectView(R.id.recommend_2_title_tv)
    TextView mRcmd2TitleTv;

    @InjectView(R.id.recommend_2_subtitle_tv)
    TextView mRcmd2SubtitleTv;

    @InjectView(R.id.right_icon)
    ImageView mRightIcon;

    @InjectView(R.id.left_icon)
    ImageView mLeftIcon;

    /**
     * Written by bindData and read by onClick; a null entity in bindData leaves the list from the
     * previous bind in place.
     */
    private List<GetLifeListTask.ResJO.Recommend> mRecommends;
    private Context mContext;

    public RecommendHolder(View itemView) {
        super(itemView);
        // Must run before any view field is used, because the fields are filled here.
        ButterKnife.inject(this, itemView);
        mContext = itemView.getContext();
    }

    public void bindData(RecommendEntity recommendEntity) {
        // A null entity returns before any view is changed, so a recycled holder keeps the
        // previous row's texts, icons and list.
        if (recommendEntity == null) {
            return;
        }

        //默认图标
        mRightIcon.setImageResource(R.drawable.def_life_icon);
        mLeftIcon.setImageResource(R.drawable.def_life_icon);


        mRecommends = recommendEntity.recommends;
        // Any other count hides the row, for example an empty list or one of three; mRecommends
        // still keeps that list.
        if (mRecommends == null || mRecommends.size() != 2) {
            ViewUtils.gone(mRootLayout);
        } else {
            ViewUtils.visible(mRootLayout);
            //title
            mRcmd1TitleTv.setText(mRecommends.get(0).name);
            //sub title
            mRcmd1SubtitleTv.setText(mRecommends.get(0).des);

            mRcmd2TitleTv.setText(mRecommends.get(1).name);
            mRcmd2SubtitleTv.setText(mRecommends.get(1).des);
            //图标
            if (!TextUtils.isEmpty(mRecommends.get(0).picurl)) {
                ImageLoaderHelper.displayAvatar(mRecommends.get(0).picurl, mLeftIcon);
            }
            if (!TextUtils.isEmpty(mRecommends.get(1).picurl)) {
                ImageLoaderHelper.displayAvatar(mRecommends.get(1).picurl, mRightIcon);
            }
        }
    }

    @OnClick({R.id.recommend_1_layout, R.id.recommend_2_layout})
    public void onClick(View v) {
        switch (v.getId()) {
        // The first block opens entry 0's url and the second opens entry 1's, both with the normal
        // jump mode.
        case R.id.recommend_1_layout:
            if (mRecommends != null && !mRecommends.isEmpty()) {
                KartorDataUtils.openUrl(mContext, mRecommends.get(0).url, "jump_mode_normal");
            }
            break;
        case R.id.recommend_2_layout:
            if (mRecommends != null && !mRecommends.isEmpty()) {
                KartorDataUtils.openUrl(mContext, mRecommends.get(1).url, "jump_mode_normal");
            }
            break;
        default:
            break;
        }
    }
}
