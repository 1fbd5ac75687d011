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
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent2) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent2, "intent2");
        ContentResolver contentResolver = context.getContentResolver();
        Uri build = Uri.parse("content://com.cyroro.materialpods").buildUpon().appendPath("SYSTEM_AUTOSTART").appendPath("boolean").build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        Cursor query = contentResolver.query(build, null, null, null, null);
        // Autostart is on unless the stored setting says otherwise
        boolean autostartEnabled = true;
        if (query != null) {
            if (query.moveToFirst()) {
                autostartEnabled = query.getInt(0) > 0;
            }
            query.close();
        }
        if (autostartEnabled) {
            Intent intent = new Intent(context, MaterialPodsService.class);
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }
                Toast.makeText(context, "MaterialPods Started", 0).show();
            } catch (Exception unused) {
            }
        }
    }
}
