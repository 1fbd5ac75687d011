/*
 * Binds one of three row layouts, choosing the branch by the binding's class and casting the item
 * and the adapter to match. Headphones list rows need a HeadphoneHeaderAdapter and a Headphone;
 * chooser groups and looks need a HeadphoneChooserAdapter. A group row builds a nested chooser
 * adapter over the group's looks and passes on the selected id, night mode and listener, so each
 * look row reads them from its own adapter.
 */
package app.headphones

import androidx.viewbinding.ViewBinding
import app.donation.ConnectionState
import app.donation.getHeadphoneSettings
import app.ui.base.BaseRecyclerAdapter
import app.ui.base.BaseViewHolder
import com.cyroro.materialpods.R
import com.cyroro.materialpods.databinding.ItemChooseHeadphonesBinding
import com.cyroro.materialpods.databinding.ItemChooseHeadphonesExampleBinding
import com.cyroro.materialpods.databinding.LayoutHeadphoneBinding
import com.cyroro.materialpods.model.Headphone
import com.cyroro.materialpods.model.HeadphoneSettings
import com.cyroro.materialpods.model.HeadphoneSettingsGroup

/** A row of the headphones list, a model group of the chooser, or one look of a model. */
class HeadphoneHolder(private val adapter: BaseRecyclerAdapter, private val binding: ViewBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        val context = binding.root.context
        when (binding) {
            is LayoutHeadphoneBinding -> {
                val headphone = item as Headphone
                val listener = (adapter as HeadphoneHeaderAdapter).listener
                // An unknown or unset modelId finds nothing, and the row then asks the user to
                // choose a model.
                val model = getHeadphoneSettings().find { it.id == headphone.modelId }
                binding.name.text = headphone.name
                binding.model.text = if (model == null) context.getString(R.string.choose_model) else context.getString(model.resourceName) + model.getType(context)
                // A headphone that has never connected (time 0) shows as disconnected, and so do
                // equal times. For example, times of 500 and 400 give connected; 500 and 500 give
                // disconnected.
                binding.state.setText(if (connectionState(headphone) == ConnectionState.CONNECTED) R.string.connection_connected else R.string.connection_disconnected)
                binding.root.setOnClickListener { listener.onHeadphoneClick(headphone) }
                binding.state.setOnClickListener { listener.onStateClick(headphone) }
            }
            is ItemChooseHeadphonesBinding -> {
                val group = item as HeadphoneSettingsGroup
                val chooser = adapter as HeadphoneChooserAdapter
                // The group's first look names the group, so every group must hold at least one
                // look.
                binding.title.setText(group.list[0].resourceName)
                binding.recycler.adapter = HeadphoneChooserAdapter(context, chooser.headphoneId, chooser.nightMode, chooser.listener).apply { items = group.list }
            }
            is ItemChooseHeadphonesExampleBinding -> {
                val settings = item as HeadphoneSettings
                val chooser = adapter as HeadphoneChooserAdapter
                // Night previews follow the chooser's own toggle, not the system theme.
                binding.image.setImageResource(if (chooser.nightMode) settings.resourcePreviewNight else settings.resourcePreviewDay)
                binding.text.text = settings.getType(context)
                // Marks the look of the stored model as selected.
                binding.root.isSelected = settings.id == chooser.headphoneId
                binding.root.setOnClickListener { chooser.listener(settings) }
            }
        }
    }

    companion object {
        /** Connected while the last connection is newer than the last disconnection. */
        fun connectionState(headphone: Headphone): ConnectionState =
            if (headphone.time != 0L && headphone.time > headphone.disonnectionTime) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
    }
}
