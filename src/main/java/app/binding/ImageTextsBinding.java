/*
 * Binds a LinearLayout-rooted layout with a logo image and two text views, tvPname and tvUrl.
 * inflate inflates the layout by numeric ID and optionally adds it to parent. It then checks
 * _logo, tvPname and tvUrl in that order through ViewFinder, throwing a NullPointerException with
 * the resource name of the first one missing; otherwise all four fields are set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.RootBinding;
import util.ViewFinder;

public final class ImageTextsBinding implements RootBinding {
   public final LinearLayout rootView;

   public final ImageView _logo;

   public final TextView tvPname;

   public final TextView tvUrl;

   public ImageTextsBinding(LinearLayout rootView, ImageView _logo,
       TextView tvPname, TextView tvUrl) {
      this.rootView = rootView;
      this._logo = _logo;
      this.tvPname = tvPname;
      this.tvUrl = tvUrl;
   }

   @Override
   public View getRoot() {
      return rootView;
   }

   public static ImageTextsBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * With attachToParent true, the root is added to parent here. A caller that also adds it itself
    * would add a view that already has a parent, which ViewGroup rejects with
    * IllegalStateException.
    */
   public static ImageTextsBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558489, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
     // id holds the view being looked up, so the error below can name the missing one
     int id;
     missingId: {
       id = 2131362123;
       ImageView _logo = (ImageView) ViewFinder.findChildViewById(root, id);
       if (_logo == null) {
         break missingId;
       }

       // This cast throws ClassCastException if the layout's top view is not a LinearLayout, and
       // it only runs once _logo has been found.
       LinearLayout layoutView = (LinearLayout) root;

       id = 2131362488;
       TextView tvPname = (TextView) ViewFinder.findChildViewById(root, id);
       if (tvPname == null) {
         break missingId;
       }

       id = 2131362493;
       TextView tvUrl = (TextView) ViewFinder.findChildViewById(root, id);
       if (tvUrl == null) {
         break missingId;
       }

       return new ImageTextsBinding(layoutView, _logo, tvPname, tvUrl);
     }
     String missingId = root.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
