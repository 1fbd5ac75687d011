/*
 * Binds the item_choose_headphones_example layout, a LinearLayout that holds one image and one
 * text. inflate finds both by id once, so a holder fills the row through the fields without
 * further lookups. getRoot gives the LinearLayout to attach.
 */
package com.cyroro.materialpods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cyroro.materialpods.R;

public final class ItemChooseHeadphonesExampleBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView image;
    public final TextView text;

    public ItemChooseHeadphonesExampleBinding(LinearLayout root, ImageView image, TextView text) {
        this.root = root;
        this.image = image;
        this.text = text;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemChooseHeadphonesExampleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_choose_headphones_example, parent, attachToParent);
        // This cast throws ClassCastException if the layout's top view is not a LinearLayout.
        return new ItemChooseHeadphonesExampleBinding((LinearLayout) root, root.findViewById(R.id.image), root.findViewById(R.id.text));
    }
}
