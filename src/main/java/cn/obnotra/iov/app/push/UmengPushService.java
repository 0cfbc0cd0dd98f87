package cn.obnotra.iov.app.push;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.util.Log;

import com.umeng.message.UmengMessageService;

/**
 * Receives the messages of the Umeng push channel.
 */
public class UmengPushService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        Log.d("PushReceiver", "【友盟】收到消息 " + intent.getStringExtra("body"));
    }
}
