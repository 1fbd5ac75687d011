/*
 * Supplies expandable category rows for a list. Every row uses view type 1, is created as a
 * CategoryHolder over an inflated ItemCategoryBinding, and is collapsed on bind unless its
 * category is marked opened. The adapter also exposes color values that are read from resources
 * once, at construction.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.pods.settings.MenuValueProvider
import app.ui.base.BaseRecyclerAdapter
import app.ui.base.BaseViewHolder
import com.cyroro.materialpods.MainActivity
import com.cyroro.materialpods.R
import com.cyroro.materialpods.databinding.ItemCategoryBinding

class CategoryAdapter(context: MainActivity, private val source: FragmentManager, var hasPurchases: Boolean, val onClick: MenuValueProvider) : BaseRecyclerAdapter(context) {

    @JvmField var selectionListener: MenuValueProvider? = null
    val colorDefault: Int = ContextCompat.getColor(context, R.color.textColor)
    val colorDim: Int = ContextCompat.getColor(context, R.color.textColorLight)
    private val colorMuted: Int = ContextCompat.getColor(context, R.color.textColorLight)
    val colorAccent: Int = ContextCompat.getColor(context, R.color.accentColor)

    /**
     * A single constant type, so all rows share one holder pool.
     */
    override fun getItemViewType(): Int {
        return 1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val categoryHolder = viewHolder as CategoryHolder
        val category = categoryHolder.category
        // A holder with no category yet is also collapsed; rows whose category is opened are left
        // as they are.
        if(category == null || !category.isOpened) {
            categoryHolder.setExpanded(false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        val binding = ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryHolder(this, binding)
    }
}
