/*
 * Inflates app_fragment_scrollable_four_text and binds its root LinearLayout and four text views.
 * inflate checks five child IDs through androidx ViewBindings, including a NestedScrollView under
 * textScrollView. At the first ID not found, it throws with that ID's resource name. Only the text
 * views and the root reach the constructor.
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

import com.cyroro.materialpods.R;
import androidx.viewbinding.ViewBindings;

public final class ScrollableFourTextBinding implements ViewBinding {
    @NonNull
    public final TextView titleText;
    /**
     * The layout's top view. Although declared second, it is the first constructor argument.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView firstText;
    /**
     * secondText holds the view with ID subtitleText, and thirdText holds the one with ID
     * detailText.
     */
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;

    /**
     * Stores the references without checking them. Only inflate ensures each was found.
     */
    public ScrollableFourTextBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
            @NonNull TextView firstText, @NonNull TextView secondText,
            @NonNull TextView thirdText) {
        this.root = root;
        this.titleText = titleText;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ScrollableFourTextBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollableFourTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. Attaching follows below, and a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.app_fragment_scrollable_four_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        missingId: {
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.firstText;
            TextView firstText = ViewBindings.findChildViewById(root, id);
            if (firstText == null) {
                break missingId;
            }
            // The scroll view must exist and be a NestedScrollView, but it is not passed to the
            // constructor.
            id = R.id.textScrollView;
            NestedScrollView textScrollView = ViewBindings.findChildViewById(root, id);
            if (textScrollView == null) {
                break missingId;
            }
            id = R.id.subtitleText;
            TextView secondText = ViewBindings.findChildViewById(root, id);
            if (secondText == null) {
                break missingId;
            }
            id = R.id.detailText;
            TextView thirdText = ViewBindings.findChildViewById(root, id);
            if (thirdText == null) {
                break missingId;
            }
            // The top element must be a LinearLayout, or this cast throws.
            return new ScrollableFourTextBinding((LinearLayout) root, titleText, firstText, secondText,
                    thirdText);
        }
        // Example: if subtitleText is missing, titleText, firstText and textScrollView are found,
        // then id is left as R.id.subtitleText and its resource name ends the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
