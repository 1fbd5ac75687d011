/*
 * Inflates the scrollable four-text layout into a dialog. Tapping the third text closes it; the
 * other texts get no listener here.
 */
package capsule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.binding.ScrollableFourTextBinding;
import app.ui.base.BaseDialogFragment;

/** Tells how to hide the notification that waits for the headphones. */
public final class CapsuleDialog extends BaseDialogFragment<ScrollableFourTextBinding> {
    public CapsuleDialog() {
        super(false);
    }

    @Override
    public ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return ScrollableFourTextBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ScrollableFourTextBinding binding = this.viewBinding;
        // viewBinding may be null, and then no listener is set.
        if (binding != null) {
            binding.thirdText.setOnClickListener(v -> dismiss());
        }
    }
}
