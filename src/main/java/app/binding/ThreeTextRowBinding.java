/*
 * Inflates the three_text_row layout and binds three text views under a LinearLayout root. The IDs
 * text1, body, info_text and subtitle_text are checked in that order. A null lookup breaks the
 * labeled block and the recorded ID is reported in a NullPointerException; otherwise the first
 * three views go to the constructor.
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

public final class ThreeTextRowBinding implements ViewBinding {
    public final LinearLayout root;

    public final TextView text1;

    /**
     * Filled from the view with ID body.
     */
    public final TextView text2;

    /**
     * Filled from the view with ID info_text.
     */
    public final TextView text3;

    public ThreeTextRowBinding(LinearLayout root, TextView text1, TextView text2, TextView text3) {
        this.root = root;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static ThreeTextRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, and the view is added before the lookups
     * run.
     */
    public static ThreeTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.three_text_row, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        missingId: {
            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }
            id = R.id.body;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }
            id = R.id.info_text;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }
            // required in the layout, but not kept
            id = R.id.subtitle_text;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            // The cast requires the layout root to be a LinearLayout.
            return new ThreeTextRowBinding((LinearLayout) rootView, text1, text2, text3);
        }
        // For example, when body is missing, id is R.id.body, and info_text and subtitle_text are
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
