package app.headphones

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.base.BaseRecyclerAdapter
import app.ui.base.BaseViewHolder
import com.cyroro.materialpods.MainActivity
import com.cyroro.materialpods.databinding.LayoutHeadphoneBinding

class HeadphoneHeaderAdapter(context: MainActivity, private val listener: HeadphoneListener, private val availableModels: ArrayList<*>) : BaseRecyclerAdapter(context)  {
    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        return HeadphoneHolder(this, LayoutHeadphoneBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
