/*
 * Builds and shows standard AlertDialogs. The general builders take strings and listeners, and the
 * specific prompts (notifications, a nearby car, a plain OK) build on them or on the builder
 * directly. Every method calls show() before returning, and most return the shown dialog so the
 * caller can dismiss it.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.cstonline.kartor3.R;

import java.util.List;

public class DialogUtils {
    /** Asks the user to turn the app's notifications on; the listener hears both buttons. */
    public static void showPushNotifyDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // The listener tells the two buttons apart by which: DialogInterface.BUTTON_POSITIVE for
        // go_open and BUTTON_NEGATIVE for cancle.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.tip)
                .setMessage(R.string.push_notify_closed)
                .setPositiveButton(R.string.go_open, listener)
                .setNegativeButton(R.string.cancle, listener)
                .show();
    }

    /** A car came near. */
    public static AlertDialog showNearPromptAlertDialog(Activity activity, CarNearPromptForSmall prompt) {
        // The title comes from a string resource and the message is prompt.getPop(); the button
        // only dismisses the dialog.
        return showAlertDialog(activity, activity.getString(R.string.car_near_prompt), prompt.getPop(),
                activity.getString(R.string.know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Has a single positive button; the listener may be null, and the dialog then just closes on
     * click.
     */
    public static AlertDialog showAlertDialog(Activity activity, String title, String msg, String button,
                                              DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(button, listener)
                .show();
    }

    /** Two buttons: positive on the left, negative on the right; the listener hears both. */
    public static AlertDialog showAlertDialogChoose(Activity activity, String title, String msg, String positive,
                                                    String negative, DialogInterface.OnClickListener listener) {
        // One listener serves both buttons, so it has to check which (BUTTON_POSITIVE or
        // BUTTON_NEGATIVE).
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .show();
    }

    /** A message with an OK button that closes it. */
    public static AlertDialog showOkAlertDialog(Activity activity, String msg) {
        // With a null listener, AlertDialog still dismisses itself when the button is tapped.
        return new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    /** A list to choose one item from; the chosen one closes it. */
    public static AlertDialog showListItemChooseDialog(Activity activity, List<DialogListAdapter.Item> items,
                                                       final DialogListAdapter.CallBack callBack) {
        // Declared final because the anonymous listener below reads it.
        final DialogListAdapter adapter = new DialogListAdapter(activity, items);
        return new AlertDialog.Builder(activity)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's position; callBack is called without a null
                        // check, so it must not be null.
                        callBack.onItemClick(which, adapter.getItem(which));
                    }
                })
                .show();
    }
}
