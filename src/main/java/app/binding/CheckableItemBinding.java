/*
 * Holds typed references to the views of the R.layout.item_settings_check layout: a LinearLayout
 * root with a check box, an icon, two containers, six text views and a divider. Callers normally
 * get an instance from inflate. It inflates the layout and optionally attaches it to a parent. It
 * then looks up each child by ID in a fixed order and passes them all to the constructor. A
 * missing child stops the lookups and raises a NullPointerException naming that ID, so a binding
 * returned by inflate has every field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroro.materialpods.R;

public final class CheckableItemBinding implements ViewBinding {
   public final LinearLayout rootView;

   public final CheckBox cbCheck;

   public final LinearLayout content;

   public final FrameLayout frameLayout;

   public final ImageView ivIcon;

   public final TextView tvTitle;

   public final TextView tvSubtitle;

   public final TextView tvDetail;

   public final TextView tvPname;

   public final TextView tvUrl;

   public final TextView tvExtra;

   public final View viewDivider;

   /**
    * Parameters come in a different order from the field declarations, with ivIcon before
    * frameLayout and content. Positional callers must follow this signature, as inflate does.
    */
   public CheckableItemBinding(LinearLayout rootView, CheckBox cbCheck,
       ImageView ivIcon, FrameLayout frameLayout, LinearLayout content,
       TextView tvTitle, TextView tvSubtitle, TextView tvDetail, TextView tvPname,
       TextView tvUrl, TextView tvExtra, View viewDivider) {
      this.rootView = rootView;
      this.cbCheck = cbCheck;
      this.ivIcon = ivIcon;
      this.frameLayout = frameLayout;
      this.content = content;
      this.tvTitle = tvTitle;
      this.tvSubtitle = tvSubtitle;
      this.tvDetail = tvDetail;
      this.tvPname = tvPname;
      this.tvUrl = tvUrl;
      this.tvExtra = tvExtra;
      this.viewDivider = viewDivider;
   }

   @Override
   public View getRoot() {
      return rootView;
   }

   /**
    * Inflates with no parent, so the root gets no layout params from a container and is never
    * attached.
    */
   public static CheckableItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static CheckableItemBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
      // Passing parent with attach set to false lets the inflater build layout params suited to
      // parent while leaving the add to the explicit step below. If attachToParent is true, parent
      // must be non-null or addView throws.
      View root = inflater.inflate(R.layout.item_settings_check, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
     // id holds the view being looked up, so the error below can name the missing one
     int id;
     // Lookups run in a fixed order, so when several views are missing the error names the first
     // one in this order; for example, a missing cbCheck is reported before a missing tvTitle.
     missingId: {
       id = R.id.cbCheck;
       CheckBox cbCheck = ViewBindings.findChildViewById(root, id);
       if (cbCheck == null) {
         break missingId;
       }

       id = R.id.ivIcon;
       ImageView ivIcon = ViewBindings.findChildViewById(root, id);
       if (ivIcon == null) {
         break missingId;
       }

       id = R.id.frameLayout;
       FrameLayout frameLayout = ViewBindings.findChildViewById(root, id);
       if (frameLayout == null) {
         break missingId;
       }

       id = R.id.content;
       LinearLayout content = ViewBindings.findChildViewById(root, id);
       if (content == null) {
         break missingId;
       }

       // This cast throws ClassCastException if the layout's top view is not a LinearLayout, and
       // it only runs after the first four lookups have succeeded.
       LinearLayout rootView = (LinearLayout) root;

       id = R.id.tvTitle;
       TextView tvTitle = ViewBindings.findChildViewById(root, id);
       if (tvTitle == null) {
         break missingId;
       }

       id = R.id.tvSubtitle;
       TextView tvSubtitle = ViewBindings.findChildViewById(root, id);
       if (tvSubtitle == null) {
         break missingId;
       }

       id = R.id.tvDetail;
       TextView tvDetail = ViewBindings.findChildViewById(root, id);
       if (tvDetail == null) {
         break missingId;
       }

       id = R.id.tvPname;
       TextView tvPname = ViewBindings.findChildViewById(root, id);
       if (tvPname == null) {
         break missingId;
       }

       id = R.id.tvUrl;
       TextView tvUrl = ViewBindings.findChildViewById(root, id);
       if (tvUrl == null) {
         break missingId;
       }

       id = R.id.tvExtra;
       TextView tvExtra = ViewBindings.findChildViewById(root, id);
       if (tvExtra == null) {
         break missingId;
       }

       id = R.id.viewDivider;
       View viewDivider = ViewBindings.findChildViewById(root, id);
       if (viewDivider == null) {
         break missingId;
       }

       return new CheckableItemBinding(rootView, cbCheck, ivIcon, frameLayout,
           content, tvTitle, tvSubtitle, tvDetail, tvPname, tvUrl, tvExtra, viewDivider);
     }
     // getResourceName gives the full package:type/entry name used in the error text. It throws
     // Resources.NotFoundException instead if the root's resources do not know the ID.
     String missingId = root.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
