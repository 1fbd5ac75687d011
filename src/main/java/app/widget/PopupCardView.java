/*
 * Holds a popup card's state: child views that are looked up lazily, popup settings, the current
 * headphone, battery data, the headphones control, and the close and init callbacks. The
 * constructor sets the background color, registers a global layout listener, loads the headphone
 * settings list, and then applies the settings, battery data and headphone. Battery data is pushed
 * into the headphones control only when a control is attached. That control is still null during
 * construction, so the data passed there is only stored.
 */
package app.widget;

import app.donation.AppUtilsKt;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.Headphone;
import com.cyroro.materialpods.model.HeadphoneSettings;
import com.cyroro.materialpods.model.settings.PopupSettings;

import java.util.ArrayList;

import app.ui.headphones.HeadphonesControlView;
import listeners.LayoutListener;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PopupCardView extends CardView {

    public AirPods batteryData;
    public final Lazy btnClose;
    public final Lazy btnCloseMini;
    public final Lazy btnSettings;
    public Headphone currentHeadphone;
    public HeadphonesControlView headphonesControl;
    /**
     * The card's click listeners for types 0 and 1 invoke this. It may stay null, in which case
     * those clicks do nothing.
     */
    public Function0 onClose;
    public Function0 onInit;
    /**
     * Filled once in the constructor and returned as a list of HeadphoneSettings by getModels.
     */
    public final ArrayList models;

    public PopupSettings settings;
    public final Lazy txtTitle;

    public PopupCardView(Context context, PopupSettings popupSettings, Headphone headphone, AirPods airPods) {
        super(context);
        // Each child view is found on first access. The int picks which view, and the getters
        // below cast the result to the expected widget type.
        this.btnClose = LazyKt.lazy(new PopupCardViewLookup(this, 0));
        this.btnCloseMini = LazyKt.lazy(new PopupCardViewLookup(this, 1));
        this.txtTitle = LazyKt.lazy(new PopupCardViewLookup(this, 2));
        this.btnSettings = LazyKt.lazy(new PopupCardViewLookup(this, 3));
        setCardBackgroundColor(ContextCompat.getColor(getContext(), 2131099711));
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(7, this));
        this.models = AppUtilsKt.getHeadphoneSettings();
        setSettings(popupSettings);
        setBatteryData(airPods);
        this.currentHeadphone = headphone;
    }

    public final AirPods getBatteryData() {
        return this.batteryData;
    }

    public final TextView getBtn_close() {
        return (TextView) this.btnClose.getValue();
    }

    public final ImageView getBtn_close_mini() {
        return (ImageView) this.btnCloseMini.getValue();
    }

    public final ImageView getBtn_settings() {
        return (ImageView) this.btnSettings.getValue();
    }

    public final Headphone getCurrentHeadphone() {
        return this.currentHeadphone;
    }

    public final HeadphonesControlView getHeadphonesControl() {
        return this.headphonesControl;
    }

    public final ArrayList<HeadphoneSettings> getModels() {
        return this.models;
    }

    public final Function0 getOnClose() {
        return this.onClose;
    }

    public final Function0 getOnInit() {
        return this.onInit;
    }

    /**
     * Throws UninitializedPropertyAccessException if settings was never set or was set to null.
     * The statement after that call is never reached.
     */
    public final PopupSettings getSettings() {
        PopupSettings popupSettings = this.settings;
        if (popupSettings != null) {
            return popupSettings;
        }
        Intrinsics.throwUninitializedPropertyAccessException("settings");
        throw null;
    }

    public final TextView getTxt_title() {
        return (TextView) this.txtTitle.getValue();
    }

    /**
     * Non-null data updates the control and turns its loading state off, while null turns loading
     * on. In both cases the value is stored.
     */
    public final void setBatteryData(AirPods airPods) {
        if (airPods != null) {
            HeadphonesControlView control = this.headphonesControl;
            if (control != null) {
                control.updateAirPods(airPods, true);
            }
            HeadphonesControlView control2 = this.headphonesControl;
            if (control2 != null) {
                control2.setLoading(false);
            }
        } else {
            HeadphonesControlView control3 = this.headphonesControl;
            if (control3 != null) {
                control3.setLoading(true);
            }
        }
        this.batteryData = airPods;
    }

    public final void setCurrentHeadphone(Headphone headphone) {
        this.currentHeadphone = headphone;
    }

    /**
     * Only stores the reference; battery data that is already stored is not pushed into the new
     * control.
     */
    public final void setHeadphonesControl(HeadphonesControlView headphonesControl) {
        this.headphonesControl = headphonesControl;
    }

    public final void setOnClose(Function0 onClose) {
        this.onClose = onClose;
    }

    public final void setOnInit(Function0 onInit) {
        this.onInit = onInit;
    }

    public final void setSettings(PopupSettings popupSettings) {
        this.settings = popupSettings;
    }
}
