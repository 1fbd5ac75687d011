/*
 * Binds the item_choose_headphones layout: a title over a nested RecyclerView, both found by id
 * once in inflate. The recycler shows nothing until the caller gives it an adapter and a layout
 * manager. getRoot returns the outer LinearLayout to place in the parent.
 */
package com.cyroro.materialpods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyroro.materialpods.R;

public final class ItemChooseHeadphonesBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView title;
    public final RecyclerView recycler;

    public ItemChooseHeadphonesBinding(LinearLayout root, TextView title, RecyclerView recycler) {
        this.root = root;
        this.title = title;
        this.recycler = recycler;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemChooseHeadphonesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_choose_headphones, parent, attachToParent);
        // An id missing from the layout leaves its field null rather than failing here.
        return new ItemChooseHeadphonesBinding((LinearLayout) root, root.findViewById(R.id.title), root.findViewById(R.id.recycler));
    }
}
