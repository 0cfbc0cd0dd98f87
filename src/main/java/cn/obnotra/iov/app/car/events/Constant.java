/*
 * Collects the codes that car events answers carry and the text the screens share, plus a helper
 * that opens the insurance-buying web page.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;

/**
 * Values of the car events (车账) answer, and the display states of its targets.
 */
public class Constant {
    /** ResultItem.open: events are opened for the car */
    public static final int OPEN_OK = 1;
    /** Page0.warn: the target is due soon or overdue */
    public static final int WARN_OK = 1;
    /** target and event types */
    public static final int TYPE_ANNUAL_2 = 2;
    public static final int TYPE_INSURE_3 = 3;
    public static final int TYPE_MAINTAIN_4 = 4;
    /** Event.status: recorded (done) */
    public static final int TYPE_STATUS_2 = 2;
    /** the target header's slots */
    public static final int INSURE = 0;
    /**
     * Slot indexes differ from the type codes: insurance is type 3 but slot 0, annual type 2 but
     * slot 1, so the two sets must not be swapped.
     */
    public static final int ANNUAL = 1;
    public static final int MAINTAIN = 2;
    /**
     * Appended straight after the number without a space, as in "1234公里".
     */
    public static final String KM = "公里";
    public static final String NO_START = "未设置";

    /** Opens the page that sells the car's insurance. */
    public static void goBuyInsurance(Context context, String carId, int from) {
        // Pass an Activity: starting from any other context needs FLAG_ACTIVITY_NEW_TASK, and none
        // is set here.
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, WebViewUrl.getBuyInsurancePageUrl(carId, from));
        context.startActivity(intent);
    }

    public enum targetState {
        VISIBLE, INVISIBLE, NOTICE
    }
}
