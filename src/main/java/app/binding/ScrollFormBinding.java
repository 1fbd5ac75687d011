/*
 * Inflates the scroll_form layout, whose root is a ScrollView, and binds five text views, an image
 * and an inner LinearLayout into public final fields. inflate attaches the view if asked, then
 * looks up title, text_b, text_c, text_d, preview_image, container, text_e and subtitle_text in
 * that order. The first null breaks out of the labeled block, and its ID is reported in a
 * NullPointerException; otherwise the seven bound views go to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroro.materialpods.R;

public final class ScrollFormBinding implements ViewBinding {
    /**
     * The root is a ScrollView rather than a LinearLayout, so the cast in inflate requires the
     * layout's top element to be one.
     */
    public final ScrollView root;

    /**
     * Filled from the view with ID title.
     */
    public final TextView textA;

    public final TextView textB;

    public final TextView textC;

    public final TextView textD;

    /**
     * Filled from the view with ID preview_image.
     */
    public final ImageView image;

    public final LinearLayout container;

    public final TextView textE;

    public ScrollFormBinding(ScrollView root, TextView textA, TextView textB, TextView textC, TextView textD, ImageView image, LinearLayout container, TextView textE) {
        this.root = root;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.image = image;
        this.container = container;
        this.textE = textE;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static ScrollFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null; with false, parent only supplies layout
     * parameters during inflation.
     */
    public static ScrollFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.scroll_form, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        missingId: {
            id = R.id.title;
            // findChildViewById walks the root's descendants. Since a ScrollView holds at most one
            // direct child, all of these views sit inside that child's subtree.
            TextView textA = ViewBindings.findChildViewById(rootView, id);
            if (textA == null) {
                break missingId;
            }
            id = R.id.text_b;
            TextView textB = ViewBindings.findChildViewById(rootView, id);
            if (textB == null) {
                break missingId;
            }
            id = R.id.text_c;
            TextView textC = ViewBindings.findChildViewById(rootView, id);
            if (textC == null) {
                break missingId;
            }
            id = R.id.text_d;
            TextView textD = ViewBindings.findChildViewById(rootView, id);
            if (textD == null) {
                break missingId;
            }
            id = R.id.preview_image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.text_e;
            TextView textE = ViewBindings.findChildViewById(rootView, id);
            if (textE == null) {
                break missingId;
            }
            // required in the layout, but not kept
            id = R.id.subtitle_text;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            // Reached only after all eight IDs were found.
            return new ScrollFormBinding((ScrollView) rootView, textA, textB, textC, textD, image, container, textE);
        }
        // For example, a missing container stops the block there, so text_e and subtitle_text are
        // not checked and the message names container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
