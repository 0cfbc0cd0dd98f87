/*
 * Feeds a list view one text row per car event from the list handed over by setResultData. Each
 * row joins the event's date, a label chosen by its type and its whole-number mileage.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.cstonline.kartor3.R;

import java.util.Collections;
import java.util.List;

/**
 * The car's events, one row each: its date, what was done and the mileage then.
 */
public class CarEventListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Starts empty rather than null, so getCount works before any data arrives.
     */
    private List<CarEventTask.ResJO.Event> mEvents = Collections.emptyList();

    CarEventListAdapter(Context context) {
        mContext = context;
    }

    /** The events loaded so far; none while the car's events are not opened. */
    public void setResultData(CarEventTask.ResJO.ResultItem result, List<CarEventTask.ResJO.Event> events) {
        // Only swaps the list; nothing here tells the view, so the caller must call
        // notifyDataSetChanged to redraw.
        mEvents = result.open == Constant.OPEN_OK ? events : Collections.<CarEventTask.ResJO.Event>emptyList();
    }

    @Override
    public int getCount() {
        return mEvents.size();
    }

    @Override
    public CarEventTask.ResJO.Event getItem(int position) {
        return mEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView as it is, which holds because every row comes from the same layout
        // whose root is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.car_event_list_item, parent, false));
        CarEventTask.ResJO.Event event = getItem(position);
        // Type 3 gives the insurance label and 2 the annual one; every other type, 4 and unknown
        // values alike, falls to maintenance.
        int what = event.type == Constant.TYPE_INSURE_3 ? R.string.event_insure
                : event.type == Constant.TYPE_ANNUAL_2 ? R.string.event_annual : R.string.event_maintain;
        // time is in seconds and becomes milliseconds through a long multiply; eventmile is cut,
        // not rounded, e.g. 1234.9 shows as "1234公里".
        view.setText(TimeUtils.getDate(event.time * 1000L, "yyyy/MM/dd") + "  " + mContext.getString(what)
                + "  " + (int) event.eventmile + Constant.KM);
        return view;
    }
}
