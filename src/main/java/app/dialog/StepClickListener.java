/*
 * Turns clicks in OnboardingDialogFragment into navigation. Actions 0 and 1 move the owner's
 * currentIndex back or forward by one and re-render through updateViews, action 2 dismisses, and
 * any other action opens a fixed link constant from AppConstants. No bounds check happens here:
 * the owner keeps the index in range by hiding the back view on the first step and the forward
 * view on the last.
 */
package app.dialog;

import app.donation.AppUtilsKt;

import app.scan.AppConstants;

import android.content.Context;
import android.view.View;

public final class StepClickListener implements View.OnClickListener {
    public final int action;
    public final OnboardingDialogFragment owner;

    public StepClickListener(OnboardingDialogFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        OnboardingDialogFragment onboardingDialogFragment = this.owner;
        switch (this.action) {
            case 0:
                onboardingDialogFragment.currentIndex--;
                onboardingDialogFragment.updateViews();
                return;
            case 1:
                onboardingDialogFragment.currentIndex++;
                onboardingDialogFragment.updateViews();
                return;
            case 2:
                onboardingDialogFragment.dismiss();
                return;
            default:
                // getContext() returns null once the fragment is detached; in that case the click
                // does nothing.
                Context context = onboardingDialogFragment.getContext();
                if (context != null) {
                    AppUtilsKt.openLink(context, AppConstants.APPLE_COVERAGE_URL);
                    return;
                }
                return;
        }
    }
}
