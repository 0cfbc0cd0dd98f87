/*
 * Extends CommonActionDialog with a hidden text row placed before its action list. setTopPrompt
 * shows that row, and addDialogContent wraps plain strings as rows for the inherited list version.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An action dialog of plain texts, with a prompt above them.
 */
public class KartorActionDialog extends CommonActionDialog {
    private final TextView mPrompt;

    public KartorActionDialog(Activity activity) {
        super(activity);
        // The prompt joins the list's parent rather than the list itself, so it sits above the
        // rows.
        ViewGroup content = (ViewGroup) findViewById(R.id.action_list).getParent();
        // Inflating with content as the parent but without attaching it gives the row its layout
        // params; it is added explicitly below.
        mPrompt = (TextView) activity.getLayoutInflater().inflate(R.layout.item_action_dialog, content, false);
        mPrompt.setTextColor(activity.getResources().getColor(R.color.black_666));
        // GONE takes no space, so without setTopPrompt the dialog looks like a plain
        // CommonActionDialog.
        mPrompt.setVisibility(View.GONE);
        content.addView(mPrompt, 0);
    }

    public void setTopPrompt(String prompt) {
        mPrompt.setText(prompt);
        mPrompt.setVisibility(View.VISIBLE);
    }

    /** Replaces the rows. */
    public void addDialogContent(String... items) {
        List<ActionDialogAdapter.FontColor> rows = new ArrayList<>();
        for (String item : items) {
            // Each string becomes a FontColor built from its text alone; no arguments give an
            // empty list.
            rows.add(new ActionDialogAdapter.FontColor(item));
        }
        addDialogContent(rows);
    }
}
