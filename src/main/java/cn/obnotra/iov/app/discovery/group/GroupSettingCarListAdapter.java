/*
 * Puts the cars from the group-message answer into a ListView, one built-in single-text row per
 * car. setData swaps in a list and redraws the view, and each item's position also serves as its
 * id.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;

import java.util.ArrayList;

/**
 * The user's cars in the group, a row each: the name with the plate.
 */
public class GroupSettingCarListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> mCars = new ArrayList<>();

    public GroupSettingCarListAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setData(ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> cars) {
        // A null list becomes an empty one, so getCount never sees null. A non-null list is kept
        // as the same object, so later changes to it appear on the next redraw.
        mCars = cars == null ? new ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars>() : cars;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCars.size();
    }

    @Override
    public GetUserCarGroupMessageTask.ResJO.Result.Cars getItem(int position) {
        return mCars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered. The cast holds because every row comes from
        // simple_list_item_1, whose root is a TextView.
        TextView view = (TextView) (convertView != null ? convertView : mActivity.getLayoutInflater()
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        GetUserCarGroupMessageTask.ResJO.Result.Cars car = getItem(position);
        // Example: name "Work" with plate "X1" shows "Work(X1)"; a null or empty name shows only
        // "X1".
        view.setText(TextUtils.isEmpty(car.name) ? car.plate : car.name + "(" + car.plate + ")");
        return view;
    }
}
