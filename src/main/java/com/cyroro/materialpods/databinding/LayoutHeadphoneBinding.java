/*
 * Binds the layout_headphone layout, a LinearLayout with three text views for one headphone's
 * name, model and state. inflate resolves the three views once; callers set the texts through the
 * fields and show getRoot.
 */
package com.cyroro.materialpods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cyroro.materialpods.R;

public final class LayoutHeadphoneBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView name;
    public final TextView model;
    public final TextView state;

    public LayoutHeadphoneBinding(LinearLayout root, TextView name, TextView model, TextView state) {
        this.root = root;
        this.name = name;
        this.model = model;
        this.state = state;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutHeadphoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_headphone, parent, attachToParent);
        // The field names drop the layout's id prefix: name is headphone_name, model is
        // headphone_model and state is headphone_state.
        return new LayoutHeadphoneBinding((LinearLayout) root, root.findViewById(R.id.headphone_name),
                root.findViewById(R.id.headphone_model), root.findViewById(R.id.headphone_state));
    }
}
