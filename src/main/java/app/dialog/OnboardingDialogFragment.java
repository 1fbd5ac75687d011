/*
 * Runs a step-by-step onboarding dialog over a fixed list of OnboardingStep entries, with
 * currentIndex as the shared position. onViewCreated attaches StepClickListener actions to the
 * back, forward and close views, then calls updateViews to render the step at currentIndex. Each
 * back or forward click shifts currentIndex by one and calls updateViews again. updateViews reads
 * the view binding afresh for each write and skips the write when the binding is null.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import app.ui.base.BaseDialogFragment;

import app.binding.ScrollFormBinding;

import androidx.viewbinding.ViewBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;


import java.util.List;

import kotlin.collections.CollectionsKt;

public final class OnboardingDialogFragment extends BaseDialogFragment<ScrollFormBinding> {
    /**
     * Zero-based position into steps. StepClickListener changes it directly, and it must stay
     * within 0..steps.size()-1 because updateViews indexes steps with it.
     */
    public int currentIndex;
    public final List steps;

    public OnboardingDialogFragment() {
        super(false);
        this.currentIndex = 0;
        // List order is display order. Only the final entry passes true as its third argument. The
        // list is built once here and the field is final, so it always holds eleven steps.
        this.steps = CollectionsKt.listOf(new OnboardingStep[]{new OnboardingStep(2131231175, 2131886501, false), new OnboardingStep(2131231172, 2131886503, false), new OnboardingStep(2131231176, 2131886501, false), new OnboardingStep(2131231173, 2131886501, false), new OnboardingStep(2131231174, 2131886501, false), new OnboardingStep(2131231177, 2131886501, false), new OnboardingStep(2131231178, 2131886502, false), new OnboardingStep(2131231179, 2131886502, false), new OnboardingStep(2131231180, 2131886502, false), new OnboardingStep(2131231181, 2131886504, false), new OnboardingStep(2131231171, 2131886500, true)});
    }

    @Override
    public final ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ScrollFormBinding binding = ScrollFormBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        ScrollFormBinding scrollFormBinding = (ScrollFormBinding) this.viewBinding;
        if (scrollFormBinding != null) {
            // Action 0 steps back, action 1 steps forward and action 2 dismisses the dialog;
            // StepClickListener holds the handling.
            scrollFormBinding.textD.setOnClickListener(new StepClickListener(this, 0));
        }
        ScrollFormBinding scrollFormBinding2 = (ScrollFormBinding) this.viewBinding;
        if (scrollFormBinding2 != null) {
            scrollFormBinding2.textB.setOnClickListener(new StepClickListener(this, 1));
        }
        ScrollFormBinding scrollFormBinding3 = (ScrollFormBinding) this.viewBinding;
        if (scrollFormBinding3 != null) {
            scrollFormBinding3.textA.setOnClickListener(new StepClickListener(this, 2));
        }
        ScrollFormBinding scrollFormBinding4 = (ScrollFormBinding) this.viewBinding;
        if (scrollFormBinding4 != null) {
            // Confines the image's drawing to the view's outline shape.
            scrollFormBinding4.image.setClipToOutline(true);
        }
        // Renders step 0 on first display; without this call the views would keep their layout
        // defaults until the first click.
        updateViews();
    }

    // Shows the current step and hides the navigation buttons at either end.
    public final void updateViews() {
        ScrollFormBinding scrollFormBinding = (ScrollFormBinding) this.viewBinding;
        if (scrollFormBinding != null) {
            // On the first step the back view is INVISIBLE rather than GONE, so it keeps its
            // layout space. An invisible view receives no clicks, so currentIndex can't drop below
            // 0.
            scrollFormBinding.textD.setVisibility(this.currentIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        List list = this.steps;
        ScrollFormBinding scrollFormBinding2 = (ScrollFormBinding) this.viewBinding;
        if (scrollFormBinding2 != null) {
            // Same guard at the other end: at index 10 of 11 the forward view hides, so
            // currentIndex never passes the last step.
            scrollFormBinding2.textB.setVisibility(this.currentIndex == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        }
        OnboardingStep onboardingStep = (OnboardingStep) list.get(this.currentIndex);
        ScrollFormBinding scrollFormBinding3 = (ScrollFormBinding) this.viewBinding;
        if (scrollFormBinding3 != null) {
            // Hides the container only when there is a single step; with the eleven fixed steps it
            // stays visible.
            scrollFormBinding3.container.setVisibility(list.size() == 1 ? View.GONE : View.VISIBLE);
        }
        ScrollFormBinding scrollFormBinding4 = (ScrollFormBinding) this.viewBinding;
        if (scrollFormBinding4 != null) {
            // The link view appears only for steps whose showLink is set. Its action-3 listener
            // below is reattached on every render.
            scrollFormBinding4.textC.setVisibility(!onboardingStep.showLink ? View.GONE : View.VISIBLE);
        }
        ScrollFormBinding scrollFormBinding5 = (ScrollFormBinding) this.viewBinding;
        if (scrollFormBinding5 != null) {
            scrollFormBinding5.textC.setOnClickListener(new StepClickListener(this, 3));
        }
        ScrollFormBinding scrollFormBinding6 = (ScrollFormBinding) this.viewBinding;
        if (scrollFormBinding6 != null) {
            // The step's string is formatted with a one-based position and the total; for example,
            // currentIndex 0 passes 1 and 11.
            scrollFormBinding6.textE.setText(requireContext().getResources().getString(onboardingStep.titleRes, Integer.valueOf(this.currentIndex + 1), Integer.valueOf(list.size())));
        }
        // getView() returns null before the view is created or after it is destroyed; in that case
        // the image update is skipped.
        View rootView = getView();
        if (rootView != null) {
            ScrollFormBinding scrollFormBinding7 = (ScrollFormBinding) this.viewBinding;
            if (scrollFormBinding7 != null) {
                scrollFormBinding7.image.setImageDrawable(ContextCompat.getDrawable(rootView.getContext(), onboardingStep.iconRes));
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Adds only a non-null check on dialog before the base dismissal handling.
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
    }
}
