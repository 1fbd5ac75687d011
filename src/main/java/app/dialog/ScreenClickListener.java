/*
 * Handles clicks on the type-0 screen of PodsScreenFragment. Action 0 casts the owner's data to
 * MenuValueProvider, invokes it and then dismisses; any other action only dismisses.
 */
package app.dialog;

import app.pods.settings.MenuValueProvider;

import android.view.View;

public final class ScreenClickListener implements View.OnClickListener {
    public final int action;
    public final PodsScreenFragment owner;

    public ScreenClickListener(PodsScreenFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        PodsScreenFragment podsScreenFragment = this.owner;
        switch (this.action) {
            case 0:
                ((MenuValueProvider) podsScreenFragment.data).invoke();
                // If the cast above throws because data isn't a MenuValueProvider, this dismiss is
                // never reached.
                podsScreenFragment.dismiss();
                return;
            default:
                podsScreenFragment.dismiss();
                return;
        }
    }
}
