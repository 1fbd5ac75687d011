/*
 * Inflates app_activity_profile_input_row and holds its root LinearLayout together with a label,
 * an icon, an editable field and a trailing text view. inflate requires four child IDs, found
 * below the root through androidx ViewBindings. It fails fast on the first one missing, before any
 * binding is created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyroro.materialpods.R;
import androidx.viewbinding.ViewBindings;

public final class InputRowBinding implements ViewBinding {
    /**
     * Bound to the view with ID inputLabelText, not to an ID named titleText.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final EditText inputEdit;
    /**
     * Bound to the view with ID detailText.
     */
    @NonNull
    public final TextView subtitleText;
    /**
     * Declared last but passed first to the constructor. It is the layout's top view.
     */
    @NonNull
    public final LinearLayout root;

    public InputRowBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
            @NonNull ImageView iconImage, @NonNull EditText inputEdit,
            @NonNull TextView subtitleText) {
        this.root = root;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.inputEdit = inputEdit;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static InputRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false, so attaching depends only on attachToParent below. A
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.app_activity_profile_input_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        missingId: {
            id = R.id.inputLabelText;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(root, id);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.inputEdit;
            // Because the result is declared as EditText, a view of another type under inputEdit
            // throws ClassCastException here rather than returning null.
            EditText inputEdit = ViewBindings.findChildViewById(root, id);
            if (inputEdit == null) {
                break missingId;
            }
            id = R.id.detailText;
            TextView subtitleText = ViewBindings.findChildViewById(root, id);
            if (subtitleText == null) {
                break missingId;
            }
            return new InputRowBinding((LinearLayout) root, titleText, iconImage, inputEdit, subtitleText);
        }
        // id still holds the last ID tried, so the message names exactly the view that was absent.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
