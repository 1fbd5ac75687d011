/*
 * Inflates the nested_scroll_text layout and binds a title and a body text view under a
 * LinearLayout root. inflate looks up title, scroll, body and subtitle_text in that order inside a
 * labeled block, and the constructor receives only the title and body views. The first lookup
 * returning null ends the block, and its ID is reported through a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cyroro.materialpods.R;

public final class NestedScrollTextBinding implements ViewBinding {
    public final LinearLayout root;

    public final TextView title;

    public final TextView body;

    public NestedScrollTextBinding(LinearLayout root, TextView title, TextView body) {
        this.root = root;
        this.title = title;
        this.body = body;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static NestedScrollTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, since addView is called on it before any
     * lookup.
     */
    public static NestedScrollTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.nested_scroll_text, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // required in the layout, but not kept
            id = R.id.scroll;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }
            // required in the layout, but not kept
            id = R.id.subtitle_text;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            // Reached only when all four IDs resolved. The cast requires the layout root to be a
            // LinearLayout.
            return new NestedScrollTextBinding((LinearLayout) rootView, title, body);
        }
        // If scroll is missing, body and subtitle_text are never looked up, so the message names
        // scroll alone.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
