/*
 * A settings screen that shows a list of Category rows through a CategoryAdapter that is created
 * lazily on first use. onViewCreated sets up the RecyclerView and attaches that adapter, sets
 * click listeners on the title and the two side icons, and observes the billing status for as long
 * as the view exists. updateButtonAlpha fades the start icon and its label in while any category
 * is opened and out otherwise. sendSettingsBroadcast tells components in the same package that
 * notification settings changed, and SettingWriter calls it after each notification-preference
 * write.
 */
package app.pods.settings;

import app.adapters.CategoryAdapter;

import app.billing.BillingManager;

import app.dispatch.CallbackAdapter;

import app.binding.ImageRecyclerBinding;

import app.donation.AppUtilsKt;

import app.scan.AppConstants;

import app.ui.base.BindingFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.cyroro.materialpods.R;
import com.cyroro.materialpods.model.Category;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PodsFragment extends BindingFragment<ImageRecyclerBinding> {
    /**
     * Returned by getTitleRes to supply the screen title.
     */
    public final int titleResId;
    /**
     * Holds the adapter until it is first needed; getAdapter casts its value, so the provider must
     * produce a CategoryAdapter.
     */
    public final Lazy adapter;

    public PodsFragment() {
        // The provider is built here, but nothing is computed until the first getValue call made
        // by getAdapter.
        MenuValueProvider menuValueProvider = new MenuValueProvider(this, 12);
        this.titleResId = R.string.settings_title;
        this.adapter = LazyKt.lazy(menuValueProvider);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Each step below reads binding again and skips its work when binding is null, so a
        // missing view never throws here.
        super.onViewCreated(view, bundle);
        ImageRecyclerBinding imageRecyclerBinding = this.binding;
        if (imageRecyclerBinding != null) {
            // Tells RecyclerView that adapter changes do not alter its own size, so item updates
            // do not force a relayout of the whole view.
            imageRecyclerBinding.recyclerView.setHasFixedSize(true);
        }
        ImageRecyclerBinding imageRecyclerBinding2 = this.binding;
        if (imageRecyclerBinding2 != null) {
            // Keeps up to 100 off-screen rows ready to reattach without rebinding them.
            imageRecyclerBinding2.recyclerView.setItemViewCacheSize(100);
        }
        ImageRecyclerBinding imageRecyclerBinding3 = this.binding;
        if (imageRecyclerBinding3 != null) {
            // Allow up to 100 recycled views of view type 1 and trim any excess
            RecyclerView.RecycledViewPool recycledViewPool = imageRecyclerBinding3.recyclerView.getRecycledViewPool();
            if (recycledViewPool != null) {
                recycledViewPool.setMaxRecycledViews(1, 100);
            }
        }
        ImageRecyclerBinding imageRecyclerBinding4 = this.binding;
        if (imageRecyclerBinding4 != null) {
            // The first call here creates the adapter through the lazy holder.
            imageRecyclerBinding4.recyclerView.setAdapter(getAdapter());
        }
        ImageRecyclerBinding imageRecyclerBinding5 = this.binding;
        if (imageRecyclerBinding5 != null) {
            // The title and the two icons share one listener class, and the int passed with each
            // (0, 1 and 2) tells them apart.
            imageRecyclerBinding5.tvTitle.setOnClickListener(new CategoryClickListener(this, 0));
        }
        ImageRecyclerBinding imageRecyclerBinding6 = this.binding;
        if (imageRecyclerBinding6 != null) {
            imageRecyclerBinding6.ivEnd.setOnClickListener(new CategoryClickListener(this, 1));
        }
        ImageRecyclerBinding imageRecyclerBinding7 = this.binding;
        if (imageRecyclerBinding7 != null) {
            imageRecyclerBinding7.ivStart.setOnClickListener(new CategoryClickListener(this, 2));
        }
        // Set after the adapter is attached, so it applies to the same instance the list uses.
        getAdapter().selectionListener = new MenuValueProvider(this, 2);
        // Observing with the view's lifecycle owner removes the observer when the view is
        // destroyed, even though the fragment itself may live on.
        BillingManager.INSTANCE.getStatusLiveData().observe(getViewLifecycleOwner(), new CallbackAdapter(18, this));
        // Sets the starting alpha from the items the adapter holds now.
        updateButtonAlpha();
    }

    @Override
    public final ImageRecyclerBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return ImageRecyclerBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public final int getTitleRes() {
        return this.titleResId;
    }

    /**
     * Vibrates on every call, including the first call from onViewCreated, and then animates the
     * start icon and its label to one shared alpha.
     */
    public final void updateButtonAlpha() {
        Context context = getContext();
        if (context != null) {
            AppUtilsKt.vibrate(context);
        }
        ArrayList<?> list = getAdapter().items;
        boolean anyOpened = false;
        // The loop stops at the first opened category; an empty list leaves anyOpened false, so
        // both views fade to 0.
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((Category) it.next()).isOpened()) {
                    anyOpened = true;
                    break;
                }
            }
        }
        ImageRecyclerBinding imageRecyclerBinding = this.binding;
        if (imageRecyclerBinding != null) {
            ViewPropertyAnimator animate = imageRecyclerBinding.ivStart.animate();
            if (animate != null) {
                // For example, one opened category gives alpha 1 over 220 ms, and none gives alpha
                // 0.
                ViewPropertyAnimator alpha = animate.alpha(anyOpened ? 1.0f : 0.0f);
                if (alpha != null) {
                    ViewPropertyAnimator duration = alpha.setDuration(220L);
                    if (duration != null) {
                        duration.start();
                    }
                }
            }
            // Unlike the icon, this line does no null checks, so the layout must contain
            // label_start.
            imageRecyclerBinding.getRoot().findViewById(R.id.label_start).animate().alpha(anyOpened ? 1.0f : 0.0f).setDuration(220L).start();
        }
    }

    public final CategoryAdapter getAdapter() {
        return (CategoryAdapter) this.adapter.getValue();
    }

    public final void sendSettingsBroadcast() {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // must only be called while the fragment is attached.
        Context context = requireContext();
        Intent intent = new Intent();
        intent.setAction(AppConstants.EXTRA_UPDATE_NOTIFICATION);
        Context ownerContext = getContext();
        // Limiting the intent to this app's package keeps other apps from receiving the broadcast.
        intent.setPackage(ownerContext != null ? ownerContext.getPackageName() : null);
        context.sendBroadcast(intent);
    }
}
