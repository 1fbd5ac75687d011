/*
 * Inflates app_item_image and binds its root plus eight child views into fields. The full inflate
 * method creates the view tree and attaches it to the parent only on request. It then fetches
 * eight IDs one after another. The first one not found stops the sequence and is reported by
 * resource name in a NullPointerException. Several field names differ from the IDs they hold, so
 * check the lookup before editing the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.R;
import util.ViewFinder;

public final class ImageItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    /**
     * Holds the view with ID titleText.
     */
    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textTwo;
    /**
     * textThree and textFour hold the views with IDs firstButton and secondButton. Those views
     * must be TextView instances, and a Button qualifies. Otherwise the assignment in inflate
     * throws ClassCastException.
     */
    @NonNull
    public final TextView textThree;
    @NonNull
    public final TextView textFour;
    @NonNull
    public final ImageView imageView;
    /**
     * A nested LinearLayout found under R.id.container, separate from root.
     */
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView textSix;
    /**
     * Holds the view with ID detailText.
     */
    @NonNull
    public final TextView textSeven;

    /**
     * The parameters follow the field declaration order. The nested container goes in the seventh
     * position, not the root.
     */
    public ImageItemBinding(@NonNull LinearLayout root, @NonNull TextView textOne,
            @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour,
            @NonNull ImageView imageView, @NonNull LinearLayout container,
            @NonNull TextView textSix, @NonNull TextView textSeven) {
        this.root = root;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.imageView = imageView;
        this.container = container;
        this.textSix = textSix;
        this.textSeven = textSeven;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * The no-parent form returns a detached root that lacks parent-derived layout params.
     */
    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.app_item_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Tracks which ID is being looked up, so the error path can name the one that failed.
        int id;
        missingId: {
            id = R.id.titleText;
            TextView textView = ViewFinder.findChildViewById(root, id);
            if (textView == null) {
                break missingId;
            }
            id = R.id.textTwo;
            TextView textTwo = ViewFinder.findChildViewById(root, id);
            if (textTwo == null) {
                break missingId;
            }
            id = R.id.firstButton;
            TextView textThree = ViewFinder.findChildViewById(root, id);
            if (textThree == null) {
                break missingId;
            }
            id = R.id.secondButton;
            TextView textFour = ViewFinder.findChildViewById(root, id);
            if (textFour == null) {
                break missingId;
            }
            id = R.id.imageView;
            ImageView imageView = ViewFinder.findChildViewById(root, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.container;
            LinearLayout container = ViewFinder.findChildViewById(root, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.textSix;
            TextView textSix = ViewFinder.findChildViewById(root, id);
            if (textSix == null) {
                break missingId;
            }
            id = R.id.detailText;
            TextView textSeven = ViewFinder.findChildViewById(root, id);
            if (textSeven == null) {
                break missingId;
            }
            // The argument order must match the constructor, so textView, found under titleText,
            // lands in textOne.
            return new ImageItemBinding((LinearLayout) root, textView, textTwo, textThree, textFour,
                    imageView, container, textSix, textSeven);
        }
        // Example: if the container lookup returns null, the block breaks with id equal to
        // R.id.container. The exception message then names that resource.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
