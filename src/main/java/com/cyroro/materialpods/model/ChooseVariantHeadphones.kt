package com.cyroro.materialpods.model

/**
 * A selectable headphones option.
 *
 * @property name resource ID of the option's name
 * */
data class ChooseVariantHeadphones(
    val name: Int?,
    val code3D: Int?,
    val codeFlat: Int?
)
