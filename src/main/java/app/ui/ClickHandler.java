package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** A numbered click listener: kind 3 hands a purchase item's product to the dialog's listener. */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object value;

    public ClickHandler(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 3:
                ((Function1) this.target).invoke(this.value);
                break;
        }
    }
}
