/*
 * Binds a LinearLayout-rooted layout around a list. inflate casts the root first, then requires
 * three children by numeric ID through ViewFinder, and any null lookup throws a
 * NullPointerException naming that ID. The binding exposes the root, as both rootView and layout,
 * along with the list.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ui.RootBinding;
import util.ViewFinder;

public final class RecyclerLayoutBinding implements RootBinding {
   public final LinearLayout rootView;

   public final LinearLayout layout;

   public final RecyclerView recyclerView;

   public RecyclerLayoutBinding(LinearLayout rootView, LinearLayout layout,
       RecyclerView recyclerView) {
      this.rootView = rootView;
      this.layout = layout;
      this.recyclerView = recyclerView;
   }

   @Override
   public View getRoot() {
      return rootView;
   }

   public static RecyclerLayoutBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static RecyclerLayoutBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558481, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
     // id holds the view being looked up, so the error below can name the missing one
     int id;
     missingId: {
       // The cast comes before any lookup, so a wrong root type fails with ClassCastException
       // before any ID is checked.
       LinearLayout layout = (LinearLayout) root;

       // This is the same numeric list ID that RecyclerTextBinding looks up.
       id = 2131362320;
       RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(root, id);
       if (recyclerView == null) {
         break missingId;
       }

       id = 2131362446;
       TextView tvAppName = (TextView) ViewFinder.findChildViewById(root, id);
       if (tvAppName == null) {
         break missingId;
       }

       id = 2131362450;
       LinearLayout view = (LinearLayout) ViewFinder.findChildViewById(root, id);
       if (view == null) {
         break missingId;
       }

       // The inflated root is passed both as rootView and as layout, so the two fields hold the
       // same view.
       return new RecyclerLayoutBinding((LinearLayout) root, layout, recyclerView);
     }
     String missingId = root.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
