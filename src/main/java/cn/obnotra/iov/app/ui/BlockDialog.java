/*
 * A plain dialog whose whole content is the dialog_block layout, set when the dialog is
 * constructed.
 */
package cn.obnotra.iov.app.ui;

import android.app.Dialog;
import android.content.Context;

import cn.cstonline.kartor3.R;

/**
 * A loading circle over the screen while the screen waits.
 */
public class BlockDialog extends Dialog {
    public BlockDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_block);
    }
}
