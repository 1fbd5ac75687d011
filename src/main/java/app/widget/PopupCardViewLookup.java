/*
 * Looks up one of the popup card's views by index each time it is invoked: the close button, the
 * mini close button, the title, or the settings button.
 */
package app.widget;

import com.cyroro.materialpods.R;

import kotlin.jvm.functions.Function0;

public final class PopupCardViewLookup implements Function0 {
    public final PopupCardView cardView;
    public final int index;

    public PopupCardViewLookup(PopupCardView cardView, int index) {
        this.cardView = cardView;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return this.cardView.findViewById(R.id.btn_close);
            case 1:
                return this.cardView.findViewById(R.id.btn_close_mini);
            case 2:
                return this.cardView.findViewById(R.id.txt_title);
            // Any index other than 0, 1 or 2 returns the settings button.
            default:
                return this.cardView.findViewById(R.id.btn_settings);
        }
    }
}
