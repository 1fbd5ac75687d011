/*
 * Inflates app_fragment_scrollable_text and binds its root LinearLayout to three text views.
 * inflate requires four child IDs, one of them a NestedScrollView that is not stored. It throws
 * naming the first ID it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.R;
import util.ViewFinder;

public final class ScrollableTextBinding implements ViewBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView detailText;
    /**
     * The layout's top view, cast to LinearLayout in inflate.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * Stores the references without checking them. Only inflate ensures each one was found.
     */
    public ScrollableTextBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView detailText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ScrollableTextBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollableTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater build matching layout params, while attachToRoot
        // false leaves adding the view to the check below. That check needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.app_fragment_scrollable_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        missingId: {
            id = R.id.titleText;
            TextView titleText = ViewFinder.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }
            // textScrollView is required and must be a NestedScrollView. It is checked between
            // titleText and subtitleText.
            id = R.id.textScrollView;
            NestedScrollView textScrollView = ViewFinder.findChildViewById(root, id);
            if (textScrollView == null) {
                break missingId;
            }
            id = R.id.subtitleText;
            TextView subtitleText = ViewFinder.findChildViewById(root, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.detailText;
            TextView detailText = ViewFinder.findChildViewById(root, id);
            if (detailText == null) {
                break missingId;
            }
            // The top element must be a LinearLayout, or this cast throws ClassCastException.
            return new ScrollableTextBinding((LinearLayout) root, titleText, subtitleText, detailText);
        }
        // Example: if detailText alone is missing, the first three lookups succeed, id remains
        // R.id.detailText, and the message names it.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
