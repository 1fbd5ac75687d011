/*
 * Shows a non-cancelable dialog that walks the user through three permission steps: Bluetooth scan
 * and connect, drawing over other apps, and the battery optimization exemption. Each step holds
 * one BluetoothStepAction that makes the request and another that reports whether it is granted.
 * BluetoothNavListener clicks move the shared stepIndex, onResume resets it, and refreshView
 * redraws the current step from it. When the dialog goes away, onDismiss runs the callback given
 * to the constructor.
 */
package permission;

import app.dispatch.CallbackAdapter;
import app.ui.ClickHandler;
import app.binding.RelativeItemBinding;
import app.scan.AppConstants;
import app.ui.base.BaseDialogFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.cyroro.materialpods.R;
import com.cyroro.materialpods.model.PermissionStep;

import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class BluetoothPermissionFragment
        extends BaseDialogFragment<RelativeItemBinding> {

    public final ArrayList<PermissionStep> steps;
    public final Function0 dismissCallback;
    /**
     * Index of the step on screen, written by onResume and the navigation listeners. When it falls
     * outside 0..steps.size()-1, refreshView draws nothing step-specific.
     */
    public int stepIndex;
    /**
     * Registered while the fragment is being constructed, because the Activity Result API requires
     * registration before the fragment is created. BluetoothStepAction kind 0 launches it with the
     * two Bluetooth permissions.
     */
    public final ActivityResultLauncher permissionLauncher;

    public BluetoothPermissionFragment(Function0 callback) {
        super(true);
        this.dismissCallback = callback;
        // Each step pairs an even BluetoothStepAction kind that makes the request with the next
        // odd kind that returns whether it is granted. For example, kind 2 opens the overlay
        // settings and kind 3 checks canDrawOverlay.
        this.steps = CollectionsKt.arrayListOf(
                new PermissionStep[]{
                        new PermissionStep(R.string.permissions_step_bluetooth, R.string.permissions_description_scan, AppConstants.BLUETOOTH_PERMISSIONS_URL, new BluetoothStepAction(this, 0), new BluetoothStepAction(this, 1), R.drawable.ic_permission_bluetooth),
                        new PermissionStep(R.string.permissions_step_overlay, R.string.permissions_description_overlay, AppConstants.OVERLAY_PERMISSION_URL, new BluetoothStepAction(this, 2), new BluetoothStepAction(this, 3), R.drawable.ic_permission_overlay),
                        new PermissionStep(R.string.permissions_step_battery, R.string.permissions_description_battery, AppConstants.DOZE_STANDBY_URL, new BluetoothStepAction(this, 4), new BluetoothStepAction(this, 5), R.drawable.ic_permission_battery)});
        this.permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new CallbackAdapter(11, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Recomputes the starting step on every resume, so coming back from a settings screen
        // skips the steps granted there. Bluetooth granted and overlay denied gives 1, and both
        // granted gives 2. Bluetooth denied gives 0 even when overlay is granted.
        stepIndex = 0;
        ArrayList<PermissionStep> steps = this.steps;
        if ((boolean) steps.get(stepIndex).isAllowed().invoke()) ++stepIndex;

        if (this.stepIndex == 1 && (boolean) steps.get(1).isAllowed().invoke()) ++this.stepIndex;

        Iterator<PermissionStep> iterator;
        if (steps == null || steps.isEmpty()) {

            dismissDialog();
            refreshView();
            return;
        }

        // If every step's check passes, the dialog is dismissed. Otherwise the loop ends at the
        // first failing check and only the view is redrawn.
        iterator = steps.iterator();


        do {
            if (!iterator.hasNext()) {
                dismissDialog();
                this.refreshView();
                return;
            }
        } while ((boolean) iterator.next().isAllowed().invoke());

        this.refreshView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.setCancelable(false);

        RelativeItemBinding binding = this.viewBinding;
        if (binding != null) {
            // secondButton moves back, because kind 2 falls to the decrement branch. firstButton
            // moves forward, and fourthText finishes.
            binding.secondButton.setOnClickListener(new BluetoothNavListener(this, 2));
        }

        binding = this.viewBinding;
        if (binding != null) {
            binding.firstButton.setOnClickListener(new BluetoothNavListener(this, 0));
        }

        binding = this.viewBinding;
        if (binding != null) {
            binding.fourthText.setOnClickListener(new BluetoothNavListener(this, 1));
        }

        this.refreshView();
    }

    @Override
    public final ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        RelativeItemBinding binding = RelativeItemBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

    /**
     * Redraws the step at stepIndex from its resources and its allowed check. It runs after every
     * index change and on resume.
     */
    public final void refreshView() {
        RelativeItemBinding binding;
        stepViews: {
            binding = this.viewBinding;
            if (binding != null) {
                // The finish text is visible only when all three checks pass. This line runs
                // before the try block, so it needs three steps to exist, and any exception it
                // throws is not caught.
                binding.fourthText.setVisibility(!(boolean) this.steps.get(0).isAllowed().invoke() || !(boolean) this.steps.get(1).isAllowed().invoke() || !(boolean) this.steps.get(2).isAllowed().invoke() ? View.GONE : View.VISIBLE);
            }

            try {
                // An out-of-range index leaves the step views as they were.
                if (this.stepIndex < 0 || this.stepIndex > this.steps.size() - 1)
                    break stepViews;

                binding = this.viewBinding;
                if (binding != null) {
                    // The back button is hidden on the first step and the forward button on the
                    // last, so navigation clicks keep stepIndex within 0..2.
                    binding.secondButton.setVisibility(this.stepIndex == 0 ? View.INVISIBLE : View.VISIBLE);
                }

                binding = this.viewBinding;
                if (binding != null) {
                    binding.firstButton.setVisibility(this.stepIndex == this.steps.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                }

                PermissionStep step = this.steps.get(this.stepIndex);
                Intrinsics.checkNotNullExpressionValue(step, "get(...)");
                binding = this.viewBinding;
                if (binding != null) {
                    // Formats the step name with the 1-based position and the total, for example 2
                    // and 3 on the overlay step.
                    binding.thirdText.setText(this.requireActivity().getResources().getString(step.getNameResource(), this.stepIndex + 1, this.steps.size()));
                }

                binding = this.viewBinding;
                if (binding != null) {
                    // The icon view is hidden when the step has no icon resource, and the image is
                    // set only when one exists.
                    binding.iconImage.setVisibility(step.getIconResource() == null ? View.GONE : View.VISIBLE);
                }

                Integer iconResource = step.getIconResource();
                if (iconResource != null) {
                    RelativeItemBinding iconBinding = this.viewBinding;
                    if (iconBinding != null) {
                        iconBinding.iconImage.setImageResource(iconResource);
                    }
                }

                binding = this.viewBinding;
                if (binding != null) {
                    binding.secondText.setVisibility(View.GONE);
                }

                binding = this.viewBinding;
                if (binding != null) {
                    binding.secondText.setOnClickListener(new ClickHandler(this, 8, step));
                }

                binding = this.viewBinding;
                if (binding != null) {
                    binding.firstText.setText(step.getDescriptionResource());
                }

                binding = this.viewBinding;
                if (binding != null) {
                    binding.titleText.setOnClickListener(new StepActionClickListener(step, 1));
                }

                // getContext() returns null while the fragment is detached, so the status colour
                // is applied only while attached.
                Context context = this.getContext();
                RelativeItemBinding textBinding;
                if (context != null) {
                    textBinding = this.viewBinding;
                    if (textBinding != null) {
                        textBinding.thirdText.setTextColor(ContextCompat.getColor(context, (boolean) step.isAllowed().invoke() ? R.color.permission_allowed : R.color.permission_not_allowed));
                    }
                }

                String allowedText = this.getString(R.string.permissions_allowed);
                Intrinsics.checkNotNullExpressionValue(allowedText, "getString(...)");
                String deniedText = this.getString(R.string.permissions_not_allowed);
                Intrinsics.checkNotNullExpressionValue(deniedText, "getString(...)");
                textBinding = this.viewBinding;
                if (textBinding != null) {
                    TextView titleView = textBinding.thirdText;
                    RelativeItemBinding currentBinding = this.viewBinding;
                    CharSequence currentText = null;
                    if (currentBinding != null) {
                        currentText = currentBinding.thirdText.getText();
                    }

                    // Reads back the title set above and appends a newline plus the allowed or
                    // not-allowed string.
                    titleView.setText(currentText + ((boolean) step.isAllowed().invoke() ? "\n" + allowedText : "\n" + deniedText));
                }
            } catch (Exception e) {
                // Any exception while drawing the step is logged together with the current index,
                // and the method then returns normally.
                Log.i("ERROR", "message: " + e.getMessage() + " step " + this.stepIndex);
            }

            return;
        }


    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The constructor callback runs before the base class handles the dismissal.
        this.dismissCallback.invoke();
        super.onDismiss(dialog);
    }
}
