package cn.obnotra.iov.app.navi.confirmdest;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.cstonline.kartor3.R;

import java.util.List;

/**
 * The destination list: the most-used header, home and company, places, the recent-search header
 * and the clear row. A tap on a place or on clear gives its position to the listener.
 */
public class NavigationDestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MOST_USED_HEADER = 0;
    private static final int TYPE_HOME_AND_COMP = 1;
    private static final int TYPE_ADDR = 2;
    private static final int TYPE_RECENT_HEADER = 3;
    private static final int TYPE_CLEAR = 4;

    private final Activity mActivity;
    private final List<Object> mList;
    private final RecyclerItemClickListener mListener;
    private PoiSearchView.GetStartPointListener mStartPointListener;

    public NavigationDestListAdapter(Activity activity, List<Object> list, RecyclerItemClickListener listener) {
        mActivity = activity;
        mList = list;
        mListener = listener;
    }

    public void setGetStartPointListener(PoiSearchView.GetStartPointListener listener) {
        mStartPointListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mList.get(position);
        if (item instanceof MostUsedHeaderEntity) {
            return TYPE_MOST_USED_HEADER;
        } else if (item instanceof HomeAndCompEntity) {
            return TYPE_HOME_AND_COMP;
        } else if (item instanceof RecentSearchHeaderEntity) {
            return TYPE_RECENT_HEADER;
        } else if (item instanceof ClearSearchEntity) {
            return TYPE_CLEAR;
        }
        return TYPE_ADDR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        switch (viewType) {
            case TYPE_MOST_USED_HEADER:
                return new VHForMostUsedHeader(inflater.inflate(R.layout.item_navi_most_used_header, parent, false), mActivity);
            case TYPE_HOME_AND_COMP:
                return new VHForHomeAndComp(inflater.inflate(R.layout.item_navi_home_comp, parent, false), mActivity,
                        mStartPointListener);
            case TYPE_RECENT_HEADER:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_navi_recent_header, parent, false)) {
                };
            case TYPE_CLEAR:
                return new VHForClear(inflater.inflate(R.layout.item_navi_clear, parent, false), mActivity, mListener);
            default:
                return new AddrHolder(inflater.inflate(R.layout.item_navi_addr, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mList.get(position);
        if (holder instanceof VHForMostUsedHeader) {
            ((VHForMostUsedHeader) holder).bindData((MostUsedHeaderEntity) item);
        } else if (holder instanceof VHForHomeAndComp) {
            ((VHForHomeAndComp) holder).bindData((HomeAndCompEntity) item);
        } else if (holder instanceof VHForClear) {
            ((VHForClear) holder).bindData((ClearSearchEntity) item);
        } else if (holder instanceof AddrHolder) {
            ((AddrHolder) holder).bind((NaviAddrInfo) item);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class AddrHolder extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final TextView mSubAddress;

        AddrHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mSubAddress = (TextView) itemView.findViewById(R.id.sub_address);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRecyclerItemClick(getAdapterPosition());
                }
            });
        }

        void bind(NaviAddrInfo info) {
            mName.setText(info.address);
            mSubAddress.setText(info.sub_address);
        }
    }
}
