package com.cyroro.materialpods;

import android.content.Intent;
import android.os.Bundle;

import n0.b.c.h;

import p0.m.b.f;

public final class PopupActivity extends h {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PopupActivity popupActivity = this;
        f.d(popupActivity, "$this$closeSystemDialogs");
        popupActivity.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_popup_window);
    }
}
