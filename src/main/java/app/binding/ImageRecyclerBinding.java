/*
 * Binds the R.layout.fragment_settings layout: a LinearLayout root with start and end images, a
 * list and a title. inflate resolves the children through ViewBindings in a fixed order. It throws
 * a NullPointerException naming the first absent ID, so renaming any of these IDs in the layout
 * also means changing the matching lookup here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroro.materialpods.R;

public final class ImageRecyclerBinding implements ViewBinding {
   public final LinearLayout rootView;

   public final ImageView ivEnd;

   public final ImageView ivStart;

   public final RecyclerView recyclerView;

   public final TextView tvTitle;

   public ImageRecyclerBinding(LinearLayout rootView, ImageView ivEnd,
       ImageView ivStart, RecyclerView recyclerView,
       TextView tvTitle) {
      this.rootView = rootView;
      this.ivEnd = ivEnd;
      this.ivStart = ivStart;
      this.recyclerView = recyclerView;
      this.tvTitle = tvTitle;
   }

   @Override
   public View getRoot() {
      return rootView;
   }

   public static ImageRecyclerBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ImageRecyclerBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_settings, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
     // id holds the view being looked up, so the error below can name the missing one
     int id;
     missingId: {
       id = R.id.ivEnd;
       // ViewBindings.findChildViewById is generic, so the result is assigned without an explicit
       // cast. A view of the wrong class still fails with ClassCastException at this assignment
       // rather than coming back null.
       ImageView ivEnd = ViewBindings.findChildViewById(root, id);
       if (ivEnd == null) {
         break missingId;
       }

       id = R.id.ivStart;
       ImageView ivStart = ViewBindings.findChildViewById(root, id);
       if (ivStart == null) {
         break missingId;
       }

       // The root cast sits between lookups, so a root that is not a LinearLayout throws
       // ClassCastException only after both image lookups succeed.
       LinearLayout layoutView = (LinearLayout) root;

       id = R.id.recyclerView;
       RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
       if (recyclerView == null) {
         break missingId;
       }

       // The field name differs from the ID: tvTitle is bound to the view with ID R.id.titleLabel,
       // so code reading tvTitle gets that view.
       id = R.id.titleLabel;
       TextView tvTitle = ViewBindings.findChildViewById(root, id);
       if (tvTitle == null) {
         break missingId;
       }

       id = R.id.titleLabel2;
       LinearLayout headerBox = ViewBindings.findChildViewById(root, id);
       if (headerBox == null) {
         break missingId;
       }

       return new ImageRecyclerBinding(layoutView, ivEnd, ivStart, recyclerView,
           tvTitle);
     }
     String missingId = root.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
