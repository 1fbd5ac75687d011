package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyroro.materialpods.model.PermissionStep;

import app.donation.AppUtilsKt;
import kotlin.jvm.functions.Function1;

public final class ClickHandler implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object data;

    public ClickHandler(Object owner, int kind, Object data) {
        this.owner = owner;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3:
                ((Function1) owner).invoke(data);
                break;
            default:
                AppUtilsKt.openLink(((Fragment) owner).requireContext(), ((PermissionStep) data).getDocsLink());
        }
    }
}
