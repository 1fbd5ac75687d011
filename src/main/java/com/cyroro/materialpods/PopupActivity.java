/*
 * Shows a popup activity that first broadcasts a request to close open system dialogs, then
 * disables the transition animation and inflates the popup layout.
 */
package com.cyroro.materialpods;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PopupActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PopupActivity popupActivity = this;
        Intrinsics.checkNotNullParameter(popupActivity, "$this$closeSystemDialogs");
        popupActivity.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        // Passing 0 for both enter and exit resources means no animation plays for this
        // transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_popup_window);
    }
}
