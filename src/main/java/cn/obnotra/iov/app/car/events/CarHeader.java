/*
 * Builds the head row of the car events list and fills its tip from a result, counting the targets
 * in page0 flagged as due.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.cstonline.kartor3.R;

/**
 * The first header of the car events: how many of the car's targets are due soon.
 */
public class CarHeader {
    public View layout;
    private final TextView mTip;

    CarHeader(Context context) {
        // Inflated without a parent, so the layout parameters of its root in the XML are not
        // applied.
        layout = LayoutInflater.from(context).inflate(R.layout.car_event_list_item_head, null);
        mTip = (TextView) layout.findViewById(R.id.car_event_head_tip);
    }

    public void setView(CarEventTask.ResJO.ResultItem result) {
        // A null page0 counts as no warnings; e.g. three targets with warn 1, 0, 1 give 2 and the
        // count text.
        int warn = 0;
        if (result.page0 != null) {
            for (CarEventTask.ResJO.Page0 page : result.page0) {
                if (page.warn == Constant.WARN_OK) {
                    warn++;
                }
            }
        }
        mTip.setText(warn == 0 ? layout.getContext().getString(R.string.car_event_no_warn)
                : layout.getContext().getString(R.string.car_event_warn_count, warn));
    }
}
