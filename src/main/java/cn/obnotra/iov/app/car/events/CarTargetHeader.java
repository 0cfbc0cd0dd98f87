/*
 * Builds and runs the header card that shows a car's next insurance, annual inspection and
 * maintenance targets, and routes taps on those targets to the matching screens. The constructor
 * inflates the layout, binds the views, builds the popup, and groups the views into parallel
 * arrays indexed insure, annual, maintain. setView takes the server's Page0 entries, maps each to
 * a slot with getType, picks a display state with judgeState, and draws it with setState. A tap on
 * a target either opens the info screen directly, when that target has no "next" value, or shows a
 * list popup whose chosen row starts a screen, passing values built by getEvent.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PopupWindowUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class CarTargetHeader {

	@InjectView(R.id.car_event_warn_insure)
	ImageView notice_insure;
	@InjectView(R.id.car_event_warn_annual)
	ImageView notice_annual;
	@InjectView(R.id.car_event_warn_maintain)
	ImageView notice_maintain;

	@InjectView(R.id.car_event_icon_mile)
	TextView icon_insure;
	@InjectView(R.id.car_event_icon_annual)
	TextView icon_annual;
	@InjectView(R.id.car_event_icon_maintain)
	TextView icon_maintain;

	@InjectView(R.id.car_event_time_insure)
	TextView time_insure;
	@InjectView(R.id.car_event_time_annual)
	TextView text_annual;
	@InjectView(R.id.car_event_mile_maintain)
	TextView text_maintain;

	@InjectView(R.id.car_event_color_red)
	LinearLayout color_annual;
	@InjectView(R.id.car_event_color_green)
	LinearLayout color_insure;
	@InjectView(R.id.car_event_color_blue)
	LinearLayout color_maintain;

	@InjectView(R.id.lin_event_insure)
	LinearLayout linInsure;
	@InjectView(R.id.lin_event_annual)
	LinearLayout linAnnual;
	@InjectView(R.id.lin_event_maintain)
	LinearLayout linMain;

	/**
	 * Icon and background arrays share the slot order insure, annual, maintain, so the Constant
	 * index values used with them must follow that order.
	 */
	public int[] drawable_ok = {R.drawable.car_event_insure_icon,
			R.drawable.car_event_annual_icon, R.drawable.car_event_maintain_icon};
	public int[] drawable_no = {R.drawable.car_event_insure_icon_gray,
			R.drawable.car_event_annual_icon_gray,
			R.drawable.car_event_maintain_icon_gray};
	public int[] colors = {R.drawable.car_event_list_green_shape,
			R.drawable.car_event_list_red_shape,
			R.drawable.car_event_list_blue_shape};
	public View layout;
	private String mCarId;
	private Context mContext;
	private CarEventActivity mActivity;

	/**
	 * Filled in the constructor from the injected fields, so each array holds the views in slot
	 * order insure, annual, maintain.
	 */
	public TextView[] text;
	public TextView[] icon;
	public LinearLayout[] color;
	public ImageView[] notice;

	private TypeAdapter typeAdapter;
	private ListPopupWindow listPop;

	/**
	 * Private copy of the last non-empty list given to setView; getNext and the tap handlers read
	 * from it.
	 */
	private List<CarEventTask.ResJO.Page0> mPage0List;

	/**
	 * The context must be a CarEventActivity, because it is cast to one and later asked for events
	 * and page info.
	 */
	CarTargetHeader(Context context, String carId) {
		this.mCarId = carId;
		mActivity = (CarEventActivity) context;
		mContext = context;
		layout = LayoutInflater.from(mContext).inflate(
				R.layout.car_event_list_item_next_target, null);
		// Injection has to run before the arrays below are built, because they capture the field
		// values at that moment.
		ButterKnife.inject(this, layout);

		// mContext is already set at this point, which TypeAdapter needs, since it loads its row
		// names from mContext when it is created.
		initPop();

		text = new TextView[]{time_insure, text_annual, text_maintain};
		icon = new TextView[]{icon_insure, icon_annual, icon_maintain};
		color = new LinearLayout[]{color_insure, color_annual, color_maintain};
		notice = new ImageView[]{notice_insure, notice_annual, notice_maintain};
		// Runs last so that setState can find its views through the arrays.
		initView();
	}

	/**
	 * Resets all three slots to the grey "not started" look; page is null here, which only the
	 * INVISIBLE branch of setState accepts.
	 */
	public void initView() {
		setState(Constant.INSURE, Constant.targetState.INVISIBLE, null);
		setState(Constant.MAINTAIN, Constant.targetState.INVISIBLE, null);
		setState(Constant.ANNUAL, Constant.targetState.INVISIBLE, null);
	}

	/**
	 * A null list does nothing, and an empty list keeps and re-draws the previously stored list; a
	 * non-empty list replaces the stored copy and redraws each entry's slot.
	 */
	public void setView(List<CarEventTask.ResJO.Page0> listPage) {
		if (listPage != null) {
			if (listPage.size() > 0) {
				mPage0List = new ArrayList<>(listPage);
			}
			if (mPage0List == null) {
				return;
			}
			for (CarEventTask.ResJO.Page0 page : mPage0List) {
				setState(getType(page), judgeState(page), page);
			}
		}
	}

	/**
	 * A non-blank "next" value gives VISIBLE, or NOTICE when warn equals WARN_OK; a blank one
	 * gives INVISIBLE. page.mState records only visible or not, so it stays VISIBLE even when
	 * NOTICE is returned.
	 */
	private Constant.targetState judgeState(CarEventTask.ResJO.Page0 page) {
		Constant.targetState state;
		if (MyTextUtils.isNotBlank(page.next)) {
			page.mState = Constant.targetState.VISIBLE;
			state = page.warn == Constant.WARN_OK ? Constant.targetState.NOTICE : Constant.targetState.VISIBLE;
		} else {
			page.mState = Constant.targetState.INVISIBLE;
			state = Constant.targetState.INVISIBLE;
		}
		return state;
	}

	/**
	 * Maps a server type to a slot index: TYPE_ANNUAL_2 gives ANNUAL, TYPE_INSURE_3 gives INSURE,
	 * and any other type falls back to MAINTAIN.
	 */
	private int getType(CarEventTask.ResJO.Page0 page) {
		return page.type == Constant.TYPE_ANNUAL_2 ? Constant.ANNUAL :
				(page.type == Constant.TYPE_INSURE_3 ? Constant.INSURE :
						Constant.MAINTAIN);
	}

	/**
	 * VISIBLE and NOTICE read page.next, so they need a non-null page; only INVISIBLE may be
	 * called with a null page.
	 */
	public void setState(int type, Constant.targetState state, CarEventTask.ResJO.Page0 page) {
		switch (state) {
			case VISIBLE:
				String pageNext = page.next;
				// Maintenance values are mileages, so the KM unit is appended unless the text is
				// exactly KM; for example "5000" is shown as "5000" followed by KM.
				if (page.type == Constant.TYPE_MAINTAIN_4 && (!page.next.equals(Constant.KM))) {
					pageNext = page.next + Constant.KM;
				}
				text[type].setText(pageNext);
				setDrawable(type, true);
				color[type].setBackgroundDrawable(mContext.getResources()
						.getDrawable(colors[type]));
				// In the plain visible state the warning mark stays hidden; only NOTICE shows it.
				ViewUtils.invisible(notice[type]);
				break;
			case INVISIBLE:
				text[type].setText(Constant.NO_START);
				setDrawable(type, false);
				color[type].setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.car_event_list_gray_shape));
				ViewUtils.invisible(notice[type]);
				break;
			case NOTICE:
				String nextText = page.next;
				if (page.type == Constant.TYPE_MAINTAIN_4 && (!page.next.equals(Constant.KM))) {
					nextText = page.next + Constant.KM;
				}
				text[type].setText(nextText);

				Drawable drawable = mContext.getResources().getDrawable(R.drawable.car_event_point_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				// NOTICE looks like VISIBLE but also shows the warning mark for the slot.
				ViewUtils.visible(notice[type]);
				setDrawable(type, true);
				color[type].setBackgroundDrawable(mContext.getResources()
						.getDrawable(colors[type]));
				break;
		}
	}

	// Uses the recorded event value when its status is TYPE_STATUS_2, otherwise the server's "next" value
	private int getEvent(int type) {
		// Takes a TYPE_* constant, not a slot index; annual dates are parsed as year/month and
		// insurance dates as year/month/day into the int passed to the next screen.
		int result;
		CarEventTask.ResJO.Event event = mActivity.getEvent(type);
		if ((event != null) && (event.status == Constant.TYPE_STATUS_2)) {
			if (type == Constant.TYPE_MAINTAIN_4) {
				result = (int) event.eventmile;
			} else {
				result = event.time;
			}
		} else {
			if (type == Constant.TYPE_MAINTAIN_4) {
				// Reached only from a popup row, and the popup opens only when this type's "next"
				// is non-blank, so a value is there to parse.
				result = Integer.parseInt(getNext(Constant.TYPE_MAINTAIN_4));
			} else if (type == Constant.TYPE_ANNUAL_2) {
				result = (int) TimeUtils.stringToTime(getNext(type), "yyyy/MM");
			} else {
				result = (int) TimeUtils.stringToTime(getNext(type), "yyyy/MM/dd");
			}
		}
		return result;
	}

	/**
	 * Returns an empty string when no list is stored or no entry has this type; when several
	 * entries share a type, the last one wins.
	 */
	private String getNext(int type) {
		String next = "";
		if (mPage0List == null) {
			return next;
		}
		for (CarEventTask.ResJO.Page0 page : mPage0List) {
			if (type == page.type) {
				next = page.next;
			}
		}
		return next;
	}

	private void initPop() {
		listPop = new ListPopupWindow(mContext);
		typeAdapter = new TypeAdapter(mContext);
		listPop.setAdapter(typeAdapter);
		// Row positions follow the name arrays: 0 starts the buy or service action, 1 records that
		// the task is done, 2 opens the info editor.
		listPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is dismissed first, so it does not stay on screen over the activity
				// that is started next.
				listPop.dismiss();
				// The tag is the type given to setTypeNames, set on every row in getView.
				// Positions 0 to 2 follow the order of the matching names array.
				int type = (Integer) view.getTag();
				switch (type) {
					case Constant.TYPE_INSURE_3:
						if (position == 0) {
							StatisticsUtils.onEvent(mContext, "main_event_buy_insurance");
							// The event name is logged before each navigation, so every route
							// through the switch records one statistics event.
							Constant.goBuyInsurance(mContext, mCarId, 1);
						} else if (position == 1) {
							StatisticsUtils.onEvent(mContext, "main_event_already_insurance");
							ActivityNav.car().startEventsInsureActivity(mContext,
									mCarId, getEvent(Constant.TYPE_INSURE_3),
									mActivity.getPageInfo());
						} else {
							StatisticsUtils.onEvent(mContext, "main_event_insurance_edit");
							ActivityNav.car().startEventsInsureInfoActivity(mContext,
									mCarId, mActivity.getPageInfo());
						}
						break;
					case Constant.TYPE_ANNUAL_2:
						if (position == 0) {
							StatisticsUtils.onEvent(mContext, "main_event_limited");
							ActivityNav.publicAccount().startPublicForSevice(mContext,
									AppHelper.getInstance().getUserId(),
									mContext.getResources().getString(R.string.detect_type_examination),
									mActivity.getPageInfo());
						} else if (position == 1) {
							StatisticsUtils.onEvent(mContext, "main_event_already_limited");
							ActivityNav.car().startEventsExaminationTimeActivity(
									mContext, mCarId, getEvent(Constant.TYPE_ANNUAL_2),
									mActivity.getPageInfo());
						} else {
							StatisticsUtils.onEvent(mContext, "main_event_limited_edit");
							ActivityNav.car().startEventsAnnualExaminationActivity(
									mContext, mCarId, mActivity.getPageInfo());
						}
						break;
					case Constant.TYPE_MAINTAIN_4:
						if (position == 0) {
							StatisticsUtils.onEvent(mContext, "main_event_care");
							ActivityNav.publicAccount().startPublicForSevice(mContext,
									AppHelper.getInstance().getUserId(),
									mContext.getResources().getString(R.string.service_type_maintain),
									mActivity.getPageInfo());
						} else if (position == 1) {
							StatisticsUtils.onEvent(mContext, "main_event_already_care");
							ActivityNav.car().startEventsMaintainActivity(
									mContext, mCarId, getEvent(Constant.TYPE_MAINTAIN_4),
									mActivity.getPageInfo());
						} else {
							StatisticsUtils.onEvent(mContext, "main_event_care_edit");
							ActivityNav.car().startEventsMaintainInfoActivity(
									mContext, mCarId, mActivity.getPageInfo());
						}
						break;
				}
			}
		});
	}

	/**
	 * The popup is sized to the anchor's width and placed 10 dp below it; the horizontal offset is
	 * worked out with the popup and anchor widths equal.
	 */
	private void setPop(LinearLayout lin) {
		listPop.setAnchorView(lin);
		listPop.setWidth(lin.getWidth());
		listPop.setModal(true);
		listPop.setHorizontalOffset(PopupWindowUtils.calculateHorizontalOffset(lin.getWidth(), lin.getWidth()));
		listPop.setVerticalOffset(ViewUtils.dip2px(mContext, 10));
		listPop.show();
	}

	private void setDrawable(int type, boolean isNormal) {
		Drawable drawable = mContext.getResources().getDrawable(
				isNormal ? drawable_ok[type] : drawable_no[type]);
		// Bounds have to be set by hand, because setCompoundDrawables draws a drawable at the
		// bounds it already has.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		icon[type].setCompoundDrawables(drawable, null, null, null);
		icon[type].setCompoundDrawablePadding(ImageUtils
				.dip2px(mContext, 5));
	}

	/**
	 * An empty "next" value means there is nothing to act on yet, so the tap goes straight to the
	 * info editor and no popup is shown.
	 */
	@OnClick(R.id.lin_event_insure)
	public void pushInsure() {
		if (MyTextUtils.isBlank(getNext(Constant.TYPE_INSURE_3))) {
			ActivityNav.car().startEventsInsureInfoActivity(mContext, mCarId, mActivity.getPageInfo());
		} else {
			clickPop(Constant.TYPE_INSURE_3);
		}
	}

	@OnClick(R.id.lin_event_annual)
	public void pushAnnual() {
		if (MyTextUtils.isBlank(getNext(Constant.TYPE_ANNUAL_2))) {
			ActivityNav.car().startEventsAnnualExaminationActivity(mContext, mCarId, mActivity.getPageInfo());
		} else {
			clickPop(Constant.TYPE_ANNUAL_2);
		}
	}

	@OnClick(R.id.lin_event_maintain)
	public void pushMaintain() {
		if (MyTextUtils.isBlank(getNext(Constant.TYPE_MAINTAIN_4))) {
			ActivityNav.car().startEventsMaintainInfoActivity(mContext, mCarId, mActivity.getPageInfo());
		} else {
			clickPop(Constant.TYPE_MAINTAIN_4);
		}
	}

	/**
	 * setTypeNames has to run before setPop shows the list, so that the rows and the tag on each
	 * row match the tapped target; the popup background colour also follows the target.
	 */
	private void clickPop(int type) {
		switch (type) {
			case Constant.TYPE_INSURE_3:
				typeAdapter.setTypeNames(type);
				listPop.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.car_event_pop_green));
				setPop(linInsure);
				break;
			case Constant.TYPE_ANNUAL_2:
				typeAdapter.setTypeNames(type);
				listPop.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.car_event_pop_red));
				setPop(linAnnual);
				break;
			case Constant.TYPE_MAINTAIN_4:
				typeAdapter.setTypeNames(type);
				listPop.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.car_event_pop_blue));
				setPop(linMain);
				break;
		}
	}

	/**
	 * Supplies the three popup rows for the current target type and tags every row view with that
	 * type, which the item click listener reads back.
	 */
	class TypeAdapter extends BaseAdapter {

		/**
		 * These arrays read resources from the outer mContext when the adapter is built, which is
		 * why initPop runs only after mContext is set.
		 */
		private String[] insureNames = {
				mContext.getResources().getString(R.string.buy_insurance),
				mContext.getResources().getString(R.string.already_insurance),
				mContext.getResources().getString(R.string.modify_info)};
		private String[] annualNames = {
				mContext.getResources().getString(R.string.go_annual),
				mContext.getResources()
						.getString(R.string.already_annual_title),
				mContext.getResources().getString(R.string.modify_info)};
		private String[] maintainNames = {
				mContext.getResources().getString(R.string.go_upkeep),
				mContext.getResources().getString(R.string.already_upkeep),
				mContext.getResources().getString(R.string.modify_info)};

		private int type;
		private LayoutInflater inflater = null;
		private String[] typeNames;

		public TypeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// typeNames stays null until setTypeNames is first called, so the popup must not be
			// shown before clickPop sets it.
			return typeNames.length;
		}

		@Override
		public String getItem(int position) {
			return typeNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// A new row is inflated on every call and convertView is not reused; with three rows
			// this keeps the tag always matching the current type.
			View view = inflater.inflate(R.layout.car_event_pop_item, viewGroup,
					false);
			TextView item = (TextView) view
					.findViewById(R.id.home_type_select_item_tv);
			item.setText(getItem(position));
			view.setTag(type);
			return view;
		}

		public void setTypeNames(int type) {
			this.type = type;
			if (type == Constant.TYPE_INSURE_3) {
				this.typeNames = insureNames;
			} else if (type == Constant.TYPE_ANNUAL_2) {
				this.typeNames = annualNames;
			} else {
				this.typeNames = maintainNames;
			}
			// Tells the list to rebuild its rows, so a popup reused for another target shows that
			// target's names and tag.
			notifyDataSetChanged();
		}
	}
}
