package app.ui;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/** A numbered click listener of a dialog's own buttons: each closes the dialog. */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((DialogFragment) this.target).dismiss();
    }
}
