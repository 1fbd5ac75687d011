/*
 * Inflates the color_picker layout and binds its nine views into public final fields, so callers
 * reach the label, image, text input, three HSL slider bars, value text and divider without
 * further lookups. The static inflate overloads are the entry point. Each one inflates the layout,
 * adds it to a parent if asked, and then looks up each required ID in a fixed order inside a
 * labeled block. The first lookup that returns null breaks out of the block, and the ID held in id
 * at that moment becomes the text of the thrown NullPointerException. When every lookup succeeds,
 * the constructor receives all the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import codes.side.andcolorpicker.hsl.HSLColorPickerSeekBar;

import ui.LayoutBinding;
import util.ViewFinder;

public final class ColorPickerBinding implements LayoutBinding {
    public final LinearLayout root;

    public final TextView label;

    public final ImageView image;

    public final EditText input;

    public final HSLColorPickerSeekBar hueSlider;

    public final HSLColorPickerSeekBar saturationSlider;

    public final HSLColorPickerSeekBar lightnessSlider;

    /**
     * Filled from the view with ID subtitle_text, not from an ID named after this field.
     */
    public final TextView valueText;

    public final View divider;

    public ColorPickerBinding(LinearLayout root, TextView label, ImageView image, EditText input, HSLColorPickerSeekBar hueSlider, HSLColorPickerSeekBar saturationSlider, HSLColorPickerSeekBar lightnessSlider, TextView valueText, View divider) {
        this.root = root;
        this.label = label;
        this.image = image;
        this.input = input;
        this.hueSlider = hueSlider;
        this.saturationSlider = saturationSlider;
        this.lightnessSlider = lightnessSlider;
        this.valueText = valueText;
        this.divider = divider;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * Same as inflate(inflater, null, false): the view is created detached, and the caller must
     * add getRoot() to a container.
     */
    public static ColorPickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attachToParent false still lets the inflater take layout parameters from
     * parent; attaching is left to the explicit addView below. If attachToParent is true, parent
     * must be non-null, because addView is called on it directly.
     */
    public static ColorPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.color_picker, parent, false);
        // Attaching happens before any lookup, so when a required view is missing, the exception
        // is thrown after rootView has already been added to parent.
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        // Each lookup stores its ID in id first, and a null result breaks out of this block, so id
        // names the first missing view in this order. For example, if input is absent while label
        // and image are found, id is R.id.input and the hueSlider and later lookups never run.
        missingId: {
            id = R.id.label;
            TextView label = ViewFinder.findViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            id = R.id.image;
            ImageView image = ViewFinder.findViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.input;
            EditText input = ViewFinder.findViewById(rootView, id);
            if (input == null) {
                break missingId;
            }
            id = R.id.hue_slider;
            HSLColorPickerSeekBar hueSlider = ViewFinder.findViewById(rootView, id);
            if (hueSlider == null) {
                break missingId;
            }
            id = R.id.saturation_slider;
            HSLColorPickerSeekBar saturationSlider = ViewFinder.findViewById(rootView, id);
            if (saturationSlider == null) {
                break missingId;
            }
            id = R.id.lightness_slider;
            HSLColorPickerSeekBar lightnessSlider = ViewFinder.findViewById(rootView, id);
            if (lightnessSlider == null) {
                break missingId;
            }
            id = R.id.subtitle_text;
            TextView valueText = ViewFinder.findViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewFinder.findViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            // The cast assumes the layout's top element is a LinearLayout; any other type throws
            // ClassCastException here, after every lookup has succeeded.
            return new ColorPickerBinding((LinearLayout) rootView, label, image, input, hueSlider, saturationSlider, lightnessSlider, valueText, divider);
        }
        // Reached only through a break. getResourceName gives the package:type/entry form, so a
        // missing input yields a message ending in id/input.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
