package com.karumi.dexter.listener;

import app.ui.ClickHandler;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

import manager.SnackbarManager;

import snackbar.ContentViewCallback;
import snackbar.Callback;
import snackbar.Snackbar;
import snackbar.SnackbarRecord;

public class SnackbarUtils {
    /**
     * Walking up from view, this stops at the first CoordinatorLayout or at the decor content
     * view. Otherwise it keeps the outermost FrameLayout it passed; it throws if there is none,
     * for example when view is null.
     */
    public static void show(View view, String message, int duration, String additional, View.OnClickListener click, Callback callback) {
        int[] SNACKBAR_ATTRS = Snackbar.SNACKBAR_ATTRS;
        ViewGroup vtmp = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                vtmp = (ViewGroup) view;
                break;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    vtmp = (ViewGroup) view;
                    break;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    vtmp = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        final ViewGroup parent;
        if (vtmp != null) {
            parent = vtmp;
        } else {
            throw new IllegalArgumentException(
					"No suitable parent found from the given view. Please provide a valid view.");
        }
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Missing attributes give -1, and if either one is missing the first layout is used. The
        // array is recycled once both ids have been copied out.
        TypedArray a = context.obtainStyledAttributes(SNACKBAR_ATTRS);
        int snackbarLayoutResId = a.getResourceId(0, -1);
        int actionLayoutId = a.getResourceId(1, -1);
        a.recycle();
        // The view is inflated with parent for layout params but not attached; the Snackbar
        // attaches it.
        final SnackbarContentLayout content =
                (SnackbarContentLayout)
                        inflater.inflate(
                                (snackbarLayoutResId == -1 || actionLayoutId == -1)
                                        ? 2131558438
                                        : 2131558533,
                                parent,
                                false);
        final Snackbar snackbar = new Snackbar(context, parent, content, content);
        ((SnackbarContentLayout) snackbar.view.getChildAt(0))
                .getMessageView()
                .setText(message);
        snackbar.duration = duration;
        // The action is touched only when both the text and the listener are given. Empty text
        // hides it and clears the listener. With either one null, the action keeps its inflated
        // state and hasAction stays false.
        if (additional != null && click != null) {
            final Button actionView =
                    ((SnackbarContentLayout) snackbar.view.getChildAt(0))
                            .getActionView();
            if (!TextUtils.isEmpty(additional)) {
                snackbar.hasAction = true;
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(additional);
                actionView.setOnClickListener(
                        new ClickHandler(snackbar, 11, click));
            } else {
                actionView.setVisibility(View.GONE);
                actionView.setOnClickListener(null);
                snackbar.hasAction = false;
            }
        }
        // The callback is added before queueing, so it receives the show event.
        snackbar.addCallback(callback);
        SnackbarManager manager = SnackbarManager.getInstance();
        // Example: a duration of 2750 with an action, below Android Q and with touch exploration
        // on, becomes -2, so the user can reach the button. On Q and later the accessibility
        // manager may lengthen the time, and it counts the action as a control.
        int userSetDuration = snackbar.duration;
        // -2 stands for an indefinite duration
        int targetDuration =
                userSetDuration == -2
                        ? -2
                        : Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                ? snackbar.accessibilityManager.getRecommendedTimeoutMillis(
                                        userSetDuration,
                                        AccessibilityManager.FLAG_CONTENT_ICONS
                                                | AccessibilityManager.FLAG_CONTENT_TEXT
                                                | (snackbar.hasAction
                                                                ? AccessibilityManager
                                                                        .FLAG_CONTENT_CONTROLS
                                                                : 0))
                                : snackbar.hasAction
                                                && snackbar.accessibilityManager
                                                        .isTouchExplorationEnabled()
                                        ? -2
                                        : userSetDuration;
        ContentViewCallback callback2 = snackbar.contentViewCallback;
        // All queue state is read and changed under manager.lock.
        synchronized (manager.lock) {
            // If this snackbar is already showing, only its timeout is reset. Pending timeout
            // messages tied to the current record are removed first so that the old one cannot
            // fire.
            if (manager.isCurrent(callback2)) {
                // Means we want the given record to re-appear, so we can just update the
                // duration
                ((SnackbarRecord) manager.current).duration = targetDuration;
                ((Handler) manager.handler).removeCallbacksAndMessages(manager.current);
                manager.scheduleTimeoutLocked((SnackbarRecord) manager.current);
                return;
            } else if (manager.next != null && ((SnackbarRecord) manager.next).callback.get() == callback2) {
                // We can modify the next record, so we can just update the duration
                ((SnackbarRecord) manager.next).duration = targetDuration;
            } else {
                // We're not already in the queue, so add ourselves with the provided duration
                manager.next = new SnackbarRecord(targetDuration, callback2);
            }

            // If the current snackbar is still animating out, the next one is shown after its
            // dismissal rather than here.
            if (manager.current != null && manager.cancelSnackbarLocked((SnackbarRecord) manager.current, 4)) {
                // We shouldn't be waiting so we can clear state without waiting for a callback
                // This makes our per-callback timeout code sane, we only wait for onDismissed
                // from a previous request IFF that record is still animating out
                return;
            }

            // If we reached here then the given record is not currently active or not
            // in the queue, let's clear out any current and show the next record
            manager.current = null;
            // Schedule the next record, this will then animate in when we release the lock.
            // Now that we've finished the callback we start the next timeout.
            manager.showNextSnackbarLocked();
        }
    }
}
