/*
 * Inflates app_fragment_scrollable_two_text and exposes only its root LinearLayout and the title
 * text view. inflate still requires four child IDs to be present and throws on the first one
 * missing.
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

public final class ScrollableTwoTextBinding implements ViewBinding {
    @NonNull
    public final TextView titleText;
    /**
     * The layout's top view. Although declared after titleText, it is the first constructor
     * argument.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * Takes just two views, so the scroll view and the other two text views found by inflate are
     * not kept.
     */
    public ScrollableTwoTextBinding(@NonNull LinearLayout root, @NonNull TextView titleText) {
        this.root = root;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ScrollableTwoTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollableTwoTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching is done by the check below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.app_fragment_scrollable_two_text, parent, false);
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
            // A NestedScrollView must exist under textScrollView. A view of another type there
            // makes the assignment throw ClassCastException.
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
            // detailText is checked last, so it is named only when titleText, textScrollView and
            // subtitleText were all found.
            id = R.id.detailText;
            TextView detailText = ViewFinder.findChildViewById(root, id);
            if (detailText == null) {
                break missingId;
            }
            // The top element must be a LinearLayout, or this cast throws.
            return new ScrollableTwoTextBinding((LinearLayout) root, titleText);
        }
        // Example: if textScrollView is missing, the check breaks with id equal to
        // R.id.textScrollView, and its resource name ends the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
