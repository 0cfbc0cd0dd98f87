/*
 * Keeps popup messages in the popup_messages SharedPreferences file as one Gson JSON list per
 * user, stored under the user id as key, and tracks which screen holds the popup screen. Each list
 * method loads the whole list, changes it in memory and writes it all back, synchronized on the
 * instance so two of these cycles cannot interleave. The tag is claimed with takePopupTag and can
 * be set or cleared with setPopupTag.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obnotra.iov.app.sys.data.PopupMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The popup messages kept on the device, per user, and which screen shows the popup screen now
 * (its tag; null while none does).
 */
public class PopupMsgData {
    private final SharedPreferences mPrefs;
    /**
     * volatile because setPopupTag writes it without the lock. setPopupTag also skips the null
     * check, so it replaces a tag that takePopupTag would refuse.
     */
    private volatile String mPopupTag;

    PopupMsgData(Context context) {
        mPrefs = context.getSharedPreferences("popup_messages", Context.MODE_PRIVATE);
    }

    public void setPopupTag(String tag) {
        mPopupTag = tag;
    }

    /** Sets the tag when no screen shows the popup screen; false when one already does. */
    public synchronized boolean takePopupTag(String tag) {
        if (mPopupTag != null) {
            return false;
        }
        mPopupTag = tag;
        return true;
    }

    public synchronized boolean hasUnreadPopupMsg(String userId) {
        return !getUnreadMessages(userId).isEmpty();
    }

    public synchronized List<PopupMessage> getUnreadMessages(String userId) {
        List<PopupMessage> unread = new ArrayList<>();
        for (PopupMessage message : load(userId)) {
            if (!message.read) {
                unread.add(message);
            }
        }
        return unread;
    }

    /** Keeps the messages the device did not have yet and returns their ids. */
    public synchronized Set<String> addMessages(String userId, List<PopupMessage> messages) {
        List<PopupMessage> stored = load(userId);
        // If one call lists a message twice, the first copy joins stored, so the second finds it
        // and is skipped; the set keeps ids in arrival order.
        Set<String> added = new LinkedHashSet<>();
        for (PopupMessage message : messages) {
            if (find(stored, message.msgId) == null) {
                stored.add(message);
                added.add(message.msgId);
            }
        }
        // Written back even when nothing was new.
        save(userId, stored);
        return added;
    }

    public synchronized void markRead(String userId, Collection<String> msgIds) {
        List<PopupMessage> stored = load(userId);
        for (String id : msgIds) {
            PopupMessage message = find(stored, id);
            if (message != null) {
                // Ids not kept on the device are skipped.
                message.read = true;
            }
        }
        save(userId, stored);
    }

    private static PopupMessage find(List<PopupMessage> messages, String msgId) {
        for (PopupMessage message : messages) {
            if (message.msgId.equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    private List<PopupMessage> load(String userId) {
        String json = mPrefs.getString(userId, null);
        // A user with nothing stored gets a new empty list rather than null.
        return json == null ? new ArrayList<PopupMessage>()
                : new Gson().<List<PopupMessage>>fromJson(json, new TypeToken<List<PopupMessage>>() {}.getType());
    }

    private void save(String userId, List<PopupMessage> messages) {
        mPrefs.edit().putString(userId, new Gson().toJson(messages)).commit();
    }
}
