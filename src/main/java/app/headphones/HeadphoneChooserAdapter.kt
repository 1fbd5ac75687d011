/*
 * Builds headphone choice lists in one of two layouts. The three-argument constructor sets list
 * mode 0 with night mode off, and the four-argument one sets mode 1 with the caller's night mode.
 * onCreateViewHolder then inflates the plain or example row to match. Both constructors store the
 * selected headphone id and a click listener as public fields.
 */
package app.headphones

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.base.BaseRecyclerAdapter
import app.ui.base.BaseViewHolder
import com.cyroro.materialpods.databinding.ItemChooseHeadphonesBinding
import com.cyroro.materialpods.databinding.ItemChooseHeadphonesExampleBinding

/**
 * Encompasses adapters for headphone lists.
 */
class HeadphoneChooserAdapter : BaseRecyclerAdapter {
    val headphoneId: Int
    val listener: HeadphoneClickListener
    private val listMode: Int
    /**
     * Mutable, unlike the other fields, so it can change after construction.
     */
    @JvmField var nightMode = false

    /**
     * Shared constructor; [listMode] selects the item layout.
     */
    private constructor(context: Context, listMode: Int, selectedId: Int, nightMode: Boolean, listener: HeadphoneClickListener) : super(context) {
        this.listMode = (listMode)
        headphoneId = (selectedId)
        this.nightMode = (nightMode)
        this.listener = (listener)
    }

    constructor(context: Context, headphoneId: Int, listener: HeadphoneClickListener) : this(context, 0, headphoneId, false, listener)

    constructor(context: Context, headphoneId: Int, nightMode: Boolean, listener: HeadphoneClickListener) : this(context, 1, headphoneId, nightMode, listener)

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        // Any mode other than 0 uses the example layout.
        return when (listMode) {
            0 -> HeadphoneHolder(this, ItemChooseHeadphonesBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> HeadphoneHolder(this, ItemChooseHeadphonesExampleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
