package com.pribevo.kuaipin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Plain (context-wide) broadcasts between screens, adapters and listeners of the app.
 */
public class BroadCastReceiverUtil {

    public interface OnReceiveBroadcast {
        void onReceive(Context context, Intent intent);
    }

    /**
     * Registers one receiver for all the actions and answers it; it stays registered as long as
     * the context lives (callers pass the application context) unless the caller unregisters it.
     */
    public static BroadcastReceiver registerBroadcastReceiver(Context context, String[] actions, final OnReceiveBroadcast listener) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                listener.onReceive(c, intent);
            }
        };
        // From Android 13 a receiver for non-system broadcasts must say whether it is exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    public static void sendBroadcast(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }

    public static void sendBroadcast(Context context, String action, String key, boolean value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }
}
