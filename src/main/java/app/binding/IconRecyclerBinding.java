/*
 * Inflates the icon_recycler layout and binds an image, a text view and a RecyclerView beneath a
 * LinearLayout root, using androidx ViewBindings.findChildViewById for each lookup. IDs are
 * checked in the order header_image, label, recycler, empty_text. The first missing one breaks out
 * of the labeled block and is named in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroro.materialpods.R;

public final class IconRecyclerBinding implements ViewBinding {
    public final LinearLayout root;

    /**
     * Filled from the view with ID header_image.
     */
    public final ImageView image;

    public final TextView text;

    public final RecyclerView recycler;

    public IconRecyclerBinding(LinearLayout root, ImageView image, TextView text, RecyclerView recycler) {
        this.root = root;
        this.image = image;
        this.text = text;
        this.recycler = recycler;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static IconRecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true and parent is null, the addView call throws; with false, placing
     * getRoot() is left to the caller.
     */
    public static IconRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.icon_recycler, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        missingId: {
            id = R.id.header_image;
            // findChildViewById searches the root's children and their subtrees, so the root view
            // itself never matches an ID.
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.label;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }
            // required in the layout, but not kept
            id = R.id.empty_text;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            return new IconRecyclerBinding((LinearLayout) rootView, image, text, recycler);
        }
        // id holds whichever lookup failed first. For example, a layout lacking recycler reports
        // that ID even if empty_text is also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
