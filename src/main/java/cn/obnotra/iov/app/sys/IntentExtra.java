/*
 * Gathers the extras that screens pass through an Intent into typed static setters and getters,
 * each pair sharing one private key constant, so the opener and the opened screen agree on the
 * name and the type. An opener such as ActivityNavCar calls the setters on the intent it builds,
 * and the opened screen calls the matching getters on the intent it received. Primitive getters
 * fall back to a fixed default when the extra is missing, while String and object getters answer
 * null.
 */
package cn.obnotra.iov.app.sys;

import android.content.Intent;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

/**
 * The extras that screens hand each other, each under its own key.
 */
public class IntentExtra {
    /**
     * Each key is the name its extra is stored under. A setter and its getter must use the same
     * constant, and two extras sharing one string would overwrite each other, the later putExtra
     * winning.
     */
    private static final String KEY_PAGE_INFO = "pageInfo";
    private static final String KEY_WEB_VIEW_URL = "intent_key_web_view_url";
    private static final String KEY_CAR_ID = "intent_key_car_id";
    private static final String KEY_START_LOCATION = "intent_key_start_location";
    private static final String KEY_END_LOCATION = "intent_key_end_location";
    private static final String KEY_IS_NAVI_RELEVANT = "intent_key_is_navi_relevant";
    private static final String KEY_NAVI_SET_ADDR_TYPE = "intent_key_navi_set_addr_type";
    private static final String KEY_IS_USER_ENTER = "intent_key_is_user_enter";
    private static final String KEY_INPUT_LOC_TYPE = "intent_key_input_loc_type";
    private static final String KEY_SEARCH_KEYWORDS = "intent_key_search_keywords";
    private static final String KEY_SEARCH_CITY = "intent_key_search_city";
    private static final String KEY_NEAR_INSTRUCTION = "intent_key_near_instruction";
    private static final String KEY_POI_TYPE = "intent_key_poi_type";
    private static final String KEY_NAVI_ADDR_INFO = "intent_key_navi_addr_info";
    private static final String KEY_IS_FAVOR = "intent_key_is_favor";
    private static final String KEY_CAR_LICENSE_INTRO_TYPE = "intent_key_car_license_intro_type";
    private static final String KEY_DEVICE_ID = "intent_key_device_id";
    private static final String KEY_IS_BOUND = "intent_key_is_bound";
    private static final String KEY_REQUEST_CODE = "intent_key_request_code";
    private static final String KEY_MODEL_ID = "intent_key_model_id";
    private static final String KEY_MODEL_NAME = "intent_key_model_name";
    private static final String KEY_TYPE_NAME = "intent_key_type_name";
    private static final String KEY_FUEL_TYPE = "intent_key_fuel_type";
    private static final String KEY_CAR_ENTITY = "intent_key_car_entity";
    private static final String KEY_EVENT_VALUE = "intent_key_event_value";
    private static final String KEY_USER_ID = "intent_key_user_id";
    private static final String KEY_SERVICE_TYPE = "intent_key_service_type";
    private static final String KEY_GROUP_ID = "intent_key_group_id";
    /**
     * This key and KEY_PAGE_INFO lack the intent_key_ prefix; changing either string renames the
     * extra for every reader of it.
     */
    private static final String KEY_GROUP_INFO = "groupInfo";
    private static final String KEY_FROM_TAG = "intent_key_from_tag";
    private static final String KEY_TYPE = "intent_key_type";
    private static final String KEY_POINT = "intent_key_point";
    private static final String KEY_ROLE = "intent_key_role";

    public static PageInfo getPageInfo(Intent intent) {
        // The one getter that accepts a null intent, answering null. A missing extra also gives
        // null, and another type stored under the key makes the cast throw ClassCastException.
        return intent == null ? null : (PageInfo) intent.getSerializableExtra(KEY_PAGE_INFO);
    }

    public static void setPageInfo(Intent intent, PageInfo pageInfo) {
        // pageInfo goes in as a Serializable extra; null is allowed and reads back as null.
        intent.putExtra(KEY_PAGE_INFO, pageInfo);
    }

