package app.ui.headphones;

import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.settings.PopupSettings;

import kotlin.jvm.functions.Function0;

public interface HeadphonesControlView {

    void updateAirPods(AirPods airPods, boolean animate);

    void setConnected(boolean connected);

    void applySettings(PopupSettings settings,
                              int heightDimension);

    void hide();

    void setOnClick(Function0 valueSupplier);

    void setOnDoubleClick(Function0 valueSupplier);
}
