/*
 * Runs the given step's action when its view is clicked. Both kind values lead to the same call,
 * so the kind does not change what happens.
 */
package permission;

import android.view.View;

import com.cyroro.materialpods.model.PermissionStep;

public final class StepActionClickListener implements View.OnClickListener {

    public final int kind;
    public final PermissionStep step;

    public StepActionClickListener(PermissionStep step, int kind) {
        this.kind = kind;
        this.step = step;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                this.step.getAction().invoke();
                return;
            default:
                this.step.getAction().invoke();
        }
    }
}
