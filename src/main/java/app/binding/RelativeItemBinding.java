/*
 * Inflates app_item_relative, whose top view is a RelativeLayout, and binds a title, two image
 * buttons, an icon and four text views. The three-argument inflate inflates against the parent to
 * get layout params and attaches only on request. It then walks ten child IDs with androidx
 * ViewBindings in a fixed order. The first ID absent ends the walk with a NullPointerException
 * carrying its resource name. The single-argument overload delegates with a null parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroro.materialpods.R;

public final class RelativeItemBinding implements ViewBinding {
    /**
     * The root is a RelativeLayout, so the layout's top element must be one for the cast in
     * inflate to succeed.
     */
    @NonNull
    public final RelativeLayout root;
    /**
     * Bound to the view with ID itemTitleText.
     */
    @NonNull
    public final TextView titleText;
    /**
     * Typed ImageButton, so the views under firstButton and secondButton must be ImageButtons or
     * the assignments in inflate throw ClassCastException.
     */
    @NonNull
    public final ImageButton firstButton;
    @NonNull
    public final ImageButton secondButton;
    /**
     * Bound to the view with ID itemIconImage.
     */
    @NonNull
    public final ImageView iconImage;
    /**
     * firstText holds the view with ID subtitleText. secondText, thirdText and fourthText use the
     * same-named IDs.
     */
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView fourthText;

    /**
     * Stores the references without checking them. Only inflate ensures each one was found.
     */
    public RelativeItemBinding(@NonNull RelativeLayout root, @NonNull TextView titleText,
            @NonNull ImageButton firstButton, @NonNull ImageButton secondButton,
            @NonNull ImageView iconImage, @NonNull TextView firstText, @NonNull TextView secondText,
            @NonNull TextView thirdText, @NonNull TextView fourthText) {
        this.root = root;
        this.titleText = titleText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.iconImage = iconImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * No parent is given, so the caller receives a detached root without container layout params.
     */
    @NonNull
    public static RelativeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RelativeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here so that attaching is decided by attachToParent alone. A
        // true value requires a non-null parent.
        View root = inflater.inflate(R.layout.app_item_relative, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Set before each lookup so that a break leaves the failing ID in place for the message.
        int id;
        missingId: {
            id = R.id.itemTitleText;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.firstButton;
            ImageButton firstButton = ViewBindings.findChildViewById(root, id);
            if (firstButton == null) {
                break missingId;
            }
            id = R.id.secondButton;
            ImageButton secondButton = ViewBindings.findChildViewById(root, id);
            if (secondButton == null) {
                break missingId;
            }
            // extraText is required between the buttons and the icon. A layout without it fails
            // with extraText in the message.
            id = R.id.extraText;
            TextView extraText = ViewBindings.findChildViewById(root, id);
            if (extraText == null) {
                break missingId;
            }
            id = R.id.itemIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(root, id);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.subtitleText;
            TextView firstText = ViewBindings.findChildViewById(root, id);
            if (firstText == null) {
                break missingId;
            }
            id = R.id.secondText;
            TextView secondText = ViewBindings.findChildViewById(root, id);
            if (secondText == null) {
                break missingId;
            }
            id = R.id.thirdText;
            TextView thirdText = ViewBindings.findChildViewById(root, id);
            if (thirdText == null) {
                break missingId;
            }
            id = R.id.fourthText;
            TextView fourthText = ViewBindings.findChildViewById(root, id);
            if (fourthText == null) {
                break missingId;
            }
            // detailText is the last required ID, so it is reported only when all nine earlier
            // lookups succeeded.
            id = R.id.detailText;
            TextView detailText = ViewBindings.findChildViewById(root, id);
            if (detailText == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the top element is a LinearLayout or any type
            // other than RelativeLayout.
            return new RelativeItemBinding((RelativeLayout) root, titleText, firstButton, secondButton, iconImage,
                    firstText, secondText, thirdText, fourthText);
        }
        // Example: if itemIconImage is absent, the first four lookups succeed and the fifth
        // breaks. getResourceName then turns R.id.itemIconImage into its full resource name for
        // the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
