/*
 * A base dialog fragment whose subclass supplies the view binding. onCreateView builds the
 * binding, keeps it in viewBinding and returns its root. onStart can then stretch the dialog
 * window to the full screen width.
 */
package app.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

public abstract class BaseDialogFragment<B extends ViewBinding> extends DialogFragment {
    public final boolean fullWidth;
    public B viewBinding;

    public BaseDialogFragment(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    /**
     * Returns the plain ViewBinding type; onCreateView casts it to B.
     */
    public abstract ViewBinding createBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast is not checked at run time, so a wrong binding type fails only where B's own
        // members are used.
        viewBinding = (B) createBinding(inflater, container);
        return viewBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window is resized in onStart because the dialog and its window exist by then; the
        // height still wraps the content.
        if (fullWidth && dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismissDialog() {
        // Dismisses even after the state has been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }
}
