/*
 * Inflates the progress_recycler layout and binds ten views under a LinearLayout root: two header
 * texts, a FrameLayout, an inner LinearLayout, a ProgressBar, a RecyclerView and four text views.
 * inflate looks up eleven IDs in a fixed order with ViewBindings.findChildViewById inside a
 * labeled block. The first lookup that yields null breaks out, and its ID is turned into a
 * resource name for a NullPointerException. The text fields do not match their IDs one to one:
 * after text1, each text field is filled from the next ID in the sequence.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroro.materialpods.R;

public final class ProgressRecyclerBinding implements ViewBinding {
    public final LinearLayout root;

    public final TextView header;

    public final TextView subheader;

    public final FrameLayout frame;

    /**
     * Filled from the view with ID content.
     */
    public final LinearLayout container;

    public final ProgressBar progress;

    public final RecyclerView recycler;

    /**
     * Filled from the view with ID body.
     */
    public final TextView text1;

    /**
     * Filled from the view with ID text3; the view with ID text2 is only checked for presence.
     */
    public final TextView text2;

    /**
     * Filled from the view with ID text4.
     */
    public final TextView text3;

    /**
     * Filled from the view with ID subtitle_text.
     */
    public final TextView text4;

    public ProgressRecyclerBinding(LinearLayout root, TextView header, TextView subheader, FrameLayout frame, LinearLayout container, ProgressBar progress, RecyclerView recycler, TextView text1, TextView text2, TextView text3, TextView text4) {
        this.root = root;
        this.header = header;
        this.subheader = subheader;
        this.frame = frame;
        this.container = container;
        this.progress = progress;
        this.recycler = recycler;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static ProgressRecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent with attachToParent true throws at addView. With false, the view is created
     * but not placed, and the caller adds getRoot().
     */
    public static ProgressRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.progress_recycler, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        missingId: {
            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.subheader;
            TextView subheader = ViewBindings.findChildViewById(rootView, id);
            if (subheader == null) {
                break missingId;
            }
            id = R.id.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }
            id = R.id.content;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }
            id = R.id.body;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }
            // required in the layout, but not kept
            id = R.id.text2;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = R.id.text3;
            // From here each field takes the next ID in line: text2 from text3, text3 from text4,
            // and text4 from subtitle_text.
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }
            id = R.id.text4;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }
            id = R.id.subtitle_text;
            TextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }
            // The argument order must match the constructor exactly. Several parameters share the
            // type TextView, so swapping two of them would still compile but bind the wrong views.
            return new ProgressRecyclerBinding((LinearLayout) rootView, header, subheader, frame, container, progress, recycler, text1, text2, text3, text4);
        }
        // For example, with header through body present but text2 absent, id is R.id.text2 and the
        // last three lookups are skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
