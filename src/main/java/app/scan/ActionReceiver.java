/*
 * Routes broadcast intents to two optional listeners: an action that passes the H5.i_2.a check
 * against AppConstants.EXTRA_SERVICE_STARTED triggers firstListener, one passing the check against
 * EXTRA_SERVICE_STOPPED triggers secondListener, and anything else is ignored.
 */
package app.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import listener.ActionListener;

public final class ActionReceiver extends BroadcastReceiver {
    public final ActionListener firstListener;
    public final ActionListener secondListener;

    public ActionReceiver(ActionListener firstListener, ActionListener secondListener) {
        this.firstListener = firstListener;
        this.secondListener = secondListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The started check runs first, so the stopped branch is tried only when it fails; a null
        // listener turns its branch into a no-op.
        if (H5.i_2.a(action, AppConstants.EXTRA_SERVICE_STARTED)) {
            ActionListener actionListener = this.firstListener;
            if (actionListener != null) {
                actionListener.onAction();
            }
        } else if (H5.i_2.a(action, AppConstants.EXTRA_SERVICE_STOPPED)) {
            ActionListener actionListener2 = this.secondListener;
            if (actionListener2 != null) {
                actionListener2.onAction();
            }
        }
    }
}
