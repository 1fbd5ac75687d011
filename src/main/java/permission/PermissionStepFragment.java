/*
 * Runs in one of two modes, fixed by which constructor is used. Mode 0 is a non-cancelable
 * three-step permission dialog for location, overlay and battery. LocationStepAction and
 * HeadphoneNavListener drive it, refreshView draws it from stepIndex, and onResume resets that
 * index. Mode 1 groups a list of HeadphoneSettings and shows the groups through a
 * HeadphoneChooserAdapter, using stepIndex only as an argument to that adapter. Each lifecycle
 * override switches on mode, and the later binding casts rely on createBinding inflating the
 * matching layout.
 */
package permission;

import app.ui.ClickHandler;
import app.ui.DialogClickListener;

import app.donation.AppUtilsKt;
import app.binding.IconRecyclerBinding;
import app.binding.RelativeItemBinding;
import app.headphones.HeadphoneChooserAdapter;
import app.scan.AppConstants;
import app.ui.base.BaseDialogFragment;
import app.chooser.ChooserCallback;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cyroro.materialpods.R;
import com.cyroro.materialpods.model.HeadphoneSettings;
import com.cyroro.materialpods.model.HeadphoneSettingsGroup;
import com.cyroro.materialpods.model.PermissionStep;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;
import kotlin.Function;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PermissionStepFragment
        extends BaseDialogFragment<ViewBinding> {
    /**
     * Holds a Function0 in mode 0, which is invoked on dismissal, and a ChooserCallback in mode 1.
     */
    public final Function callback;
    /**
     * Set only to 0 or 1 by the constructors and never changed, so every override takes the same
     * branch for the fragment's whole life.
     */
    public final int mode;
    /**
     * In mode 0 this holds three PermissionSteps. In mode 1 it holds the caller's list, whose
     * elements onViewCreated casts to HeadphoneSettings.
     */
    public final ArrayList<PermissionStep> steps;
    /**
     * In mode 0 this is the step on screen. In mode 1 it is the value given to the constructor,
     * which is passed on to the adapter.
     */
    public int stepIndex;

    public PermissionStepFragment(Function0 callback) {
        super(true);
        this.mode = 0;
        this.callback = callback;
        // Each step pairs a request kind with its check kind: 5 with 6, 7 with 8, and 9 with 0.
        this.steps = CollectionsKt.arrayListOf(
                (new PermissionStep[]{
                        new PermissionStep(R.string.permissions_step_location, R.string.permissions_description_scan, AppConstants.BLUETOOTH_PERMISSIONS_URL, new LocationStepAction(this, 5), new LocationStepAction(this, 6), null, 32, null),
                        new PermissionStep(R.string.permissions_step_overlay, R.string.permissions_description_overlay, AppConstants.OVERLAY_PERMISSION_URL, new LocationStepAction(this, 7), new LocationStepAction(this, 8), null, 32, null),
                        new PermissionStep(R.string.permissions_step_battery, R.string.permissions_description_battery, AppConstants.DOZE_STANDBY_URL, new LocationStepAction(this, 9), new LocationStepAction(this, 0), null, 32, null)}));
    }

    public PermissionStepFragment(ArrayList models, ChooserCallback callback, int stepIndex) {
        // The list is stored as given rather than copied, and stepIndex keeps the caller's value.
        super(false);
        this.mode = 1;
        Intrinsics.checkNotNullParameter(models, "models");
        this.steps = models;
        this.callback = callback;
        this.stepIndex = stepIndex;
    }

    @Override
    public void onResume() {
        switch (this.mode) {
            case 0:
                super.onResume();
                // Recomputes the starting step on each resume. Location granted and overlay denied
                // gives 1, both granted gives 2, and location denied gives 0. If every check
                // passes the dialog is dismissed; otherwise only the view is redrawn.
                this.stepIndex = 0;
                ArrayList<PermissionStep> steps = this.steps;
                if ((boolean) steps.get(this.stepIndex).isAllowed().invoke())
                    ++this.stepIndex;

                if (this.stepIndex == 1 && (boolean) steps.get(1).isAllowed().invoke())
                    ++this.stepIndex;

                Iterator<PermissionStep> iterator;
                if (steps == null || steps.isEmpty()) {

                    this.dismissDialog();
                    this.refreshView();
                    return;
                }

                iterator = steps.iterator();


                do {
                    if (!iterator.hasNext()) {
                        this.dismissDialog();
                        this.refreshView();
                        return;
                    }
                } while ((boolean) iterator.next().isAllowed().invoke());

                this.refreshView();
                break;
            // Mode 1 keeps its index and does no permission work on resume.
            default:
                super.onResume();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                this.setCancelable(false);

                RelativeItemBinding binding = (RelativeItemBinding) this.viewBinding;
                if (binding != null) {
                    // secondButton goes back (kind 0), firstButton goes forward (kind 1), and
                    // fourthText finishes (kind 2).
                    binding.secondButton.setOnClickListener(new HeadphoneNavListener(this, 0));
                }

                binding = (RelativeItemBinding) this.viewBinding;
                if (binding != null) {
                    binding.firstButton.setOnClickListener(new HeadphoneNavListener(this, 1));
                }

                binding = (RelativeItemBinding) this.viewBinding;
                if (binding != null) {
                    binding.fourthText.setOnClickListener(new HeadphoneNavListener(this, 2));
                }

                this.refreshView();
                break;
            default:
                Intrinsics.checkNotNullParameter(view, "view");
                LinkedHashMap groupedSettings = new LinkedHashMap();
                Iterator settingsIterator = this.steps.iterator();

                // group the settings by their resource name, keeping the first-seen order
                while (settingsIterator.hasNext()) {
                    Object element = settingsIterator.next();
                    HeadphoneSettings settings = (HeadphoneSettings) element;
                    Integer resourceName = settings.getResourceName();
                    // Settings that share a resource name, including a null one, go into one list.
                    // For example, A(x), B(y), C(x) become [A, C] and [B], with x's group first.
                    Object group = groupedSettings.get(resourceName);
                    if (group == null) {
                        group = new ArrayList();
                        groupedSettings.put(resourceName, group);
                    }

                    ((List) group).add(element);
                }

                Collection groups = new ArrayList(groupedSettings.size());
                Iterator entryIterator = groupedSettings.entrySet().iterator();

                while (entryIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) entryIterator.next();
                    // Each group is copied into a fresh list before it is wrapped, so the map's
                    // lists are not shared with the groups.
                    ArrayList groupSettings = new ArrayList((Collection) entry.getValue());
                    groups.add(new HeadphoneSettingsGroup(groupSettings));
                }

                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                ChooserCallback chooserCallback = new ChooserCallback(2, this);
                // The adapter receives stepIndex as its second argument, is given the grouped
                // items, and is told its data changed.
                HeadphoneChooserAdapter adapter = new HeadphoneChooserAdapter(context, this.stepIndex, chooserCallback);
                adapter.items = new ArrayList(groups);
                adapter.notifyDataSetChanged();
                Context themeContext = view.getContext();
                Intrinsics.checkNotNullExpressionValue(themeContext, "getContext(...)");
                // The night-mode flag is stored on the adapter and also chooses which of two
                // drawables the image view shows.
                boolean nightMode = adapter.nightMode = AppUtilsKt.isNightMode(themeContext);
                IconRecyclerBinding iconBinding = (IconRecyclerBinding) this.viewBinding;
                if (iconBinding != null) {
                    iconBinding.image.setImageResource(nightMode ? 2131231128 : 2131231100);
                }

                iconBinding = (IconRecyclerBinding) this.viewBinding;
                if (iconBinding != null) {
                    iconBinding.image.setOnClickListener(new ClickHandler(adapter, 9, this));
                }

                iconBinding = (IconRecyclerBinding) this.viewBinding;
                if (iconBinding != null) {
                    // The recycler receives the adapter only after the adapter's items and
                    // night-mode flag are set.
                    iconBinding.recycler.setAdapter(adapter);
                }

                iconBinding = (IconRecyclerBinding) this.viewBinding;
                if (iconBinding != null) {
                    iconBinding.text.setOnClickListener(new DialogClickListener(4, this));
                }
        }

    }

    @Override
    public final ViewBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        Object binding;
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The binding type must match the mode, because later code casts viewBinding to
        // RelativeItemBinding in mode 0 and to IconRecyclerBinding in mode 1.
        switch (this.mode) {
            case 0:
                binding = RelativeItemBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
                return (ViewBinding) binding;
            default:
                binding = IconRecyclerBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
                return (ViewBinding) binding;
        }
    }

    /**
     * Used in mode 0, where viewBinding is a RelativeItemBinding. It draws the step at stepIndex
     * from the step's resources and its allowed check.
     */
    public void refreshView() {
        RelativeItemBinding binding;
        stepViews:
        {
            binding = (RelativeItemBinding) this.viewBinding;
            if (binding != null) {
                // The finish text shows only when all three checks pass. This runs outside the try
                // block, so any exception here reaches the caller.
                binding.fourthText.setVisibility(!(boolean) this.steps.get(0).isAllowed().invoke() || !(boolean) this.steps.get(1).isAllowed().invoke() || !(boolean) this.steps.get(2).isAllowed().invoke() ? View.GONE : View.VISIBLE);
            }

            try {
                // An out-of-range index leaves the step views untouched.
                if (this.stepIndex < 0 || this.stepIndex > this.steps.size() - 1)
                    break stepViews;

                binding = (RelativeItemBinding) this.viewBinding;
                if (binding != null) {
                    // Back is hidden on the first step and forward on the last, which keeps the
                    // navigation clicks inside 0..2.
                    binding.secondButton.setVisibility(this.stepIndex == 0 ? View.INVISIBLE : View.VISIBLE);
                }

                binding = (RelativeItemBinding) this.viewBinding;
                if (binding != null) {
                    binding.firstButton.setVisibility(this.stepIndex == this.steps.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                }

                PermissionStep step = this.steps.get(this.stepIndex);
                Intrinsics.checkNotNullExpressionValue(step, "get(...)");
                binding = (RelativeItemBinding) this.viewBinding;
                if (binding != null) {
                    // Formats the step name with the 1-based position and the total, for example 1
                    // and 3 on the location step.
                    binding.thirdText.setText(this.requireActivity().getResources().getString(step.getNameResource(), this.stepIndex + 1, this.steps.size()));
                }

                binding = (RelativeItemBinding) this.viewBinding;
                if (binding != null) {
                    binding.secondText.setVisibility(View.GONE);
                }

                binding = (RelativeItemBinding) this.viewBinding;
                if (binding != null) {
                    binding.secondText.setOnClickListener(new ClickHandler(this, 7, step));
                }

                binding = (RelativeItemBinding) this.viewBinding;
                if (binding != null) {
                    binding.firstText.setText(step.getDescriptionResource());
                }

                binding = (RelativeItemBinding) this.viewBinding;
                if (binding != null) {
                    // Clicking the title runs the step's request action through
                    // StepActionClickListener.
                    binding.titleText.setOnClickListener(new StepActionClickListener(step, 0));
                }

                Context context = this.getContext();
                RelativeItemBinding textBinding;
                if (context != null) {
                    textBinding = (RelativeItemBinding) this.viewBinding;
                    if (textBinding != null) {
                        // Allowed steps use the allowed colour and the others use the not-allowed
                        // one. This is skipped while detached, when getContext() returns null.
                        textBinding.thirdText.setTextColor(ContextCompat.getColor(context, (boolean) step.isAllowed().invoke() ? R.color.permission_allowed : R.color.permission_not_allowed));
                    }
                }

                String allowedText = this.getString(R.string.permissions_allowed);
                Intrinsics.checkNotNullExpressionValue(allowedText, "getString(...)");
                String deniedText = this.getString(R.string.permissions_not_allowed);
                Intrinsics.checkNotNullExpressionValue(deniedText, "getString(...)");
                textBinding = (RelativeItemBinding) this.viewBinding;
                if (textBinding != null) {
                    TextView titleView = textBinding.thirdText;
                    RelativeItemBinding currentBinding = (RelativeItemBinding) this.viewBinding;
                    CharSequence currentText = null;
                    if (currentBinding != null) {
                        currentText = currentBinding.thirdText.getText();
                    }

                    // Reads back the title set above and appends a newline plus the allowed or
                    // not-allowed string.
                    titleView.setText(currentText + ((boolean) step.isAllowed().invoke() ? "\n" + allowedText : "\n" + deniedText));
                }
            } catch (Exception e) {
                // failures while updating the step views are ignored
            }

            return;
        }


    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (this.mode) {
            case 0:
                // Only mode 0 invokes the stored callback, cast to Function0, and it does so
                // before the base class handles the dismissal.
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                ((Function0) this.callback).invoke();
                super.onDismiss(dialog);
                break;
            default:
                super.onDismiss(dialog);
        }

    }
}
