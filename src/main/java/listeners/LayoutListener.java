/*
 * Runs one-time setup for a popup view on its first global layout and then unregisters itself. The
 * kind number given with the view picks the work. For the card it inflates the card layout and the
 * headphones view matching the current model's image type, then applies every popup setting to the
 * title, buttons, colours and radius. For the 3D, Classic and Flat views it positions their
 * columns, which needs their measured sizes, the reason this waits for layout.
 */
package listeners;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import app.donation.AppUtilsKt;
import app.ui.headphones.HeadphonesControlView;
import app.ui.headphones.LayoutRunnable;
import app.widget.PopupCardView;
import app.widget.PopupClickListener;

import com.cyroro.materialpods.R;
import com.cyroro.materialpods.model.HeadphoneSettings;
import com.cyroro.materialpods.model.settings.PopupSettings;
import com.cyroro.materialpods.view.popup.Headphones3DView;
import com.cyroro.materialpods.view.popup.HeadphonesClassicView;
import com.cyroro.materialpods.view.popup.HeadphonesFlatView;

/** First layout of a popup view: 7 sets the card up, 8 and 10 place the columns of the 3D and Classic views, 11 the columns of the Flat view. */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Chooses the switch branch in onGlobalLayout; values other than 7, 8 and 10 fall to the Flat
     * branch.
     */
    public final int kind;
    /**
     * This view is cast to the type the kind implies, so a mismatched pair throws
     * ClassCastException.
     */
    public final View view;

    public LayoutListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    /** The layout of the headphones view for a model's image type: 0 Flat, 1 3D, 2 Classic. */
    public static int headphonesLayout(int imageType) {
        // Any image type other than 1 or 2, including 0 and unknown values, gets the Flat layout.
        return imageType == 1 ? R.layout.popup_headphones_3d : imageType == 2 ? R.layout.popup_headphones_classic : R.layout.popup_headphones_flat;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener is removed first so the setup runs once; later layout passes would
        // otherwise inflate popup_card into the card again.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        switch (this.kind) {
            case 7:
                PopupCardView card = (PopupCardView) this.view;
                Context context = card.getContext();
                PopupSettings settings = card.getSettings();
                // With no current headphone, the last model stored in the settings decides the
                // image type.
                int modelId = card.currentHeadphone != null ? card.currentHeadphone.getModelId() : settings.getLast_model();
                // This stays 0 (Flat) when no model has the id, and the loop does not break, so
                // with duplicate ids the last one wins.
                int imageType = 0;
                for (HeadphoneSettings model : card.getModels()) {
                    if (model.getId() == modelId) {
                        imageType = model.getImageType();
                    }
                }
                LayoutInflater inflater = LayoutInflater.from(context);
                // Passing true attaches the inflated popup_card children straight into the card,
                // so the findViewById calls below can see them.
                inflater.inflate(R.layout.popup_card, card, true);
                FrameLayout container = card.findViewById(R.id.layout_headphones);
                // The view is inflated against the container for its layout params but added by
                // hand, so the child is held before it is attached.
                View control = inflater.inflate(headphonesLayout(imageType), container, false);
                container.addView(control);
                // The cast relies on the root of every headphones layout being a
                // HeadphonesControlView.
                card.headphonesControl = (HeadphonesControlView) control;
                card.headphonesControl.applySettings(settings, modelId);
                card.setCardBackgroundColor(AppUtilsKt.isDarkTheme(context) ? settings.getBackground_color_night() : settings.getBackground_color_day());
                float density = context.getResources().getDisplayMetrics().density;
                // The corner radius is stored in dp and converted to pixels; for example, 16 dp at
                // density 2.625 gives 42 px.
                card.setRadius(settings.getCornerRadius() * density);
                TextView title = card.getTxt_title();
                title.setVisibility(settings.isTitleVisible() ? View.VISIBLE : View.GONE);
                // The stored "none" means no custom title, so the current headphone's name is
                // used, or an empty title when there is none.
                title.setText(!"none".equals(settings.getTitleText()) ? settings.getTitleText()
                        : card.currentHeadphone != null ? card.currentHeadphone.getName() : "");
                title.setTextSize(settings.getTitleSize());
                card.getBtn_settings().setVisibility(settings.isSettingsVisible() ? View.VISIBLE : View.GONE);
                // The settings label follows the settings button's visibility.
                card.findViewById(R.id.label_settings).setVisibility(card.getBtn_settings().getVisibility());
                // With "none" the close button keeps the text from the layout.
                if (!"none".equals(settings.getButtonText())) {
                    card.getBtn_close().setText(settings.getButtonText());
                }
                int buttonStyle = settings.getButtonStyle();
                // Style -1 hides both close buttons, style 1 shows only the mini button, and every
                // other style shows the full button.
                card.getBtn_close().setVisibility(buttonStyle == -1 || buttonStyle == 1 ? View.GONE : View.VISIBLE);
                card.getBtn_close_mini().setVisibility(buttonStyle == 1 ? View.VISIBLE : View.GONE);
                card.findViewById(R.id.label_close_mini).setVisibility(card.getBtn_close_mini().getVisibility());
                // Styles 2 and up also get a drawn background on the full close button.
                if (buttonStyle >= 2) {
                    // With own colours off, the button's present text colour becomes the content
                    // colour.
                    int contentColor = settings.getChange_colors() ? (AppUtilsKt.isDarkTheme(context) ? settings.getContent_color_night()
                            : settings.getContent_color_day()) : card.getBtn_close().getCurrentTextColor();
                    GradientDrawable look = new GradientDrawable();
                    look.setCornerRadius(settings.getCornerRadius() * density);
                    if (buttonStyle == 2) {
                        // Style 2 is an outline one dp wide rounded to pixels; for example,
                        // density 2.625 gives a 3 px stroke.
                        look.setStroke(Math.round(density), contentColor);
                    } else {
                        // Style 3 is filled with the content colour, and style 4 and above with it
                        // at alpha 0x33 (51 of 255).
                        look.setColor(buttonStyle == 3 ? contentColor : ColorUtils.setAlphaComponent(contentColor, 0x33));
                    }
                    card.getBtn_close().setBackground(look);
                    if (buttonStyle == 3) {
                        // On the solid style-3 fill, the text takes the card's background colour.
                        card.getBtn_close().setTextColor(card.getCardBackgroundColor().getDefaultColor());
                    }
                }
                card.getBtn_close().setOnClickListener(new PopupClickListener(card, 0));
                card.getBtn_close_mini().setOnClickListener(new PopupClickListener(card, 1));
                card.getBtn_settings().setOnClickListener(new PopupClickListener(card, 2));
                // Battery data held before the views existed is passed back through setBatteryData
                // now that they are inflated.
                card.setBatteryData(card.batteryData);
                // onInit runs last, after the card is fully set up.
                if (card.onInit != null) {
                    card.onInit.invoke();
                }
                return;
            case 8:
                // Kind 8 hands the 3D view to LayoutRunnable with kind 1, run synchronously on
                // this layout pass.
                new LayoutRunnable((Headphones3DView) this.view, 1).run();
                return;
            case 10:
                HeadphonesClassicView classic = (HeadphonesClassicView) this.view;
                // When the view already holds data, it is applied again through updateAirPods.
                // Otherwise the case and both columns are placed at the three-quarter and
                // one-quarter positions, and the left and right columns are placed with -1.
                if (classic.getAirpods() != null) {
                    classic.updateAirPods(classic.getAirpods(), false);
                } else {
                    classic.placeLayout(classic.getLayoutCase(), HeadphonesClassicView.threeOfFourOf(classic), true);
                    classic.placeLayout(classic.getLayoutLeft(), -1.0f, false);
                    classic.placeLayout(classic.getLayoutRight(), -1.0f, false);
                    classic.placeLayout(classic.getLayoutBoth(), HeadphonesClassicView.oneOfFourOf(classic), true);
                }
                return;
            default:
                HeadphonesFlatView flat = (HeadphonesFlatView) this.view;
                // Left, case and right are placed at the view's first, second and third positions,
                // in that order.
                HeadphonesFlatView.placeLayoutAt(HeadphonesFlatView.firstPositionOf(flat), flat.getLayout_left_full());
                HeadphonesFlatView.placeLayoutAt(HeadphonesFlatView.secondPositionOf(flat), flat.getLayout_case_full());
                HeadphonesFlatView.placeLayoutAt(HeadphonesFlatView.thirdPositionOf(flat), flat.getLayout_right_full());
        }
    }
}
