/*
 * Inflates the frame_labels layout and exposes its FrameLayout root and four text views as public
 * final fields. The inflate overloads build the view, add it to parent if asked, then look up
 * label1, label2, label3 and name_text in order. A null result breaks out of the labeled block and
 * the ID recorded in id is reported in a NullPointerException; otherwise the constructor receives
 * all the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ui.LayoutBinding;
import util.ViewFinder;

public final class FrameLabelsBinding implements LayoutBinding {
    public final FrameLayout root;

    /**
     * Same object as root, since inflate passes rootView for both.
     */
    public final FrameLayout container;

    public final TextView label1;

    public final TextView label2;

    public final TextView label3;

    /**
     * Filled from the view with ID name_text, not label4.
     */
    public final TextView label4;

    public FrameLabelsBinding(FrameLayout root, FrameLayout container, TextView label1, TextView label2, TextView label3, TextView label4) {
        this.root = root;
        this.container = container;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static FrameLabelsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameLabelsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.frame_labels, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        missingId: {
            // This cast runs before any lookup, so a layout whose root is not a FrameLayout fails
            // with ClassCastException rather than with a missing-ID error.
            FrameLayout container = (FrameLayout) rootView;
            id = R.id.label1;
            TextView label1 = ViewFinder.findViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }
            id = R.id.label2;
            TextView label2 = ViewFinder.findViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }
            id = R.id.label3;
            TextView label3 = ViewFinder.findViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }
            id = R.id.name_text;
            TextView label4 = ViewFinder.findViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }
            return new FrameLabelsBinding((FrameLayout) rootView, container, label1, label2, label3, label4);
        }
        // If label1 and label2 exist but label3 does not, id is still R.id.label3 here and the
        // message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
