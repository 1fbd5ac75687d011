/*
 * Binds a layout whose root is a FrameLayout holding an image view and a divider, inflated from a
 * numeric layout ID with lookups done through ViewFinder. inflate checks the image first, then the
 * divider, and throws a NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ui.RootBinding;
import util.ViewFinder;

public final class FrameImageBinding implements RootBinding {
   public final FrameLayout rootView;

   public final FrameLayout _lay;

   public final ImageView ivImage;

   public final View viewDivider;

   /**
    * When built by inflate, rootView and _lay both receive the same inflated FrameLayout.
    */
   public FrameImageBinding(FrameLayout rootView, ImageView ivImage,
       FrameLayout _lay, View viewDivider) {
      this.rootView = rootView;
      this._lay = _lay;
      this.ivImage = ivImage;
      this.viewDivider = viewDivider;
   }

   @Override
   public View getRoot() {
      return rootView;
   }

   public static FrameImageBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static FrameImageBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558488, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
     // id holds the view being looked up, so the error below can name the missing one
     int id;
     missingId: {
       id = 2131362131;
       // The lookup result needs a cast here, so a view with this ID of another class makes the
       // cast throw ClassCastException before the null check runs.
       ImageView ivImage = (ImageView) ViewFinder.findChildViewById(root, id);
       if (ivImage == null) {
         break missingId;
       }

       FrameLayout _lay = (FrameLayout) root;

       id = 2131362509;
       View viewDivider = ViewFinder.findChildViewById(root, id);
       if (viewDivider == null) {
         break missingId;
       }

       return new FrameImageBinding((FrameLayout) root, ivImage, _lay, viewDivider);
     }
     String missingId = root.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
