/*
 * Binds a FrameLayout-rooted layout containing a logo image, two linear layouts, a list, a text
 * view and a plain view. inflate inflates the layout by numeric ID and optionally attaches it. It
 * then resolves the six children in a fixed order through ViewFinder, stopping at the first absent
 * one and throwing a NullPointerException with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ui.RootBinding;
import util.ViewFinder;

public final class FrameRecyclerBinding implements RootBinding {
   public final FrameLayout rootView;

   public final ImageView _logo;

   public final FrameLayout frameLayout;

   public final LinearLayout linearLayout1;

   public final LinearLayout linearLayout2;

   public final RecyclerView recyclerView;

   public final TextView tvReso;

   public final View view;

   public FrameRecyclerBinding(FrameLayout rootView, ImageView _logo,
       FrameLayout frameLayout, LinearLayout linearLayout1,
       LinearLayout linearLayout2, RecyclerView recyclerView,
       TextView tvReso, View view) {
      this.rootView = rootView;
      this._logo = _logo;
      this.frameLayout = frameLayout;
      this.linearLayout1 = linearLayout1;
      this.linearLayout2 = linearLayout2;
      this.recyclerView = recyclerView;
      this.tvReso = tvReso;
      this.view = view;
   }

   @Override
   public View getRoot() {
      return rootView;
   }

   public static FrameRecyclerBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * attachToParent true requires a non-null parent; the one-argument overload avoids this by
    * passing null together with false.
    */
   public static FrameRecyclerBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558486, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
     // id holds the view being looked up, so the error below can name the missing one
     int id;
     missingId: {
       id = 2131361882;
       ImageView _logo = (ImageView) ViewFinder.findChildViewById(root, id);
       if (_logo == null) {
         break missingId;
       }

       // The root is cast only after the logo lookup succeeds. A layout whose root is not a
       // FrameLayout therefore fails with ClassCastException only when the logo is present, and
       // otherwise with the missing-view error.
       FrameLayout frameLayout = (FrameLayout) root;

       id = 2131362166;
       LinearLayout linearLayout1 = (LinearLayout) ViewFinder.findChildViewById(root, id);
       if (linearLayout1 == null) {
         break missingId;
       }

       id = 2131362173;
       LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(root, id);
       if (linearLayout2 == null) {
         break missingId;
       }

       id = 2131362348;
       // The cast requires the view with this ID to be an androidx RecyclerView or a subclass of
       // it.
       RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(root, id);
       if (recyclerView == null) {
         break missingId;
       }

       id = 2131362468;
       TextView tvReso = (TextView) ViewFinder.findChildViewById(root, id);
       if (tvReso == null) {
         break missingId;
       }

       id = 2131362507;
       View view = ViewFinder.findChildViewById(root, id);
       if (view == null) {
         break missingId;
       }

       // The root is passed twice, once as rootView and once as frameLayout, so both fields refer
       // to the same view.
       return new FrameRecyclerBinding((FrameLayout) root, _logo, frameLayout, linearLayout1,
           linearLayout2, recyclerView, tvReso, view);
     }
     String missingId = root.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
