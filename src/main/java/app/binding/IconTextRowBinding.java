/*
 * Inflates the icon_text_row layout and binds an icon and two text views under a LinearLayout root
 * into public final fields. Lookups run in the order icon, name_text, detail_text through
 * ViewBindings.findChildViewById inside a labeled block. A null result breaks out so the last
 * assigned ID can be resolved to a resource name for the thrown NullPointerException; only a
 * complete set reaches the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroro.materialpods.R;

public final class IconTextRowBinding implements ViewBinding {
    public final LinearLayout root;

    public final ImageView icon;

    /**
     * Filled from the view with ID name_text.
     */
    public final TextView titleText;

    /**
     * Filled from the view with ID detail_text.
     */
    public final TextView subtitleText;

    public IconTextRowBinding(LinearLayout root, ImageView icon, TextView titleText, TextView subtitleText) {
        this.root = root;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static IconTextRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout parameters during inflation even when attachToParent is false;
     * attaching is done afterwards by addView.
     */
    public static IconTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.icon_text_row, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.name_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.detail_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            return new IconTextRowBinding((LinearLayout) rootView, icon, titleText, subtitleText);
        }
        // The message is "Missing required view with ID: " followed by the package:id/entry name
        // of the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
