/*
 * Removes a user's group chat from the user database: the group's messages in one table and its
 * row on the chat list in another. Both deletes go through db(), which opens the writable database
 * and creates the two tables if they are missing, so a delete never meets an absent table.
 */
package cn.obnotra.iov.app.sys;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.util.Log;

/**
 * The users' chats kept on the device, in the user database: the messages of each group chat and
 * the chat list's entries.
 */
public class MessageController {
    private static final String TAG = "MessageController";
    private static final String MESSAGES = "chat_message";
    private static final String CHATS = "chat_list";
    private static final String WHERE_GROUP = "user_id = ? AND group_id = ?";

    private static SQLiteDatabase db() {
        SQLiteDatabase db = OpenHelperUserData.getInstance().getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MESSAGES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " user_id TEXT, group_id TEXT, sender_id TEXT, content TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CHATS + " (user_id TEXT, group_id TEXT, last_msg TEXT,"
                + " time INTEGER, unread INTEGER, PRIMARY KEY (user_id, group_id))");
        return db;
    }

    /** Deletes the messages of the user's group chat; false when the database could not. */
    public boolean deleteGroupAllMessage(String userId, String groupId) {
        try {
            // A group with no messages deletes zero rows and still returns true.
            db().delete(MESSAGES, WHERE_GROUP, new String[]{userId, groupId});
            return true;
        } catch (SQLException e) {
            Log.w(TAG, "删除群聊消息失败：" + e);
            return false;
        }
    }

    /** Takes the group chat off the user's chat list. */
    public void deleteGroupChat(String userId, String groupId) {
        // Unlike in deleteGroupAllMessage, an SQLException here reaches the caller.
        db().delete(CHATS, WHERE_GROUP, new String[]{userId, groupId});
    }
}
