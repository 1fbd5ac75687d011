/*
 * Describes one collapsible menu group: a name resource, its menu items, a color resource and a
 * callback, neither of them checked for null, plus an opened flag that starts false and is toggled
 * by callers.
 */
package com.cyroro.materialpods.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class Category {
    /**
     * Not checked for null, so callers must handle a missing callback.
     */
    private final Function1 categoryUpdate;
    private final Integer colorCategoryResource;
    private boolean isOpened;
    /**
     * The list passed in is stored and returned as is, so changes made through getItems alter this
     * category's items.
     */
    private final ArrayList<MenuItem> items;
    private final int nameResource;

    public Category(
            int nameResourceId,
            ArrayList<MenuItem> items,
            Integer colorCategoryResourceId,
            Function1 categoryUpdate
    ) {
        Intrinsics.checkNotNullParameter(items, "items");
        nameResource = nameResourceId;
        this.items = items;
        colorCategoryResource = colorCategoryResourceId;
        this.categoryUpdate = categoryUpdate;
    }

    public final Function1 getCategoryUpdate() {
        return categoryUpdate;
    }

    public final Integer getColorCategoryResource() {
        return colorCategoryResource;
    }

    public final boolean isOpened() {
        return isOpened;
    }

    public final void setOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    public final ArrayList<MenuItem> getItems() {
        return items;
    }

    public final int getNameResource() {
        return nameResource;
    }

    public static final int $stable = 8;
}
