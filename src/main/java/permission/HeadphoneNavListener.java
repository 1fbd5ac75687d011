/*
 * Handles PermissionStepFragment's navigation clicks, chosen by kind: 0 moves stepIndex back, 1
 * moves it forward, and any other value finishes. A move only changes the owner's stepIndex and
 * then calls refreshView, which ignores an out-of-range index.
 */
package permission;

import android.view.View;
import android.widget.Toast;

import com.cyroro.materialpods.R;
import com.cyroro.materialpods.model.PermissionStep;

import app.scan.AppConstants;

import java.util.Iterator;
import java.util.List;

public final class HeadphoneNavListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; PermissionStepFragment creates listeners with 0, 1 and 2.
     */
    public final int kind;
    public final PermissionStepFragment owner;

    public HeadphoneNavListener(PermissionStepFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Iterator iterator;
        PermissionStepFragment owner;
        Object element;
        switch (this.kind) {
            case 0:
                owner = this.owner;
                --owner.stepIndex;
                owner.refreshView();
                return;
            case 1:
                owner = this.owner;
                ++owner.stepIndex;
                owner.refreshView();
                return;
            // Finishing stops at the first step whose allowed check fails, then shows the
            // missing-permissions toast and dismisses. If every check passes, it dismisses without
            // a toast.
            default:
                owner = this.owner;
                iterator = owner.steps.iterator();

                do {
                    if (!iterator.hasNext()) {
                        owner.dismissDialog();
                        return;
                    }

                    element = iterator.next();
                } while (((Boolean) ((PermissionStep) element).isAllowed().invoke()).booleanValue());

                Toast.makeText(owner.getActivity(), owner.getString(R.string.permissions_missing), Toast.LENGTH_SHORT).show();
                owner.dismissDialog();
                List skus = AppConstants.skus;
        }
    }

}
