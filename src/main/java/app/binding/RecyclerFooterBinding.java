/*
 * Inflates the recycler_footer layout and binds a RecyclerView and a text view under a
 * LinearLayout root. inflate builds the view, adds it to parent when asked, then looks up recycler
 * and subtitle_text in order. A null from ViewFinder.findViewById breaks the labeled block, and
 * that ID is reported in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ui.LayoutBinding;
import util.ViewFinder;

public final class RecyclerFooterBinding implements LayoutBinding {
    public final LinearLayout root;

    public final RecyclerView recycler;

    /**
     * Filled from the view with ID subtitle_text.
     */
    public final TextView emptyText;

    public RecyclerFooterBinding(LinearLayout root, RecyclerView recycler, TextView emptyText) {
        this.root = root;
        this.recycler = recycler;
        this.emptyText = emptyText;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static RecyclerFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching happens before the lookups, so a missing view is reported after rootView is
     * already in parent.
     */
    public static RecyclerFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.recycler_footer, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        missingId: {
            id = R.id.recycler;
            // If recycler is null, subtitle_text is never checked and the message names recycler.
            RecyclerView recycler = ViewFinder.findViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }
            id = R.id.subtitle_text;
            TextView emptyText = ViewFinder.findViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            return new RecyclerFooterBinding((LinearLayout) rootView, recycler, emptyText);
        }
        // getResourceName turns the int ID into its package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
