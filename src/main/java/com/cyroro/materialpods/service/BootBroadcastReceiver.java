/*
 * Starts PodsService whenever this receiver gets a broadcast, then shows a short toast.
 */
package com.cyroro.materialpods.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import u0.i.d.a;

import w0.n.b.g;

public final class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent2) {
        g.d(context, "context");
        g.d(intent2, "intent2");
        Intent intent = new Intent(context, PodsService.class);

        try {
            // Android offers startForegroundService only from API 26, so older devices fall back
            // to startService.
            if (Build.VERSION.SDK_INT >= 26) {
                Object obj = a.a;
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } else {
                context.startService(intent);
            }
            // The toast appears only when the start call returns without throwing; any exception
            // skips it and is caught below without further handling.
            Toast.makeText(context, "MaterialPods Started", Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

}
