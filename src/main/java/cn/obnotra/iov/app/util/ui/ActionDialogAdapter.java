/*
 * Backs the action dialog's list. The dialog hands it the row texts and a click listener, each
 * bound row shows its text in action_text, and a tap reports the row's current adapter position to
 * the listener.
 */
package cn.obnotra.iov.app.util.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an action dialog; a tap on a row gives its position.
 */
public class ActionDialogAdapter extends RecyclerView.Adapter<ActionDialogAdapter.Holder> {
    /** One row's text. */
    public static class FontColor {
        final String text;

        public FontColor(String text) {
            this.text = text;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView mText;

        Holder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.action_text);
        }
    }

    private final List<FontColor> mItems = new ArrayList<>();
    private RecyclerItemClickListener mListener;

    /**
     * The rows are copied into the adapter's own list, so later changes to the caller's list show
     * only after another call; the whole list is then redrawn.
     */
    void setItems(List<FontColor> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The field is read at tap time, so a listener set after the rows are bound still receives
     * taps.
     */
    void setListener(RecyclerItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.mText.setText(mItems.get(position).text);
        // Each bind attaches a new listener that asks for the position at tap time rather than
        // using the bound position, so a moved row reports where it is now; while a row is being
        // removed this can be NO_POSITION.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored.
                if (mListener != null) {
                    mListener.onRecyclerItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
