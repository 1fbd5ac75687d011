/*
 * Handles clicks for three actions on the pods settings screen, chosen by the index fixed at
 * construction. Index 0 scrolls the category list back to the top, and index 1 shows a
 * PodsScreenFragment dialog through the fragment's child fragment manager. Any other index
 * collapses every opened category, using the adapter's items and whichever view holders are
 * currently bound, then calls updateButtonAlpha on the fragment whether or not the loop finished.
 */
package app.pods.settings;


import kotlin.jvm.internal.Intrinsics;

import app.binding.ImageRecyclerBinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CategoryHolder;

import app.ui.base.BaseDialogFragment;

import com.cyroro.materialpods.model.Category;

import app.dialog.PodsScreenFragment;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class CategoryClickListener implements View.OnClickListener {
  public final int clickIndex;
  public final PodsFragment fragment;

  public CategoryClickListener(PodsFragment podsFragment, int index) {
    this.clickIndex = index;
    this.fragment = podsFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Only 0 and 1 are matched exactly; every other value, negative ones included, takes the
    // collapse branch.
    switch (this.clickIndex) {
      case 0:
        PodsFragment podsFragment = this.fragment;
        ImageRecyclerBinding imageRecyclerBinding = podsFragment.binding;
        RecyclerView recyclerView2;
        // If the binding or its RecyclerView is null, the click does nothing.
        if (!(imageRecyclerBinding == null
            || (recyclerView2 = imageRecyclerBinding.recyclerView) == null)) {
          recyclerView2.smoothScrollToPosition(0);
        }
        break;
      case 1:
        PodsFragment podsFragment2 = this.fragment;
        BaseDialogFragment dialogFragment =
            new PodsScreenFragment(0, new MenuValueProvider(podsFragment2, 18));
        FragmentManager supportFragmentManager = podsFragment2.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getChildFragmentManager(...)");
        dialogFragment.show(supportFragmentManager, "aaa");
        break;
      default:
        PodsFragment podsFragment3 = this.fragment;
        try {
          ArrayList<?> categories = podsFragment3.getAdapter().items;
          int position = 0;
          for (Object item : categories) {
            int nextPosition = position + 1;
            // position only goes negative after int overflow past Integer.MAX_VALUE items, which
            // throwIndexOverflow reports.
            if (position >= 0) {
              Category category = (Category) item;
              // Each item has its own try, so one failing item, such as a holder that is not a
              // CategoryHolder, does not stop the rest from being collapsed.
              try {
                ImageRecyclerBinding imageRecyclerBinding2 =
                    podsFragment3.binding;
                RecyclerView recyclerView;
                // findViewHolderForAdapterPosition returns null for positions with no laid-out
                // holder, for example items scrolled off screen.
                RecyclerView.ViewHolder holder = (imageRecyclerBinding2 == null
                    || (recyclerView = imageRecyclerBinding2.recyclerView) == null)
                    ? null
                    : recyclerView.findViewHolderForAdapterPosition(position);
                // A bound holder has its own category cleared and its view updated at once; an
                // item with no holder only has its model flag cleared.
                if (holder != null) {
                  CategoryHolder adapterHolder = (CategoryHolder) holder;
                  Category openedCategory = adapterHolder.category;
                  if (openedCategory != null && openedCategory.isOpened()) {
                    openedCategory.setOpened(false);
                    adapterHolder.updateOpened(openedCategory.isOpened());
                  }
                } else {
                  category.setOpened(false);
                }
              } catch (Exception e) {
              }
              position = nextPosition;
            } else {
              CollectionsKt.throwIndexOverflow();
              throw null;
            }
          }
        } catch (Exception e2) {
        }
        // Runs even if the loop threw, because both try blocks catch Exception.
        podsFragment3.updateButtonAlpha();
        break;
    }
  }
}
