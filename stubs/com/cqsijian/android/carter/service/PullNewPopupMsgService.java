package com.cqsijian.android.carter.service;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.webapi.PopupWebService;

/**
 * Stand-in for the maker's service that pulls new popup messages from the app server: when
 * started, it asks for the user's unread popup messages as the app does when it comes to the
 * foreground, then stops (see PullMsgService).
 */
public class PullNewPopupMsgService extends PullMsgService {
    public static void actionReschedule(Context context) {
        context.startService(new Intent(context, PullNewPopupMsgService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PopupWebService.getInstance().queryPointMessage(true, null);
        return super.onStartCommand(intent, flags, startId);
    }
}
