/*
 * Backs a list dialog with a list of items owned by the caller, each drawn as one TextView row
 * with its icon on the left; the list is held by reference, not copied.
 */
package cn.obnotra.iov.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cstonline.kartor3.R;

import java.util.List;

/**
 * The rows of a list dialog: an icon and a text each.
 */
public class DialogListAdapter extends BaseAdapter {
    /**
     * imgSrcId is a drawable resource id; 0 shows the text with no icon.
     */
    public static class Item {
        public int imgSrcId;
        public String des;
    }

    public interface CallBack {
        void onItemClick(int position, Item item);
    }

    private final Context mContext;
    private final List<Item> mItems;

    public DialogListAdapter(Context context, List<Item> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place in the list, not the
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered; the cast requires the root of
        // item_action_dialog to be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_action_dialog, parent, false));
        Item item = getItem(position);
        view.setText(item.des);
        view.setCompoundDrawablesWithIntrinsicBounds(item.imgSrcId, 0, 0, 0);
        return view;
    }
}
