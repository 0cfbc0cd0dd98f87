package com.cqsijian.android.carter.service;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's service that pulls new popup messages from the app server (see
 * PullMsgService).
 */
public class PullNewPopupMsgService extends PullMsgService {
    public static void actionReschedule(Context context) {
        context.startService(new Intent(context, PullNewPopupMsgService.class));
    }
}
