/*
 * Builds and parses the JSON bodies sent over the command channel. Each outgoing body is an object
 * with msg_sn and content and is sent with an integer message id through socket.sendJson. Own
 * requests take a number from a shared counter, while acknowledgements echo the server's msg_sn.
 * Incoming bodies are read for content.type, content.error, msg_sn, or have their content field
 * mapped with Gson into a caller-given class.
 */
package cn.obnotra.iov.app.webapi.cmdchannel;

import android.text.TextUtils;

import com.cst.android.cmdchannel.CmdChannelSocket;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class CmdChannelMessageHelper {
    /**
     * Most ids pair a client request (91xxxx) with its server reply (92xxxx) by the same suffix.
     */
    public static final int MSG_ID_HEARTBEAT_SEND = 910001;
    public static final int MSG_ID_HEARTBEAT_RECEIVE = 920001;

    public static final int MSG_ID_CLOSE_SEND = 910106;

    public static final int MSG_ID_LOGIN_SEND = 910101;
    public static final int MSG_ID_LOGIN_RECEIVE = 920101;

    /**
     * For new-message notices the direction is reversed: the server sends 910105 and the client
     * acknowledges with 920105.
     */
    public static final int MSG_ID_ON_NEW_MSG_RECEIVE = 910105;
    public static final int MSG_ID_ON_NEW_MSG_SEND = 920105;

    public static final int MSG_ERROR_CODE_SUCCESS = 0;

    /**
     * These values are compared as strings with content.type of a new-message notice.
     */
    public static final String BODY_KEY_CONTENT_NEW_MSG_TYPE_VALUE_CHAT = "1";
    public static final String BODY_KEY_CONTENT_NEW_MSG_TYPE_VALUE_POPUP = "2";
    public static final String BODY_KEY_CONTENT_NEAR_MSG_TYPE_VALUE_POPUP = "3";
    public static final String BODY_KEY_CONTENT_NEAR_ORDER_MSG_TYPE_VALUE_POPUP = "4";
    public static final String BODY_KEY_CONTENT_CAR_IGNITION = "5";
    public static final String BODY_KEY_CONTENT_APP_PUSH_MESSAGE = "6";

    // body key
    private static final String BODY_KEY_MSG_SN = "msg_sn";
    private static final String BODY_KEY_CONTENT = "content";
    private static final String BODY_KEY_CONTENT_NEW_MSG_TYPE = "type";
    private static final String BODY_KEY_ERROR_CODE = "error";

    /**
     * One counter is shared by every outgoing request. getMsgSn is synchronized, so concurrent
     * sends get distinct numbers starting at 1.
     */
    private static volatile int sMsgSn = 0;

    /**
     * The resulting body looks like {"msg_sn":1,"content":{"uid":…,"sid":…}}.
     */
    public static void sendLogin(CmdChannelSocket socket,
                                 final String userId,
                                 final String sessionId) {
        JSONStringer body = new JSONStringer();
        try {
            body.object();
            body.key(BODY_KEY_MSG_SN);
            body.value(getMsgSn());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", userId);
            jsonObject.put("sid", sessionId);
            body.key(BODY_KEY_CONTENT);
            body.value(jsonObject);
            body.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg(socket,
                MSG_ID_LOGIN_SEND,
                body.toString());
    }

    /**
     * The close body carries an empty content object.
     */
    public static void sendClose(CmdChannelSocket socket) {
        JSONStringer body = new JSONStringer();
        try {
            body.object();
            body.key(BODY_KEY_MSG_SN);
            body.value(getMsgSn());
            JSONObject jsonObject = new JSONObject();
            body.key(BODY_KEY_CONTENT);
            body.value(jsonObject);
            body.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg(socket,
                MSG_ID_CLOSE_SEND,
                body.toString());
    }

    /**
     * The server's own msg_sn is echoed so it can match the acknowledgement. If that number cannot
     * be read, -1 is sent instead.
     */
    public static void replyOnNewMsg(CmdChannelSocket socket,
                                     String receivedContentBody) {
        JSONStringer body = new JSONStringer();
        try {
            body.object();
            body.key(BODY_KEY_MSG_SN);
            body.value(parseMsgSn(receivedContentBody));
            JSONObject jsonObject = new JSONObject();
            body.key(BODY_KEY_CONTENT);
            body.value(jsonObject);
            body.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg(socket,
                MSG_ID_ON_NEW_MSG_SEND,
                body.toString());
    }

    /**
     * A heartbeat has an empty body and consumes no sequence number.
     */
    public static void sendHeartBeat(CmdChannelSocket socket) {
        sendMsg(socket,
                MSG_ID_HEARTBEAT_SEND,
                "");
    }


    private static void sendMsg(CmdChannelSocket socket,
                                int msgId,
                                String contentBody) {
        // A null socket makes every send a silent no-op.
        if (socket != null) {
            socket.sendJson(msgId, contentBody);
        }
    }

    /**
     * Null input, a missing content object or a missing error field all give false, because error
     * defaults to -1. For example, {"content":{"error":0}} gives true and {"content":{}} gives
     * false.
     */
    public static boolean isSuccessContent(String content) {
        boolean result = false;
        try {
            if (content != null) {
                JSONObject jsonObject = new JSONObject(content);
                JSONObject jsonObjectContent = jsonObject.optJSONObject(BODY_KEY_CONTENT);
                if (jsonObjectContent != null) {
                    int code = jsonObjectContent.optInt(BODY_KEY_ERROR_CODE, -1);
                    if (code == MSG_ERROR_CODE_SUCCESS) {
                        result = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * getJSONObject and getString throw when a key is missing; any such failure is caught and ""
     * is returned.
     */
    public static String parseNewMsgType(String contentBody) {
        String type = "";
        try {
            JSONObject jsonObject = new JSONObject(contentBody);
            JSONObject jsonObjectContent = jsonObject.getJSONObject(BODY_KEY_CONTENT);
            type = jsonObjectContent.getString(BODY_KEY_CONTENT_NEW_MSG_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Returns -1 when the body or its msg_sn cannot be read.
     */
    private static long parseMsgSn(String contentBody) {
        long msgSn = -1;
        try {
            JSONObject jsonObject = new JSONObject(contentBody);
            msgSn = jsonObject.getLong(BODY_KEY_MSG_SN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgSn;
    }


    private synchronized static int getMsgSn() {
        return ++sMsgSn;
    }

    public static <T> T parseContent(String content, Class<T> clazz) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optString returns a JSON object value as its string form, which Gson then maps into
            // clazz. A missing or empty content field gives null. Only JSONException is caught
            // here, so a Gson parse error reaches the caller.
            String jsonString = jsonObject.optString(BODY_KEY_CONTENT);
            if (!TextUtils.isEmpty(jsonString)) {
                Gson gson = new Gson();
                return gson.fromJson(jsonString, clazz);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
