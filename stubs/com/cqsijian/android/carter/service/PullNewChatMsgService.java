package com.cqsijian.android.carter.service;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's service that pulls new chat messages from the app server (see
 * PullMsgService).
 */
public class PullNewChatMsgService extends PullMsgService {
    public static void actionReschedule(Context context) {
        context.startService(new Intent(context, PullNewChatMsgService.class));
    }
}
