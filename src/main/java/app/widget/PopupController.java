/*
 * show() builds a PopupView from the service, popup settings, headphone and last status, wires
 * PopupAction callbacks into it, and adds it as a bottom overlay window. bind() stores each new
 * status and pushes it to the view when one exists. The window manager is fetched lazily through
 * PopupAction kind 2 on first use. showing and popupView are the state that the other members
 * check.
 */
package app.widget;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import app.scan.PopupAction;
import app.servicecontrol.ErrorCallback;

import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.Headphone;
import com.cyroro.materialpods.model.settings.PopupSettings;
import com.cyroro.materialpods.service.mpodsq.MaterialPodsService;

import kotlin.LazyKt;

/** The popup controller: adds the overlay to the WindowManager, binds the status to it and removes it. */
public final class PopupController {
    public final MaterialPodsService service;
    public PopupView popupView;
    public final kotlin.Lazy<Object> windowManager;
    public AirPods airPods;
    public boolean showing;
    public final ErrorCallback onRescan;
    public final ErrorCallback onHidden;
    public Headphone headphone;
    public PopupSettings popupSettings;

    public PopupController(ErrorCallback onRescan, ErrorCallback onHidden, PopupSettings popupSettings, MaterialPodsService service) {
        this.onRescan = onRescan;
        this.onHidden = onHidden;
        this.popupSettings = popupSettings;
        this.service = service;
        // Nothing is fetched until the first show.
        this.windowManager = LazyKt.lazy(new PopupAction(this, 2));
    }

    public final boolean isShowing() {
        return this.showing;
    }

    public final PopupView getPopupWindow() {
        return this.popupView;
    }

    public final void bind(AirPods airPods) {
        // Kept so that a popup shown later starts with the latest status.
        this.airPods = airPods;
        PopupView view = getPopupWindow();
        if (view != null) {
            view.smartCardView.setBatteryData(airPods);
        }
    }

    public final void show() {
        // A second call would otherwise add another window.
        if (this.showing) {
            return;
        }
        PopupView view = new PopupView(this.service, this.popupSettings, this.headphone, this.airPods);
        view.callback = new PopupAction(this, 0);
        view.closeCondition = new PopupAction(this, 1);
        view.smartCardView.onInit = new PopupAction(this, 3);
        // Full width at its content's height. FLAG_NOT_FOCUSABLE keeps key input with the window
        // below, and TYPE_PHONE is used before Android 8.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        ((WindowManager) this.windowManager.getValue()).addView(view, params);
        // Set only after addView, so a failure there leaves showing false.
        this.popupView = view;
        this.showing = true;
    }
}
