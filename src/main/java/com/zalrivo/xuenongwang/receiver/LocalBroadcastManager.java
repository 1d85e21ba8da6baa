/*
 * Keeps a process-wide list of receiver and filter pairs and delivers intents to them on the main
 * thread. getInstance creates the single instance on its first call and keeps the application
 * context, not the caller's. Register, unregister and send all lock the instance, so the list does
 * not change during a send. Delivery itself is posted to the main Handler and runs later, outside
 * the lock.
 */
package com.zalrivo.xuenongwang.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内的广播：只发给本应用注册的接收者，在主线程送达
 */
public class LocalBroadcastManager {

    @SuppressLint("StaticFieldLeak")
    private static LocalBroadcastManager instance;

    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ReceiverRecord> mReceivers = new ArrayList<>();

    private static class ReceiverRecord {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        ReceiverRecord(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private LocalBroadcastManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context);
        }
        return instance;
    }

    /**
     * Registering the same receiver twice keeps two records, so that receiver gets each matching
     * intent twice.
     */
    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mReceivers.add(new ReceiverRecord(receiver, filter));
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        // Walks backwards so that removing index i does not shift records still to be checked.
        // Every record for this receiver is removed, matched by identity.
        for (int i = mReceivers.size() - 1; i >= 0; i--) {
            if (mReceivers.get(i).receiver == receiver) {
                mReceivers.remove(i);
            }
        }
    }

    /**
     * 发给动作相符的接收者
     *
     * @return 是否有接收者
     */
    public synchronized boolean sendBroadcast(Intent intent) {
        boolean sent = false;
        for (ReceiverRecord record : mReceivers) {
            // Only the action is matched; the filter's categories, data and type are not checked.
            if (record.filter.hasAction(intent.getAction())) {
                // Posted, not called, so onReceive runs on the main thread after sendBroadcast
                // returns, and it receives the application context.
                mHandler.post(() -> record.receiver.onReceive(mAppContext, intent));
                sent = true;
            }
        }
        // True when at least one record matched, even though no receiver has run yet.
        return sent;
    }
}
