/*
 * A broadcast receiver whose onReceive returns without using the context or intent.
 */
package com.talnerix.flavorstheme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeyboardThemeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
