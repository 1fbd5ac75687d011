/*
 * Describes one settings entry as a mutable holder. It carries nullable Integer resource ids for
 * name, description, category, icon and default value, along with display flags. Values come as a
 * cached current value in four types (String, Integer, Float, Boolean), each with its own Kotlin
 * getter and setter function. type holds one of seven PROPERTY_TYPE values, TEXT by default, and
 * possibleVariants lists ChooseVariant options. Every member is a plain field accessor; nothing
 * validates or links the fields, so callers keep type, the matching value slot and its functions
 * consistent.
 */
package com.cyroro.materialpods.model;

import kotlin.enums.EnumEntries;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntriesKt;

import units.ValueUnit;

import java.util.ArrayList;

public final class MenuItem {
    public static final int $stable = 8;
    /**
     * The cached values start null, and null means nothing has been stored yet, which is distinct
     * from 0, 0.0 or false.
     */
    private String currentValueString;
    private Integer currentValueInt;
    private Float currentValueFloat;
    private Boolean currentValueBoolean;
    /**
     * Resource ids are null until set, so readers must check before resolving them.
     */
    private Integer resourceCategory;
    private Integer resourceDefaultValue;
    private Integer resourceName;
    private Integer resourceDescription;
    private Integer resourceIcon;
    private boolean descriptionIsRed;
    /**
     * Entries start clickable and visible; every other boolean flag starts false.
     */
    private boolean isClickable = true;
    /**
     * Numeric defaults: defaultFloatValue 4.0, maxValue 145.0, unit DP, and defaultIntValue 0.
     */
    private float defaultFloatValue = 4.0F;
    private int defaultIntValue;
    private boolean showCategory;
    private boolean updateCategoryAfterChange;
    private float maxValue = 145.0F;
    private ValueUnit unit = ValueUnit.DP;
    /**
     * Each Function0 getter takes no argument and returns a value, and each Function1 setter takes
     * the new value. All start null and no accessor checks them, so invoking one that was never
     * set throws NullPointerException.
     */
    private Function0 getCurrentValueString;
    private Function1 setCurrentValueString;
    private Function0 getCurrentValueInt;
    private Function1 setCurrentValueInt;
    private Function0 getCurrentValueFloat;
    private Function1 setCurrentValueFloat;
    private Function0 getCurrentValueBoolean;
    private Function0 onClick;

    /**
     * Starts as an empty list and never becomes null, because setPossibleVariants rejects null.
     */
    private ArrayList<ChooseVariant> possibleVariants = new ArrayList<>();
    private Function1 setCurrentValueBoolean;
    private Function0 onHide;
    private boolean isPro;
    private PROPERTY_TYPE type = PROPERTY_TYPE.TEXT;
    private boolean isVisible = true;
    private boolean isHideVisible;
    private boolean isVisibleOnlyInPro;

    /**
     * Seven kinds in declaration order; inserting or reordering constants shifts their ordinals.
     */
    public enum PROPERTY_TYPE {
        CHAGE_VALUE,
        TEXT,
        ONE_OF_VARIANTS,
        ONE_OF_VARIANTS_WITH_ICONS,
        CHECK_BOX,
        JUST_TEXT_WITH_CLICK,
        COLOR_PICKER;

        /**
         * Built once from values(), so getEntries returns the same list on every call.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Accessor names double the prefix because the fields are themselves named getX and setX:
     * getGetCurrentValueString returns the getter function, while getCurrentValueString returns
     * the cached String.
     */
    public final Function0 getGetCurrentValueString() {
        return this.getCurrentValueString;
    }

    public final void setGetCurrentValueString(Function0 valueGetter) {
        this.getCurrentValueString = valueGetter;
    }

    public final Function1 getSetCurrentValueString() {
        return this.setCurrentValueString;
    }

    public final void setSetCurrentValueString(Function1 valueSetter) {
        this.setCurrentValueString = valueSetter;
    }

    public final Function0 getGetCurrentValueInt() {
        return this.getCurrentValueInt;
    }

    public final void setGetCurrentValueInt(Function0 valueGetter) {
        this.getCurrentValueInt = valueGetter;
    }

    public final Function1 getSetCurrentValueInt() {
        return this.setCurrentValueInt;
    }

    public final void setSetCurrentValueInt(Function1 valueSetter) {
        this.setCurrentValueInt = valueSetter;
    }

    public final Function0 getGetCurrentValueFloat() {
        return this.getCurrentValueFloat;
    }

    public final void setGetCurrentValueFloat(Function0 valueGetter) {
        this.getCurrentValueFloat = valueGetter;
    }

    public final Function1 getSetCurrentValueFloat() {
        return this.setCurrentValueFloat;
    }

    public final void setSetCurrentValueFloat(Function1 valueSetter) {
        this.setCurrentValueFloat = valueSetter;
    }

    public final Function0 getGetCurrentValueBoolean() {
        return this.getCurrentValueBoolean;
    }

    public final void setGetCurrentValueBoolean(Function0 valueGetter) {
        this.getCurrentValueBoolean = valueGetter;
    }

    public final Function1 getSetCurrentValueBoolean() {
        return this.setCurrentValueBoolean;
    }

