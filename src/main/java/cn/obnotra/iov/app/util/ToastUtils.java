/*
 * Shows toasts from a context and a text. The failure variants always use the long duration. The
 * server-answer and no-answer variants choose their text and then go through showFailure(Context,
 * String).
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;

public class ToastUtils {
    public static void show(Context context, String text) {
        // Always uses the short duration; showToast is the variant that lets the caller choose.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text, boolean longTime) {
        Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** A failure stays a little longer. */
    public static void showFailure(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** The server's message of a refused call. */
    public static void showFailure(Context context, AppServerResJO resJO) {
        // Falls back to a fixed retry message when there is no answer object or its msg is null or
        // empty, so the toast never shows blank text.
        showFailure(context, resJO == null || TextUtils.isEmpty(resJO.msg) ? "请求失败，请稍后重试" : resJO.msg);
    }

    /** A call that got no answer. */
    public static void showError(Context context) {
        showFailure(context, "网络异常，请检查网络后重试");
    }
}
