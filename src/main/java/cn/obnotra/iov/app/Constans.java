package cn.obnotra.iov.app;

public class Constans {
    //聊天消息分页拉取，每页条数
    public static final long CHAT_PAGING_NUM = 40;
    /**
     * Five days in milliseconds: 5 × 24 × 60 × 60 × 1000 = 432,000,000.
     */
    public static final long PUSH_NOTIFY_VALID_DATES = 5 * 24 * 60 * 60 * 1000L;  //推送消息有效时间

    //失效通知信息
    public static final int INVALIDATION_TYPE_LOGIN_OR_REGISTER = 1;
    /**
     * Codes 1 to 7 must stay distinct, since each one names a single reason.
     */
    public static final int INVALIDATION_TYPE_BIND_MOBILE = 2;
    public static final int INVALIDATION_TYPE_UNBIND_CAR_DEVICE = 3;
    public static final int INVALIDATION_TYPE_UPDATE_LOGIN_PASSWORD = 4;
    public static final int INVALIDATION_TYPE_UPDATE_PAY_PASSWORD = 5;
    public static final int INVALIDATION_TYPE_UPDATE_BIND_MOBILE = 6;
    public static final int INVALIDATION_TYPE_UPDATE_GESTURE_PASSWORD = 7;

    /**
     * Unlike the rest of this class, this field is mutable shared state. It starts as null.
     */
    public static String sEnterDriveModeCarId = null;

    //推送通知类型
    public static final int PUSH_MESSAGE_TYPE_ORDER_NEAR = 1;
    /**
     * Push type codes are a separate range from the invalidation codes above, so equal numbers do
     * not clash.
     */
    public static final int PUSH_MESSAGE_TYPE_NEAR_200 = 2;
    public static final int PUSH_MESSAGE_TYPE_NEAR_1500 = 3;
    public static final int PUSH_MESSAGE_TYPE_TRANSFER = 4;
    public static final int PUSH_MESSAGE_TYPE_TARGET = 5;

    //标识通过通知启动Activity
    public static final String INTENT_KEY_ORDER_CAR_NEAR_PROMPT = "intent_key_order_car_near_prompt";
    public static final String INTENT_KEY_NEAR_PROMPT_FOR_1500 = "intent_key_near_prompt_for_1500";
    public static final String INTENT_KEY_CAR_NEAR_PROMPT = "intent_key_car_near_prompt";
    public static final String INTENT_KEY_CAR_IGNITION_CAR_ID = "intent_key_car_ignition";
    public static final String INTENT_KEY_TEAM_LEADER_TRANSFER = "intent_key_team_leader_transfer";
    public static final String INTENT_KEY_TARGET_SETTING = "intent_key_target_setting";

    /**
     * Each action here pairs with the intent key of the same suffix above. Both strings must stay
     * unique.
     */
    public static final String ACTION_ORDER_CAR_NEAR_PROMPT = "cn.cstonline.kartor3.Intent.ORDER_CAR_NEAR_PROMPT";
    public static final String ACTION_NEAR_PROMPT_FOR_1500 = "cn.cstonline.kartor3.Intent.NEAR_PROMPT_FOR_1500";
    public static final String ACTION_CAR_NEAR_PROMPT = "cn.cstonline.kartor3.Intent.CAR_NEAR_PROMPT";
    public static final String ACTION_CAR_IGNITION = "cn.cstonline.kartor3.Intent.CAR_IGNITION";
    public static final String ACTION_TEAM_LEADER_TRANSFER = "cn.cstonline.kartor3.Intent.TEAM_LEADER_TRANSFER";
    public static final String ACTION_TARGET_SETTING = "cn.cstonline.kartor3.Intent.TARGET_SETTING";

    /**
     * Platform settings action for the app's notification screen, kept as a plain string.
     */
    public static final String APP_NOTIFICATION_SETTINGS = "android.settings.APP_NOTIFICATION_SETTINGS";

}
