/*
 * Inflates app_item_header_text and exposes its root plus two text views. The three-argument
 * inflate looks up three child IDs in order through androidx ViewBindings.findChildViewById. That
 * method searches below the root's direct children and never matches the root itself. The first ID
 * it cannot find is reported in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyroro.materialpods.R;
import androidx.viewbinding.ViewBindings;

public final class HeaderTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    /**
     * Bound to the view with ID headerTitleText. subtitleText likewise comes from
     * headerSubtitleText.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    public HeaderTextBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
            @NonNull TextView subtitleText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static HeaderTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The view is not attached until the check
        // below.
        View root = inflater.inflate(R.layout.app_item_header_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        missingId: {
            id = R.id.headerTitleText;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.headerSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(root, id);
            if (subtitleText == null) {
                break missingId;
            }
            // A detailText view must exist as well, or inflation fails with its name in the
            // message.
            id = R.id.detailText;
            TextView textView = ViewBindings.findChildViewById(root, id);
            if (textView == null) {
                break missingId;
            }
            // The layout's top element must be a LinearLayout, or this cast throws.
            return new HeaderTextBinding((LinearLayout) root, titleText, subtitleText);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