    public static String getWebViewUrl(Intent intent) {
        // getStringExtra answers null when the key is absent, and this holds for every String
        // getter here. Unlike getPageInfo, these getters throw NullPointerException on a null
        // intent.
        return intent.getStringExtra(KEY_WEB_VIEW_URL);
    }

    public static void setWebViewUrl(Intent intent, String url) {
        intent.putExtra(KEY_WEB_VIEW_URL, url);
    }

    public static String getCarId(Intent intent) {
        return intent.getStringExtra(KEY_CAR_ID);
    }

    public static void setCarId(Intent intent, String carId) {
        intent.putExtra(KEY_CAR_ID, carId);
    }

    public static KartorMapLatLng getStartLocation(Intent intent) {
        // Null when no start location was put; the cast rule of getPageInfo applies to every
        // Serializable getter here.
        return (KartorMapLatLng) intent.getSerializableExtra(KEY_START_LOCATION);
    }

    public static void setStartLocation(Intent intent, KartorMapLatLng location) {
        intent.putExtra(KEY_START_LOCATION, location);
    }

    public static KartorMapLatLng getEndLocation(Intent intent) {
        return (KartorMapLatLng) intent.getSerializableExtra(KEY_END_LOCATION);
    }

    public static void setEndLocation(Intent intent, KartorMapLatLng location) {
        intent.putExtra(KEY_END_LOCATION, location);
    }

    public static boolean getIsNaviRelevant(Intent intent) {
        // A missing extra reads as false, so a screen opened without it behaves as not tied to
        // navigation.
        return intent.getBooleanExtra(KEY_IS_NAVI_RELEVANT, false);
    }

    public static void setIsNaviRelevant(Intent intent, boolean isNaviRelevant) {
        intent.putExtra(KEY_IS_NAVI_RELEVANT, isNaviRelevant);
    }

    /** 0 home, 1 company, 2 a common place; -1 when none was given. */
    public static int getNaviSetAddrType(Intent intent) {
        return intent.getIntExtra(KEY_NAVI_SET_ADDR_TYPE, -1);
    }

    /**
     * ActivityNavCar writes this key both for the address being set in the place search and for
     * the address type of a place's detail.
     */
    public static void setNaviSetAddrType(Intent intent, int type) {
        intent.putExtra(KEY_NAVI_SET_ADDR_TYPE, type);
    }

    /** Whether the user opened the screen himself, rather than an event of the car. */
    public static void setIsUserEnter(Intent intent, boolean isUserEnter) {
        intent.putExtra(KEY_IS_USER_ENTER, isUserEnter);
    }

    /**
     * Holds the search type that ActivityNavCar.inputLocIntent passes: 1 a destination typed or
     * spoken, 3 a search of the places near.
     */
    public static void setInputLocType(Intent intent, int type) {
        intent.putExtra(KEY_INPUT_LOC_TYPE, type);
    }

    public static void setSearchKeywords(Intent intent, String keywords) {
        intent.putExtra(KEY_SEARCH_KEYWORDS, keywords);
    }

    public static void setSearchCity(Intent intent, String city) {
        intent.putExtra(KEY_SEARCH_CITY, city);
    }

    public static void setNearInstruction(Intent intent, NearInstructionEnum near) {
        // An enum is Serializable, so near is stored as a Serializable extra and must be read back
        // through getSerializableExtra with a cast; null is allowed.
        intent.putExtra(KEY_NEAR_INSTRUCTION, near);
    }

    /** 1 a saved place, 2 a recommended one. */
    public static void setPoiType(Intent intent, int poiType) {
        intent.putExtra(KEY_POI_TYPE, poiType);
    }

    public static void setNaviAddrInfo(Intent intent, NaviAddrInfo info) {
        intent.putExtra(KEY_NAVI_ADDR_INFO, info);
    }

    public static void setIsFavor(Intent intent, boolean isFavor) {
        intent.putExtra(KEY_IS_FAVOR, isFavor);
    }

    /** Which page opened the car licence screens (CarLicenseIntroActivity.TYPE_*). */
    public static String getStartCarLicenseIntroActType(Intent intent) {
        return intent.getStringExtra(KEY_CAR_LICENSE_INTRO_TYPE);
    }

