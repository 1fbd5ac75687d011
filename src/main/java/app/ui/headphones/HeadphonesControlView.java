/*
 * Contract for a headphones popup view: show AirPods with optional animation, toggle loading,
 * apply settings per model id, hide, and take click callbacks.
 */
package app.ui.headphones;

import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.settings.PopupSettings;

import kotlin.jvm.functions.Function0;

public interface HeadphonesControlView {

    void updateAirPods(AirPods airPods, boolean animate);

    void setLoading(boolean loading);

    void applySettings(PopupSettings settings,
                              int modelId);

    void hide();

    void setOnClick(Function0 onClick);

    void setOnDoubleClick(Function0 onDoubleClick);
}
