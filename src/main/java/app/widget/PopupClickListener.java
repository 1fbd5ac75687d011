/*
 * Handles clicks on the popup card, with the constructor's type choosing the action. Types 0 and 1
 * both run the card's onClose callback when it is set. Any other type opens MainActivity from the
 * card's context.
 */
package app.widget;

import app.donation.AppUtilsKt;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyroro.materialpods.MainActivity;

import kotlin.jvm.functions.Function0;

public final class PopupClickListener implements View.OnClickListener {
    public final int type;
    public final PopupCardView cardView;

    public PopupClickListener(PopupCardView popupCardView, int type) {
        this.type = type;
        this.cardView = popupCardView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Function0 onClose = this.cardView.onClose;
                if (onClose != null) {
                    onClose.invoke();
                    return;
                }
                return;
            case 1:
                Function0 onClose2 = this.cardView.onClose;
                if (onClose2 != null) {
                    onClose2.invoke();
                    return;
                }
                return;
            default:
                Context context = this.cardView.getContext();
                try {
                    Intent intent = new Intent(context, MainActivity.class);
                    // NEW_TASK allows starting from a context that is not an activity. CLEAR_TOP
                    // finishes any activities above an existing MainActivity so that it comes to
                    // the front.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    AppUtilsKt.showToast(context, 2131886534);
                    return;
                }
        }
    }
}