    public static void setStartCarLicenseIntroActType(Intent intent, String type) {
        intent.putExtra(KEY_CAR_LICENSE_INTRO_TYPE, type);
    }

    public static String getDeviceId(Intent intent) {
        return intent.getStringExtra(KEY_DEVICE_ID);
    }

    public static void setDeviceId(Intent intent, String deviceId) {
        intent.putExtra(KEY_DEVICE_ID, deviceId);
    }

    public static boolean getIsBound(Intent intent) {
        // A missing extra reads as false, so an intent without it answers as not bound.
        return intent.getBooleanExtra(KEY_IS_BOUND, false);
    }

    /** The code the opener waits for a result under, 0 when it waits for none. */
    public static int getRequestCode(Intent intent) {
        return intent.getIntExtra(KEY_REQUEST_CODE, 0);
    }

    public static void setRequestCode(Intent intent, int requestCode) {
        // ActivityNavCar passes its request codes straight to startActivityForResult, so this
        // extra is separate from the code Android hands back to onActivityResult.
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
    }

    /** The chosen car model: its id, name, the name of its type and its fuel (gas number). */
    public static String getModelId(Intent intent) {
        return intent.getStringExtra(KEY_MODEL_ID);
    }

    public static String getModelName(Intent intent) {
        return intent.getStringExtra(KEY_MODEL_NAME);
    }

    public static String getTypeName(Intent intent) {
        return intent.getStringExtra(KEY_TYPE_NAME);
    }

    public static String getFuelType(Intent intent) {
        return intent.getStringExtra(KEY_FUEL_TYPE);
    }

    public static void setModel(Intent intent, String modelId, String modelName, String typeName, String fuelType) {
        // All four model extras are written together, so the four getters read back one choice; a
        // null argument is stored and read back as null.
        intent.putExtra(KEY_MODEL_ID, modelId);
        intent.putExtra(KEY_MODEL_NAME, modelName);
        intent.putExtra(KEY_TYPE_NAME, typeName);
        intent.putExtra(KEY_FUEL_TYPE, fuelType);
    }

    public static void setCarEntity(Intent intent, CarEntity car) {
        intent.putExtra(KEY_CAR_ENTITY, car);
    }

    public static void setEventValue(Intent intent, int value) {
        // value is the event's time in seconds, or its mileage in km for a maintenance, as
        // ActivityNavCar.eventIntent describes it.
        intent.putExtra(KEY_EVENT_VALUE, value);
    }

    public static void setUserId(Intent intent, String userId) {
        intent.putExtra(KEY_USER_ID, userId);
    }

    public static void setServiceType(Intent intent, String serviceType) {
        intent.putExtra(KEY_SERVICE_TYPE, serviceType);
    }

    public static String getGroupId(Intent intent) {
        return intent.getStringExtra(KEY_GROUP_ID);
    }

    public static void setGroupId(Intent intent, String groupId) {
        intent.putExtra(KEY_GROUP_ID, groupId);
    }

    public static void setGroupInfo(Intent intent, GetGroupDetailTask.GroupInfo groupInfo) {
        // Takes the nested GroupInfo of GetGroupDetailTask, not the content GroupInfo that
        // GroupData keeps; the two are different classes.
        intent.putExtra(KEY_GROUP_INFO, groupInfo);
    }

    /** The screen that opens the next one, by its tag. */
    public static void setFromTag(Intent intent, String fromTag) {
        intent.putExtra(KEY_FROM_TAG, fromTag);
    }

    /** What the screen is opened for, in the code its opener passes. */
    public static void setType(Intent intent, String type) {
        intent.putExtra(KEY_TYPE, type);
    }

    /** The member manager's mode: 4 hands the group over. */
    public static void setPoint(Intent intent, int point) {
        intent.putExtra(KEY_POINT, point);
    }

    /** The user's role in the group: 3 its owner. */
    public static void setRole(Intent intent, int role) {
        intent.putExtra(KEY_ROLE, role);
    }
}
