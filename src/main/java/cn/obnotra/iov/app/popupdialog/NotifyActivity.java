package cn.obnotra.iov.app.popupdialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.sys.PopupMsgData;
import cn.obnotra.iov.app.sys.data.PopupMessage;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup over the screens: shows the user's unread popup messages, which count as read once
 * shown; when it closes, another screen may open it again for newer messages.
 */
public class NotifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        String userId = getAccountUserId();
        PopupMsgData data = getAppHelper().getPopupMsgData();
        List<PopupMessage> messages = data.getUnreadMessages(userId);
        if (messages.isEmpty()) {
            finish();
            return;
        }
        StringBuilder content = new StringBuilder();
        List<String> ids = new ArrayList<>();
        for (PopupMessage message : messages) {
            content.append(content.length() == 0 ? "" : "\n\n").append(message.content);
            ids.add(message.msgId);
        }
        ((TextView) findViewById(R.id.notify_title)).setText(messages.size() == 1
                ? messages.get(0).title : getString(R.string.popup_new_messages, messages.size()));
        ((TextView) findViewById(R.id.notify_content)).setText(content);
        findViewById(R.id.notify_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        data.markRead(userId, ids);
        PopupWebService.getInstance().readPointMessage(ids);
        for (String id : ids) {
            PopupMessageNotificationManager.getInstance(this).notifyMessageRead(id);
        }
    }

    @Override
    protected void onDestroy() {
        getAppHelper().getPopupMsgData().setPopupTag(null);
        super.onDestroy();
    }
}
