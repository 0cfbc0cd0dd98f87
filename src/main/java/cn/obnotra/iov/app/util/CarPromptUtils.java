/*
 * Shows a single OK alert naming the car, which it looks up for the current user.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.cstonline.kartor3.R;

/**
 * Prompts about a car that cannot do what was asked.
 */
public class CarPromptUtils {

    /** The car has no device bound, so it cannot tell where it is. */
    public static void showNoCarDeviceDialog(Activity activity, String carId) {
        // The car is looked up by the current user's id and the given carId.
        CarInfo car = AppHelper.getInstance().getCarData().getCarInfo(AppHelper.getInstance().getUserId(), carId);
        // If the lookup returns null, the message is only the prompt text; otherwise the car's
        // display name comes first, directly followed by the prompt.
        DialogUtils.showOkAlertDialog(activity, (car == null ? "" : car.getDisplayName())
                + activity.getString(R.string.car_no_device_prompt));
    }
}
