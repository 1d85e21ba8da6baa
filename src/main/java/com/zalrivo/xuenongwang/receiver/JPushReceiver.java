/*
 * Handles two kinds of push broadcast. A custom message is relayed through LocalBroadcastManager
 * as MESSAGE_RECEIVED_ACTION, with its text and extras, but only while MainActivity.isForeground
 * is true; otherwise it is dropped. An opened notification starts MainActivity with the whole push
 * bundle copied into its extras.
 */
package com.zalrivo.xuenongwang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrivo.xuenongwang.ui.activity.MainActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的接收者：主界面在前台时把自定义消息转给它，用户打开通知时带着推送的内容进入主界面
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Any other action matches neither branch and is ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            if (MainActivity.isForeground) {
                Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
                msgIntent.putExtra(MainActivity.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
                msgIntent.putExtra(MainActivity.KEY_EXTRAS, bundle.getString(JPushInterface.EXTRA_EXTRA));
                LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent main = new Intent(context, MainActivity.class);
            main.putExtras(bundle);
            // A receiver's context is not an activity, so starting an activity from it needs a new
            // task.
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(main);
        }
    }
}
