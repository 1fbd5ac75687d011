/*
 * Inflates the app_item_frame layout and gathers typed references to its views into one holder
 * whose fields never change after construction. Both inflate overloads end in the three-argument
 * one. It inflates the layout, attaches it if asked, then looks up each required child ID in a
 * fixed order. It either builds the binding or throws an exception naming the first ID that was
 * not found. Ten child IDs must all be present for inflation to succeed, while the fields expose
 * the root and five of those views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.R;
import util.ViewFinder;

public final class FrameItemBinding implements ViewBinding {
    /**
     * The top view of the inflated layout. inflate casts it to LinearLayout, so the layout's top
     * element must be one.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final FrameLayout frameOne;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final FrameLayout frameTwo;
    @NonNull
    public final FrameLayout frameThree;
    @NonNull
    public final CheckBox checkBox;

    public FrameItemBinding(@NonNull LinearLayout root, @NonNull FrameLayout frameOne,
            @NonNull TextView titleText, @NonNull FrameLayout frameTwo,
            @NonNull FrameLayout frameThree, @NonNull CheckBox checkBox) {
        this.root = root;
        this.frameOne = frameOne;
        this.titleText = titleText;
        this.frameTwo = frameTwo;
        this.frameThree = frameThree;
        this.checkBox = checkBox;
    }

    /**
     * Returns the same view that inflate created. When attachToParent was true, that view is
     * already a child of the parent.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached. The caller must add it to a view tree.
     */
    @NonNull
    public static FrameItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while fixing attachToRoot at false lets the inflater build layout params
        // that suit the parent without adding the view. Attaching is done separately below.
        View root = inflater.inflate(R.layout.app_item_frame, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Holds the ID of the lookup in progress. A failing check leaves it set to that ID, which
        // is what the error message reports.
        int id;
        // Every break leaves this labeled block and falls through to the throw below. The only
        // normal exit is the return at the block's end.
        missingId: {
            id = R.id.frameOne;
            FrameLayout frameOne = ViewFinder.findChildViewById(root, id);
            if (frameOne == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = ViewFinder.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }
            // labelText is required as well. A layout without it fails here, even though no field
            // in this binding refers to it.
            id = R.id.labelText;
            TextView subtitleText = ViewFinder.findChildViewById(root, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.frameTwo;
            FrameLayout frameTwo = ViewFinder.findChildViewById(root, id);
            if (frameTwo == null) {
                break missingId;
            }
            id = R.id.frameThree;
            FrameLayout frameThree = ViewFinder.findChildViewById(root, id);
            if (frameThree == null) {
                break missingId;
            }
            id = R.id.checkBox;
            CheckBox checkBox = ViewFinder.findChildViewById(root, id);
            if (checkBox == null) {
                break missingId;
            }
            // The three image views and detailText that follow must also exist. Each is checked in
            // turn, and the first one absent stops the sequence.
            id = R.id.imageViewZero;
            ImageView imageViewZero = ViewFinder.findChildViewById(root, id);
            if (imageViewZero == null) {
                break missingId;
            }
            id = R.id.imageViewOne;
            ImageView imageViewOne = ViewFinder.findChildViewById(root, id);
            if (imageViewOne == null) {
                break missingId;
            }
            id = R.id.imageViewTwo;
            ImageView imageViewTwo = ViewFinder.findChildViewById(root, id);
            if (imageViewTwo == null) {
                break missingId;
            }
            id = R.id.detailText;
            TextView textView = ViewFinder.findChildViewById(root, id);
            if (textView == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's top element is not a
            // LinearLayout.
            return new FrameItemBinding((LinearLayout) root, frameOne, titleText, frameTwo, frameThree,
                    checkBox);
        }
        // Example: if the frameTwo lookup returns null, id still equals R.id.frameTwo.
        // getResourceName then gives its full package:id/frameTwo name, which ends the exception
        // message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
