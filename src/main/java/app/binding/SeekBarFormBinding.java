/*
 * Inflates the seek_bar_form layout and binds a label, an image, an EditText, a SeekBar and a
 * value text under a LinearLayout root. The IDs label, image, input, seek_bar and subtitle_text
 * are looked up in order with ViewBindings.findChildViewById. The first missing one breaks out of
 * the labeled block and is named in a NullPointerException. The constructor runs only when all
 * five exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cyroro.materialpods.R;

public final class SeekBarFormBinding implements ViewBinding {
    public final LinearLayout root;

    public final TextView label;

    public final ImageView image;

    public final EditText input;

    public final SeekBar seekBar;

    /**
     * Filled from the view with ID subtitle_text.
     */
    public final TextView valueText;

    public SeekBarFormBinding(LinearLayout root, TextView label, ImageView image, EditText input, SeekBar seekBar, TextView valueText) {
        this.root = root;
        this.label = label;
        this.image = image;
        this.input = input;
        this.seekBar = seekBar;
        this.valueText = valueText;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static SeekBarFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Layout parameters come from parent during inflation regardless of attachToParent. When
     * attachToParent is true, parent must be non-null because addView is called on it.
     */
    public static SeekBarFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.seek_bar_form, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        missingId: {
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.input;
            EditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }
            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = R.id.subtitle_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }
            // This cast throws ClassCastException if the layout root is not a LinearLayout.
            return new SeekBarFormBinding((LinearLayout) rootView, label, image, input, seekBar, valueText);
        }
        // With label and image present but input absent, id is R.id.input here and the seek_bar
        // and subtitle_text lookups never ran.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
