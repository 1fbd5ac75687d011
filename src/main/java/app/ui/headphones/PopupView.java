package app.ui.headphones;

import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.settings.PopupSettings;

public interface PopupView {

    void updateAirPods(AirPods airPods, boolean animate);

    void setConnected(boolean connected);

    void applySettings(PopupSettings settings,
                              int heightDimension);

    void hide();

    void setOnClick(G5.a_2 valueSupplier);

    void setOnDoubleClick(G5.a_2 valueSupplier);
}
