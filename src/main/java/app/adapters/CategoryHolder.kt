/*
 * Binds one settings category to a header and a container frame. A header tap flips the category's
 * open flag and runs six 300 ms animations from the current look to the target look. After the
 * height animation ends, an opened frame is switched to wrap content. drawItems first refreshes
 * each item's value from its getter, then runs the category hook. It then rebuilds the frame with
 * one row per visible item, choosing the row by item type. Each row writes changes back to the
 * item and to its setter.
 */
package app.adapters

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.binding.CheckableItemBinding
import app.binding.InputRowBinding
import app.binding.SeekBarFormBinding
import app.ui.base.BaseViewHolder
import com.cyroro.materialpods.databinding.ItemCategoryBinding
import com.cyroro.materialpods.model.Category
import com.cyroro.materialpods.model.ChooseVariant
import com.cyroro.materialpods.model.MenuItem
import com.cyroro.materialpods.model.MenuItem.PROPERTY_TYPE
import kotlin.math.roundToInt

/** One settings category: a header that opens and closes it, and a row for each of its items. */
class CategoryHolder(val adapter: CategoryAdapter, val binding: ItemCategoryBinding) : BaseViewHolder(binding.root) {

    /**
     * Stays null until bind; while it is null, header taps and drawItems do nothing.
     */
    @JvmField
    var category: Category? = null
    var expandedHeight = 0
    /**
     * Hold the colours now shown, so a new animation starts from them even when it reverses one
     * that is still running.
     */
    var headerColor = 0
    var textColor = 0

    init {
        // mutate gives this holder its own copy of the drawable, so tinting it leaves other views
        // built from the same resource unchanged.
        binding.layoutTop.background = binding.layoutTop.background.mutate()
        binding.layoutTop.setOnClickListener {
            val category = category ?: return@setOnClickListener
            category.isOpened = !category.isOpened
            updateOpened(category.isOpened)
            // Runs after the flag is flipped and the animations have started.
            adapter.onClick.invoke()
        }
    }

    override fun bind(item: Any?) {
        val category = item as Category
        this.category = category
        binding.textView.setText(category.nameResource)
        drawItems()
        // An opened category is shown fully expanded at once, with no animation.
        if (category.isOpened) setExpanded(true)
    }

    fun setExpanded(expanded: Boolean) {
        val frame = binding.frameContainer
        // An open frame wraps its content; a closed frame has zero height, which hides it.
        frame.layoutParams = frame.layoutParams.apply { height = if (expanded) ViewGroup.LayoutParams.WRAP_CONTENT else 0 }
        frame.alpha = if (expanded) 1f else 0f
        frame.scaleX = if (expanded) 1f else SCALE_CLOSED
        frame.scaleY = frame.scaleX
        binding.imageView.rotation = if (expanded) 180f else 0f
        // An open header uses the full category colour; a closed one uses the same colour at about
        // 25 % alpha.
        headerColor = headerColorFor(expanded)
        textColor = textColorFor(expanded)
        binding.layoutTop.background.setTint(headerColor)
        binding.textView.setTextColor(textColor)
    }

