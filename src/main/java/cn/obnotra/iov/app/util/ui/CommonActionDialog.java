/*
 * A dialog whose content is a vertical list of action rows, served by an ActionDialogAdapter,
 * above a cancel button that dismisses it. Callers set the rows and the row-tap listener after
 * constructing it. A row tap does not dismiss the dialog, so the listener has to do that when
 * needed.
 */
package cn.obnotra.iov.app.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.cstonline.kartor3.R;

import java.util.List;

/**
 * A list of actions with a cancel button under it.
 */
public class CommonActionDialog extends Dialog {
    private final ActionDialogAdapter mAdapter = new ActionDialogAdapter();

    public CommonActionDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_common_action);
        // The views exist only after setContentView, so the lookups must follow it.
        RecyclerView list = (RecyclerView) findViewById(R.id.action_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(mAdapter);
        findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces any listener set before; the listener receives the tapped row's position.
     */
    public void addOnClickListener(RecyclerItemClickListener listener) {
        mAdapter.setListener(listener);
    }

    /** Replaces the rows. */
    public void addDialogContent(List<ActionDialogAdapter.FontColor> items) {
        mAdapter.setItems(items);
    }
}
