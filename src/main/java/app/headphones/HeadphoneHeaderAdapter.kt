/*
 * Shows one HeadphoneHolder for each entry of availableModels and binds each holder to the entry
 * at its position.
 */
package app.headphones

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseRecyclerAdapter
import app.ui.base.BaseViewHolder
import com.cyroro.materialpods.MainActivity
import com.cyroro.materialpods.databinding.LayoutHeadphoneBinding

class HeadphoneHeaderAdapter(context: MainActivity, val listener: HeadphoneListener, var availableModels: ArrayList<*>) : BaseRecyclerAdapter(context)  {
    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        return HeadphoneHolder(this, LayoutHeadphoneBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Reads availableModels on each call, so a replaced list is counted at once; nothing here
     * tells the view about the change.
     */
    override fun getItemCount(): Int = availableModels.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as BaseViewHolder).bind(availableModels[position])
}
