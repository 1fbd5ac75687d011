/*
 * Serves several click actions through one class. kind picks the action and fixes what owner and
 * data must be, so a mismatched pair fails with a ClassCastException on click.
 */
package app.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cyroro.materialpods.model.PermissionStep;

import app.donation.AppUtilsKt;
import app.headphones.HeadphoneChooserAdapter;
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
            // owner is a function that is given data.
            case 3:
                ((Function1) owner).invoke(data);
                break;
            case 6:
                ((View) owner).getContext().startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
            // Flips the chooser's night previews, swaps the clicked icon, and rebinds every row so
            // the previews follow the new mode.
            case 9:
                HeadphoneChooserAdapter adapter = (HeadphoneChooserAdapter) owner;
                adapter.nightMode = !adapter.nightMode;
                ((ImageView) view).setImageResource(adapter.nightMode ? 2131231128 : 2131231100);
                adapter.update();
                break;
            // Every other kind expects a Fragment owner and PermissionStep data, and opens that
            // step's docs link.
            default:
                AppUtilsKt.openLink(((Fragment) owner).requireContext(), ((PermissionStep) data).getDocsLink());
        }
    }
}
