/*
 * Keeps direct references to the views of the item_category layout, so a row can be filled without
 * searching the view tree again. inflate builds the layout and looks up each child once. Callers
 * then write through the public fields and place getRoot, the outer LinearLayout, into its
 * container.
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

public final class ItemCategoryBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout frameContainer;
    public final ImageView imageView;
    public final LinearLayout layoutTop;
    public final TextView textView;

    public ItemCategoryBinding(LinearLayout root, LinearLayout frameContainer, ImageView imageView, LinearLayout layoutTop, TextView textView) {
        this.root = root;
        this.frameContainer = frameContainer;
        this.imageView = imageView;
        this.layoutTop = layoutTop;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_category, parent, attachToParent);
        // The layout's top view must be a LinearLayout, and each child must match its field's
        // type, or a ClassCastException is thrown here. An id missing from item_category leaves
        // its field null.
        return new ItemCategoryBinding((LinearLayout) root, root.findViewById(R.id.frameContainer),
                root.findViewById(R.id.imageView), root.findViewById(R.id.layoutTop), root.findViewById(R.id.textView));
    }
}
