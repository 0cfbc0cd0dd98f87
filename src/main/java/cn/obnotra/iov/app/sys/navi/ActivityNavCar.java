/*
 * Starts the car, navigation and car-event screens, as a singleton reached through getInstance.
 * Each method builds the target's intent, filling extras through IntentExtra, mostly by way of the
 * helpers carIntent, eventIntent and inputLocIntent. It then hands the intent with the PageInfo to
 * the start inherited from ActivityNav, or to startForResult when the opener waits for a result.
 * The destination list, common places and map chooser instead build their intents with the
 * screen's own newIntent and call startActivity directly.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarLicenseActivity;
import cn.obnotra.iov.app.car.CarLicenseCertifyActivity;
import cn.obnotra.iov.app.car.events.EventsAnnualExaminationActivity;
import cn.obnotra.iov.app.car.events.EventsCompleteInfoActivity;
import cn.obnotra.iov.app.car.events.EventsExaminationTimeActivity;
import cn.obnotra.iov.app.car.events.EventsInsureActivity;
import cn.obnotra.iov.app.car.events.EventsInsureInfoActivity;
import cn.obnotra.iov.app.car.events.EventsMaintainActivity;
import cn.obnotra.iov.app.car.events.EventsMaintainInfoActivity;
import cn.obnotra.iov.app.car.events.SetCarEventsActivity;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.drive.DriveModeActivity;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.navi.addrdetail.AddrDetailActivity;
import cn.obnotra.iov.app.navi.confirmdest.NavigationDestListActivity;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.navi.mostusedaddr.MostUsedAddrListActivity;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

public class ActivityNavCar extends ActivityNav {
    /**
     * Created when the class loads, so getInstance needs no lock and always returns this one
     * object.
     */
    private static final ActivityNavCar sInstance = new ActivityNavCar();

    public static ActivityNavCar getInstance() {
        return sInstance;
    }

    /**
     * isUserEnter is false when an event of the car, such as its ignition, opens drive mode.
     */
    public void startDriveMode(Activity activity, String carId, boolean isUserEnter, PageInfo pageInfo) {
        Intent intent = new Intent(activity, DriveModeActivity.class);
        // Only the car id and the entry flag go in; the PageInfo is handed to start separately.
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setIsUserEnter(intent, isUserEnter);
        start(activity, intent, pageInfo);
    }

    /** The destination list of the car's navigation. */
    public void startNaviConfirmDest(Activity activity, String cid, PageInfo pageInfo) {
        // newIntent already takes the PageInfo, so only the car id is added, and the screen is
        // started directly, not through start.
        Intent intent = NavigationDestListActivity.newIntent(activity, pageInfo);
        IntentExtra.setCarId(intent, cid);
        activity.startActivity(intent);
    }

    /**
     * The place search, started with keywords: type 1 is a destination typed or spoken, 3 a
     * search of the places near (near names which); setAddrType is the address being set, -1
     * for none.
     */
    public void startNaviInputLoc(Activity activity, int type, int setAddrType, String cid, String keywords,
                                  String city, NearInstructionEnum near, PageInfo pageInfo) {
        Intent intent = inputLocIntent(activity, type, cid, keywords, city);
        // On top of the type, car id, keywords and city from inputLocIntent, the search gets the
        // address being set and the near instruction.
        IntentExtra.setNaviSetAddrType(intent, setAddrType);
        IntentExtra.setNearInstruction(intent, near);
        start(activity, intent, pageInfo);
    }

    /** The place search for a destination. */
    public void startNaviInputDest(Activity activity, String cid, String keywords, String city, int type,
                                   PageInfo pageInfo) {
        // With no address type put, the search reads -1 from getNaviSetAddrType, the same as
        // passing -1 to startNaviInputLoc.
        start(activity, inputLocIntent(activity, type, cid, keywords, city), pageInfo);
    }

    /**
     * Both search starters build on this, so the four common extras are written in one place.
     */
    private Intent inputLocIntent(Activity activity, int type, String cid, String keywords, String city) {
        Intent intent = new Intent(activity, InputLocActivity.class);
        IntentExtra.setInputLocType(intent, type);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setSearchKeywords(intent, keywords);
        IntentExtra.setSearchCity(intent, city);
        return intent;
    }

    /** The car's home, company and common places. */
    public void startNaviMostUsed(Activity activity, String cid, PageInfo pageInfo) {
        // The screen's own newIntent takes the PageInfo and car id.
        activity.startActivity(MostUsedAddrListActivity.newIntent(activity, pageInfo, cid));
    }

    /** Sets an address (0 home, 1 company, 2 a common place) by choosing it on the map. */
    public void startNaviSetAddr(Activity activity, String cid, int setType, PageInfo pageInfo) {
        // The map screen is told USE_TYPE_FOR_COLLECT as its use, together with the address type
        // and car id, through its own newIntent.
        activity.startActivity(MapChooseLocActivity.newIntent(activity, pageInfo,
                MapChooseLocActivity.USE_TYPE_FOR_COLLECT, setType, cid));
    }

    /**
     * The detail of a place: addrType 0 home, 1 company, 2 a place of the list; poiType 1 a saved
     * place, 2 a recommended one.
     */
    public void startNaviAddrDetail(Activity activity, int addrType, int poiType, NaviAddrInfo info, String cid,
                                    boolean isFavor, PageInfo pageInfo) {
        Intent intent = new Intent(activity, AddrDetailActivity.class);
        // addrType goes under the same key as the setAddrType of startNaviInputLoc, so the detail
        // screen reads it back with getNaviSetAddrType, which gives -1 when it is absent.
        IntentExtra.setNaviSetAddrType(intent, addrType);
        IntentExtra.setPoiType(intent, poiType);
        IntentExtra.setNaviAddrInfo(intent, info);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setIsFavor(intent, isFavor);
        start(activity, intent, pageInfo);
    }

    /** The car's licence information, for a result under requestCode. */
    public void startCarLicenseActivity(Activity activity, String carId, int requestCode, PageInfo pageInfo) {
        // Uses startForResult rather than start, so the opener's onActivityResult later receives
        // requestCode; only the car id and PageInfo go into the intent.
        startForResult(activity, carIntent(activity, CarLicenseActivity.class, carId), requestCode, pageInfo);
    }

    public void startCarLicenseCertifyActivity(Activity activity, String carId, PageInfo pageInfo, String type) {
        Intent intent = carIntent(activity, CarLicenseCertifyActivity.class, carId);
        // type says which page opened the licence screens and is read back with
        // getStartCarLicenseIntroActType.
        IntentExtra.setStartCarLicenseIntroActType(intent, type);
        start(activity, intent, pageInfo);
    }

    public void startSetCarEventsActivity(Activity activity, String carId, PageInfo pageInfo) {
        start(activity, carIntent(activity, SetCarEventsActivity.class, carId), pageInfo);
    }

    /** Fills in what the car's events need (mileage, maintenance, register and insurance). */
    public void startEventsCompleteInfoActivity(Activity activity, CarEntity car, PageInfo pageInfo) {
        // The car id comes from the entity, and the entity is sent whole as well, so car must not
        // be null or this throws NullPointerException.
        Intent intent = carIntent(activity, EventsCompleteInfoActivity.class, car.getCarId());
        IntentExtra.setCarEntity(intent, car);
        start(activity, intent, pageInfo);
    }

    public void startEventsInsureActivity(Context context, String carId, int value, PageInfo pageInfo) {
        // These event starters take any Context rather than an Activity. eventIntent adds the
        // event value to the car intent, while the Info variants below send only the car id.
        start(context, eventIntent(context, EventsInsureActivity.class, carId, value), pageInfo);
    }

    public void startEventsInsureInfoActivity(Context context, String carId, PageInfo pageInfo) {
        start(context, carIntent(context, EventsInsureInfoActivity.class, carId), pageInfo);
    }

    public void startEventsExaminationTimeActivity(Context context, String carId, int value, PageInfo pageInfo) {
        start(context, eventIntent(context, EventsExaminationTimeActivity.class, carId, value), pageInfo);
    }

    public void startEventsAnnualExaminationActivity(Context context, String carId, PageInfo pageInfo) {
        start(context, carIntent(context, EventsAnnualExaminationActivity.class, carId), pageInfo);
    }

    public void startEventsMaintainActivity(Context context, String carId, int value, PageInfo pageInfo) {
        start(context, eventIntent(context, EventsMaintainActivity.class, carId, value), pageInfo);
    }

    public void startEventsMaintainInfoActivity(Context context, String carId, PageInfo pageInfo) {
        start(context, carIntent(context, EventsMaintainInfoActivity.class, carId), pageInfo);
    }

    /** Chooses a car model (brand, series, model), for a result under requestCode. */
    public void startTypeChoose(Activity activity, int requestCode, PageInfo pageInfo) {
        // Only the PageInfo goes in, with no car id, and the opener gets requestCode back when the
        // chooser finishes.
        startForResult(activity, new Intent(activity, CarTypeChooseActivity.class), requestCode, pageInfo);
    }

    private void startForResult(Activity activity, Intent intent, int requestCode, PageInfo pageInfo) {
        // The PageInfo is put into the intent here because this path does not go through the
        // inherited start; an Activity is needed because startActivityForResult is called on it.
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    private Intent carIntent(Context context, Class<?> screen, String carId) {
        // Every car screen's intent starts from this: the target class plus the car id extra.
        Intent intent = new Intent(context, screen);
        IntentExtra.setCarId(intent, carId);
        return intent;
    }

    /** value: the time (s) of the event, or its mileage (km) for a maintenance. */
    private Intent eventIntent(Context context, Class<?> screen, String carId, int value) {
        // Built on carIntent, so an event screen always gets the car id too. For a maintenance, a
        // value of 5000 means 5000 km.
        Intent intent = carIntent(context, screen, carId);
        IntentExtra.setEventValue(intent, value);
        return intent;
    }
}
