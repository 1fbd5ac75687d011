package app.ui.base

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** An adapter over [items] whose holders bind themselves. */
abstract class BaseRecyclerAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items: ArrayList<*> = ArrayList<Any?>()

    open fun getItemViewType(): Int = 0

    open fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder) {}

    abstract fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder

    fun update() = notifyDataSetChanged()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = getItemViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(items[position])
        onBindViewHolder(holder)
    }
}
