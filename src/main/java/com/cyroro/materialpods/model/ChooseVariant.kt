package com.cyroro.materialpods.model

/**
 * A selectable option.
 *
 * @property value value of the option
 * @property name ID of the option's name string
 * @property nameString the name of the option as a plain string
 * @property isPro whether the option is marked as pro
 * @property iconResource resource ID of the option's icon
 * */
data class ChooseVariant(
    val value: String,
    val name: Int?,
    val nameString: String? = null,
    var isPro: Boolean = false,
    val iconResource: Int? = null
)
