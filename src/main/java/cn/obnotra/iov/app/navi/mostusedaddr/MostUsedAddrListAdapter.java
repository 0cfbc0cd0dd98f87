package cn.obnotra.iov.app.navi.mostusedaddr;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.cstonline.kartor3.R;

import java.util.List;

/**
 * The saved common places, then the header and rows of the places often gone to.
 */
public class MostUsedAddrListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ADDR = 0;
    private static final int TYPE_VISITED_HEADER = 1;

    private final Activity mActivity;
    private final List<Object> mList;

    public MostUsedAddrListAdapter(Activity activity, List<Object> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position) instanceof MostVisitedHeaderEntity ? TYPE_VISITED_HEADER : TYPE_ADDR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (viewType == TYPE_VISITED_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_navi_most_visited_header, parent, false)) {
            };
        }
        return new VHForMostUsedAddr(inflater.inflate(R.layout.item_navi_most_used_addr, parent, false), mActivity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHForMostUsedAddr) {
            ((VHForMostUsedAddr) holder).bindData((MostUsedAddrEntity) mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