    public final void setSetCurrentValueBoolean(Function1 valueSetter) {
        this.setCurrentValueBoolean = valueSetter;
    }

    /**
     * Returns the cached field only; it does not invoke the getCurrentValueString function.
     */
    public final String getCurrentValueString() {
        return this.currentValueString;
    }

    /**
     * Stores the value without invoking the setter function, so the cache and the function's
     * target can disagree.
     */
    public final void setCurrentValueString(String value) {
        this.currentValueString = value;
    }

    public final Integer getCurrentValueInt() {
        return this.currentValueInt;
    }

    public final void setCurrentValueInt(Integer value) {
        this.currentValueInt = value;
    }

    public final Float getCurrentValueFloat() {
        return this.currentValueFloat;
    }

    public final void setCurrentValueFloat(Float value) {
        this.currentValueFloat = value;
    }

    public final Boolean getCurrentValueBoolean() {
        return this.currentValueBoolean;
    }

    public final void setCurrentValueBoolean(Boolean value) {
        this.currentValueBoolean = value;
    }

    public final Integer getResourceCategory() {
        return this.resourceCategory;
    }

    public final void setResourceCategory(Integer value) {
        this.resourceCategory = value;
    }

    public final Integer getResourceDefaultValue() {
        return this.resourceDefaultValue;
    }

    public final void setResourceDefaultValue(Integer value) {
        this.resourceDefaultValue = value;
    }

    public final Integer getResourceName() {
        return this.resourceName;
    }

    public final void setResourceName(Integer value) {
        this.resourceName = value;
    }

    public final Integer getResourceDescription() {
        return this.resourceDescription;
    }

    public final void setResourceDescription(Integer value) {
        this.resourceDescription = value;
    }

    public final Integer getResourceIcon() {
        return this.resourceIcon;
    }

    public final void setResourceIcon(Integer value) {
        this.resourceIcon = value;
    }

    public final boolean getDescriptionIsRed() {
        return this.descriptionIsRed;
    }

    public final void setDescriptionIsRed(boolean value) {
        this.descriptionIsRed = value;
    }

    public final Function0 getOnClick() {
        return this.onClick;
    }

    public final void setOnClick(Function0 onClick) {
        this.onClick = onClick;
    }

    public final ValueUnit getUnit() {
        return this.unit;
    }

    public final void setUnit(ValueUnit value) {
        // Null throws here, and DP as the starting value means getUnit never returns null.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.unit = value;
    }

    public final float getMaxValue() {
        return this.maxValue;
    }

    /**
     * No range check: any float is stored, including a negative one or one below
     * defaultFloatValue.
     */
    public final void setMaxValue(float value) {
        this.maxValue = value;
    }

    public final float getDefaultFloatValue() {
        return this.defaultFloatValue;
    }

    public final void setDefaultFloatValue(float value) {
        this.defaultFloatValue = value;
    }

    public final ArrayList<ChooseVariant> getPossibleVariants() {
        // Returns the live list, not a copy; adding to it changes this item's variants.
        return this.possibleVariants;
    }

    public final void setPossibleVariants(ArrayList<ChooseVariant> possibleVariants) {
        Intrinsics.checkNotNullParameter(possibleVariants, "<set-?>");
        this.possibleVariants = possibleVariants;
    }

    public final PROPERTY_TYPE getType() {
        return this.type;
    }

    public final void setType(PROPERTY_TYPE type) {
        // Null throws, so getType never returns null.
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    public final boolean isVisible() {
        return this.isVisible;
    }

    public final void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    public final boolean isClickable() {
        return this.isClickable;
    }

    public final void setClickable(boolean clickable) {
        this.isClickable = clickable;
    }

    public final boolean isHideVisible() {
        return this.isHideVisible;
    }

    public final void setHideVisible(boolean hideVisible) {
        this.isHideVisible = hideVisible;
    }

    public final boolean isVisibleOnlyInPro() {
        return this.isVisibleOnlyInPro;
    }

    public final void setVisibleOnlyInPro(boolean visibleOnlyInPro) {
        this.isVisibleOnlyInPro = visibleOnlyInPro;
    }

    /**
     * Reports only the stored flag; setPro and isVisibleOnlyInPro are independent and nothing here
     * relates them.
     */
    public final boolean isPro() {
        return this.isPro;
    }

    public final void setPro(boolean pro) {
        this.isPro = pro;
    }

    public final int getDefaultIntValue() {
        return this.defaultIntValue;
    }

    public final void setDefaultIntValue(int value) {
        this.defaultIntValue = value;
    }

    public final Function0 getOnHide() {
        return this.onHide;
    }

    public final void setOnHide(Function0 onHide) {
        this.onHide = onHide;
    }

    public final boolean getShowCategory() {
        return this.showCategory;
    }

    public final void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
    }

    public final boolean getUpdateCategoryAfterChange() {
        return this.updateCategoryAfterChange;
    }

    public final void setUpdateCategoryAfterChange(boolean updateCategoryAfterChange) {
        this.updateCategoryAfterChange = updateCategoryAfterChange;
    }
}