    fun updateOpened(opened: Boolean) {
        val frame = binding.frameContainer
        // Measures the content at the header's exact width with no height limit, to get the height
        // that the open animation ends at.
        frame.measure(
            View.MeasureSpec.makeMeasureSpec(binding.layoutTop.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Starts from the frame's present height, so a toggle during a running animation continues
        // from where it is.
        val height = ValueAnimator.ofInt(frame.height, if (opened) frame.measuredHeight else 0)
        height.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Checks the category's current flag, not the value captured here, so an animation
                // that is later reversed does not snap the frame open.
                if (category?.isOpened == true) setExpanded(true)
            }
        })
        animate(height, 0)
        animate(ValueAnimator.ofFloat(frame.alpha, if (opened) 1f else 0f), 1)
        animate(ValueAnimator.ofFloat(binding.imageView.rotation, if (opened) 180f else 0f), 2)
        animate(ValueAnimator.ofFloat(frame.scaleX, if (opened) 1f else SCALE_CLOSED), 3)
        // ofArgb blends the colour channels, so the tint fades smoothly between the two colours.
        animate(ValueAnimator.ofArgb(headerColor, headerColorFor(opened)), 4)
        animate(ValueAnimator.ofArgb(textColor, textColorFor(opened)), 5)
    }

    private fun animate(animator: ValueAnimator, property: Int) {
        animator.duration = 300
        // Each animator is tagged with its own index, 0 to 5, for AnimationUpdateListener.
        animator.addUpdateListener(AnimationUpdateListener(this, property))
        animator.start()
    }

    private fun categoryColor(): Int =
        category?.colorCategoryResource?.let { ContextCompat.getColor(itemView.context, it) } ?: adapter.colorAccent

    /**
     * 0x40 is 64 of 255, so about a quarter of the alpha.
     */
    private fun headerColorFor(opened: Boolean) = if (opened) categoryColor() else ColorUtils.setAlphaComponent(categoryColor(), 0x40)

    private fun textColorFor(opened: Boolean) = if (opened) adapter.colorAccent else adapter.colorDefault

    /** Reads each item's value, lets the category hide what depends on other items, and draws the visible rows. */
    fun drawItems() {
        val category = category ?: return
        val frame = binding.frameContainer
        // Every call rebuilds all rows from scratch, so a redraw shows the items' newest values
        // and visibility.
        frame.removeAllViews()
        for (item in category.items) {
            // Only values that have a getter are refreshed; the rest keep the value stored on the
            // item.
            item.getGetCurrentValueBoolean()?.let { item.currentValueBoolean = it.invoke() as Boolean? }
            item.getGetCurrentValueInt()?.let { item.currentValueInt = it.invoke() as Int? }
            item.getGetCurrentValueFloat()?.let { item.currentValueFloat = it.invoke() as Float? }
            item.getGetCurrentValueString()?.let { item.currentValueString = it.invoke() as String? }
        }
        // The hook sees the refreshed values before visibility is checked below.
        category.categoryUpdate?.invoke(category.items)
        val inflater = LayoutInflater.from(frame.context)
        for (item in category.items) {
            // Hidden items are skipped, and so are pro-only items while nothing has been bought.
            if (!item.isVisible || (item.isVisibleOnlyInPro && !adapter.hasPurchases)) continue
            val row = when (item.type) {
                PROPERTY_TYPE.CHECK_BOX -> checkBoxRow(inflater, item)
                PROPERTY_TYPE.ONE_OF_VARIANTS, PROPERTY_TYPE.ONE_OF_VARIANTS_WITH_ICONS -> variantsRow(inflater, item)
                PROPERTY_TYPE.JUST_TEXT_WITH_CLICK -> iconRow(inflater, item, null, item.resourceIcon) { item.onClick?.invoke() }
                PROPERTY_TYPE.TEXT -> textRow(inflater, item)
                PROPERTY_TYPE.CHAGE_VALUE -> valueRow(inflater, item)
                PROPERTY_TYPE.COLOR_PICKER -> colorRow(inflater, item)
            }
            if (isLocked(item)) {
                row.alpha = 0.5f
                // This replaces the click listener the row builder set, so a locked row opens the
                // purchase prompt instead of changing its value.
                row.setOnClickListener { adapter.selectionListener?.invoke() }
            }
            frame.addView(row)
        }
    }

    private fun isLocked(item: MenuItem) = item.isPro && !adapter.hasPurchases

    private fun showText(view: TextView, text: Int?) {
        // A missing description removes the subtitle from the layout; a present one is shown in
        // the dim colour.
        view.visibility = if (text == null) View.GONE else View.VISIBLE
        text?.let { view.setText(it) }
        view.setTextColor(adapter.colorDim)
    }

    private fun checkBoxRow(inflater: LayoutInflater, item: MenuItem): View {
        val row = CheckableItemBinding.inflate(inflater, binding.frameContainer, false)
        row.tvTitle.setText(item.resourceName!!)
        showText(row.tvSubtitle, item.resourceDescription)
        // A null value shows as unchecked.
        row.cbCheck.isChecked = item.currentValueBoolean == true
        // The checkbox itself ignores taps, so the whole row handles the toggle.
        row.cbCheck.isClickable = false
        row.root.setOnClickListener {
            val checked = !row.cbCheck.isChecked
            row.cbCheck.isChecked = checked
            item.currentValueBoolean = checked
            item.getSetCurrentValueBoolean()?.invoke(checked)
            // A redraw lets items that depend on this value appear or disappear.
            if (item.updateCategoryAfterChange) drawItems()
        }
        return row.root
    }

    private fun variantsRow(inflater: LayoutInflater, item: MenuItem): View {
        val context = binding.root.context
        val selected = item.possibleVariants.firstOrNull { it.value == item.currentValueString }
        // With no matching variant, the subtitle falls back to the description and the icon falls
        // back to the item's icon.
        return iconRow(inflater, item, selected?.let { variantName(context, it) }, selected?.iconResource ?: item.resourceIcon) {
            val names = item.possibleVariants.map { variantName(context, it) }.toTypedArray<CharSequence>()
            AlertDialog.Builder(context).setTitle(item.resourceName!!).setItems(names) { _, which ->
                val variant = item.possibleVariants[which]
                // A pro variant picked while nothing has been bought only opens the purchase
                // prompt and keeps the old value.
                if (variant.isPro && !adapter.hasPurchases) {
                    adapter.selectionListener?.invoke()
                } else {
                    item.currentValueString = variant.value
                    item.getSetCurrentValueString()?.invoke(variant.value)
                    // The redraw shows the new choice in the subtitle.
                    drawItems()
                }
            }.show()
        }
    }

    private fun variantName(context: Context, variant: ChooseVariant): String =
        variant.nameString ?: variant.name?.let { context.getString(it) } ?: variant.value

    private fun iconRow(inflater: LayoutInflater, item: MenuItem, subtitle: String?, icon: Int?, onClick: () -> Unit): View {
        val row = CheckableItemBinding.inflate(inflater, binding.frameContainer, false)
        row.tvTitle.setText(item.resourceName!!)
        if (subtitle != null) {
            row.tvSubtitle.text = subtitle
            row.tvSubtitle.visibility = View.VISIBLE
            row.tvSubtitle.setTextColor(adapter.colorDim)
        } else {
            showText(row.tvSubtitle, item.resourceDescription)
        }
        row.cbCheck.visibility = View.GONE
        if (icon != null) {
            row.ivIcon.setImageResource(icon)
            row.ivIcon.visibility = View.VISIBLE
        }
        row.root.setOnClickListener { onClick() }
        return row.root
    }

    private fun textRow(inflater: LayoutInflater, item: MenuItem): View {
        val row = InputRowBinding.inflate(inflater, binding.frameContainer, false)
        row.titleText.setText(item.resourceName!!)
        row.iconImage.visibility = View.GONE
        showText(row.subtitleText, item.resourceDescription)
        item.resourceDefaultValue?.let { row.inputEdit.setHint(it) }
        // The stored "none" marker shows as an empty field.
        row.inputEdit.setText(item.currentValueString?.takeIf { it != NO_TEXT })
        row.inputEdit.isEnabled = !isLocked(item)
        // The watcher is added after the text is filled in, so setting the initial text does not
        // write back to the item.
        onTextChanged(row.inputEdit) { text ->
            val value = text.ifEmpty { NO_TEXT }
            item.currentValueString = value
            item.getSetCurrentValueString()?.invoke(value)
        }
        return row.root
    }

    private fun valueRow(inflater: LayoutInflater, item: MenuItem): View {
        val row = SeekBarFormBinding.inflate(inflater, binding.frameContainer, false)
        row.label.setText(item.resourceName!!)
        row.image.visibility = View.GONE
        row.input.visibility = View.GONE
        // A float is shown on an integer slider: a current value of 37.6 becomes position 38.
        val value = (item.currentValueFloat ?: item.defaultFloatValue).roundToInt()
        row.seekBar.max = item.maxValue.roundToInt()
        row.seekBar.progress = value
        row.seekBar.isEnabled = !isLocked(item)
        row.valueText.text = "$value ${item.unit.symbol}"
        // The listener is attached after the initial position is set, so that position is not
        // written back.
        row.seekBar.setOnSeekBarChangeListener(SeekListener { progress ->
            item.currentValueFloat = progress.toFloat()
            row.valueText.text = "$progress ${item.unit.symbol}"
            item.getSetCurrentValueFloat()?.invoke(progress.toFloat())
        })
        return row.root
    }

    /** A hue slider and a #RRGGBB field; each picks the colour that is saved and shown. */
    private fun colorRow(inflater: LayoutInflater, item: MenuItem): View {
        val row = SeekBarFormBinding.inflate(inflater, binding.frameContainer, false)
        row.label.setText(item.resourceName!!)
        // Stores the colour, shows it in the swatch and writes it as hex text; it does not call
        // the setter.
        val pick = { color: Int ->
            item.currentValueInt = color
            row.image.setImageDrawable(ColorDrawable(color))
            row.valueText.text = String.format("#%06X", 0xFFFFFF and color)
        }
        val color = item.currentValueInt ?: item.defaultIntValue
        pick(color)
        // Filled in before the watcher is added, so this initial text does not fire a change.
        row.input.setText(row.valueText.text)
        val hsl = FloatArray(3)
        // The slider starts at the hue of the current colour, read in degrees from 0 to 360.
        ColorUtils.colorToHSL(color, hsl)
        row.seekBar.max = 360
        row.seekBar.progress = hsl[0].roundToInt()
        row.seekBar.setOnSeekBarChangeListener(SeekListener { hue ->
            pick(ColorUtils.HSLToColor(floatArrayOf(hue.toFloat(), 1f, 0.5f)))
            item.getSetCurrentValueInt()?.invoke(item.currentValueInt)
        })
        onTextChanged(row.input) { text ->
            val typed = runCatching { Color.parseColor(text) }.getOrNull() ?: return@onTextChanged
            // A typed colour is stored with its alpha as parsed, and the slider stays where it
            // was.
            pick(typed)
            item.getSetCurrentValueInt()?.invoke(typed)
        }
        return row.root
    }

    private fun onTextChanged(edit: EditText, onChange: (String) -> Unit) {
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Hands on the whole text after each edit.
            override fun afterTextChanged(s: Editable) = onChange(s.toString())
        })
    }

    private class SeekListener(val onChange: (Int) -> Unit) : SeekBar.OnSeekBarChangeListener {
        /**
         * Programmatic changes made after the listener is attached also fire, because fromUser is
         * not checked.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = onChange(progress)
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    companion object {
        const val SCALE_CLOSED = 0.9f
        /**
         * The stored text value that stands for "no text" in text rows.
         */
        const val NO_TEXT = "none"
    }
}
