package com.google.android.gms.internal.ads;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import app.scan.PopupAction;
import app.widget.PopupView;

import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.Headphone;
import com.cyroro.materialpods.model.settings.PopupSettings;
import com.cyroro.materialpods.service.mpodsq.MaterialPodsService;

import kotlin.LazyKt;

/** The popup controller: adds the overlay to the WindowManager, binds the status to it and removes it. */
public final class lp {
    public final Object A;
    public Object B;
    public final Object C;
    public Object E;
    public boolean w;
    public final Object x;
    public final Object y;
    public Headphone headphone;
    public PopupSettings popupSettings;

    public lp(Object onRescan, Object onHidden, PopupSettings popupSettings, MaterialPodsService service) {
        this.x = onRescan;
        this.y = onHidden;
        this.popupSettings = popupSettings;
        this.A = service;
        this.C = LazyKt.lazy(new PopupAction(this, 2));
    }

    public final boolean isShowing() {
        return this.w;
    }

    public final PopupView getPopupWindow() {
        return (PopupView) this.B;
    }

    public final void bind(AirPods airPods) {
        this.E = airPods;
        PopupView view = getPopupWindow();
        if (view != null) {
            view.smartCardView.setBatteryData(airPods);
        }
    }

    public final void show() {
        if (this.w) {
            return;
        }
        PopupView view = new PopupView((MaterialPodsService) this.A, this.popupSettings, this.headphone, (AirPods) this.E);
        view.callback = new PopupAction(this, 0);
        view.closeCondition = new PopupAction(this, 1);
        view.smartCardView.onInit = new PopupAction(this, 3);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -2,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        ((WindowManager) ((kotlin.Lazy) this.C).getValue()).addView(view, params);
        this.B = view;
        this.w = true;
    }
}
