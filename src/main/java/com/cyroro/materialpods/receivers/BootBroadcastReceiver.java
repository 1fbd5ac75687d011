/*
 * Reads a stored autostart flag from the app's content provider when a broadcast arrives and, if
 * it is on, starts the service. A short toast is shown only when the start call returns without
 * throwing.
 */
package com.cyroro.materialpods.receivers;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.cyroro.materialpods.service.mpodsq.MaterialPodsService;

public final class BootBroadcastReceiver extends BroadcastReceiver {
    /**
     * The intent's action is never inspected, so any broadcast delivered to this receiver runs the
     * same check.
     */
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        ContentResolver contentResolver = context.getContentResolver();
        // Two path segments are appended to the provider authority, and the query passes no
        // projection, selection or sort order.
        Uri uri = Uri.parse("content://com.cyroro.materialpods").buildUpon().appendPath("SYSTEM_AUTOSTART").appendPath("boolean").build();
        Intrinsics.checkNotNullExpressionValue(uri, "build(...)");
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        // Autostart is on unless the stored setting says otherwise
        boolean autostartEnabled = true;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only column 0 of the first row is read: 1 gives true, while 0 or a negative
                // gives false. A null cursor or an empty result keeps the default true.
                autostartEnabled = cursor.getInt(0) > 0;
            }
            cursor.close();
        }
        if (autostartEnabled) {
            Intent serviceIntent = new Intent(context, MaterialPodsService.class);
            try {
                // From Android O on, the foreground variant is needed to start a service from the
                // background. Any exception from either call is caught and dropped, which also
                // skips the toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
                Toast.makeText(context, "MaterialPods Started", Toast.LENGTH_SHORT).show();
            } catch (Exception unused) {
            }
        }
    }
}
