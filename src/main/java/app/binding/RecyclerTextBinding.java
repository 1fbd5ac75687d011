/*
 * Binds a LinearLayout-rooted layout with a list and a title text view. inflate inflates the
 * layout by numeric ID and casts the root before any lookup. It then resolves the list and the
 * title through ViewFinder in that order, and the first one missing ends in a NullPointerException
 * carrying its resource name.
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

public final class RecyclerTextBinding implements RootBinding {
   public final LinearLayout rootView;

   public final RecyclerView recyclerView;

   public final TextView tvTitle;

   public RecyclerTextBinding(LinearLayout rootView,
       RecyclerView recyclerView, TextView tvTitle) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
      this.tvTitle = tvTitle;
   }

   @Override
   public View getRoot() {
      return rootView;
   }

   /**
    * Nothing is attached, and the root is inflated without layout params from any parent.
    */
   public static RecyclerTextBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static RecyclerTextBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558487, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
     // id holds the view being looked up, so the error below can name the missing one
     int id;
     missingId: {
       LinearLayout layoutView = (LinearLayout) root;

       id = 2131362320;
       RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(root, id);
       if (recyclerView == null) {
         break missingId;
       }

       id = 2131362476;
       TextView tvTitle = (TextView) ViewFinder.findChildViewById(root, id);
       if (tvTitle == null) {
         break missingId;
       }

       return new RecyclerTextBinding(layoutView, recyclerView, tvTitle);
     }
     // Only a break reaches this point, since the block otherwise returns. getResourceName throws
     // Resources.NotFoundException for an ID the resources do not know.
     String missingId = root.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
