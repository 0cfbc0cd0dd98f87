/*
 * A title-less dialog pinned to the bottom edge that stretches to full width each time it is
 * shown.
 */
package cn.obnotra.iov.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog at the bottom of the screen, as wide as it; its content is the caller's.
 */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context) {
        super(context);
        // This must run before any content is set, because the window rejects feature requests
        // after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void show() {
        super.show();
        // The full width is applied after super.show(), once the window is showing, and again on
        // every show.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
