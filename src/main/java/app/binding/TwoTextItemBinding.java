/*
 * Inflates app_item_two_text and binds its root LinearLayout to two text views. inflate requires
 * three child IDs and throws with the name of the first ID that is missing.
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

import app.R;
import util.ViewFinder;

public final class TwoTextItemBinding implements ViewBinding {
    /**
     * Holds the view with ID firstText.
     */
    @NonNull
    public final TextView titleText;
    /**
     * Holds the view with ID rowSubtitleText.
     */
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final LinearLayout root;

    public TwoTextItemBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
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
    public static TwoTextItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoTextItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. A true attachToParent needs it to be
        // non-null.
        View root = inflater.inflate(R.layout.app_item_two_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        missingId: {
            id = R.id.firstText;
            TextView titleText = ViewFinder.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.rowSubtitleText;
            TextView subtitleText = ViewFinder.findChildViewById(root, id);
            if (subtitleText == null) {
                break missingId;
            }
            // detailText must be present too, though the constructor does not receive it.
            id = R.id.detailText;
            TextView textView = ViewFinder.findChildViewById(root, id);
            if (textView == null) {
                break missingId;
            }
            return new TwoTextItemBinding((LinearLayout) root, titleText, subtitleText);
        }
        // Example: if rowSubtitleText is missing, id stays R.id.rowSubtitleText, and its full
        // resource name ends the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
