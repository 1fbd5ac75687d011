/*
 * Bundles one permission step as an immutable value. It holds name and description resource ids, a
 * docsLink string, an optional icon resource id, and two no-argument functions, action and
 * isAllowed. It stores these functions but never calls them. The second constructor resolves a
 * left-out icon to null and delegates to the first. The first constructor rejects a null docsLink,
 * action or isAllowed.
 */
package com.cyroro.materialpods.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionStep {
    public static final int $stable = 0;
    private final int nameResource;
    private final int descriptionResource;
    private final String docsLink;
    private final Function0 action;
    private final Function0 isAllowed;
    private final Integer iconResource;

    public PermissionStep(int nameResource, int descriptionResource, String docsLink, Function0 action, Function0 isAllowed, Integer iconResource) {
        Intrinsics.checkNotNullParameter(docsLink, "docsLink");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(isAllowed, "isAllowed");
        this.nameResource = nameResource;
        this.descriptionResource = descriptionResource;
        this.docsLink = docsLink;
        this.action = action;
        this.isAllowed = isAllowed;
        this.iconResource = iconResource;
    }

    // Bit 0x20 of the mask marks the icon as left out, so it falls back to null
    public PermissionStep(int nameResource, int descriptionResource, String docsLink, Function0 action, Function0 isAllowed, Integer iconResource, int mask, DefaultConstructorMarker marker) {
        // For example, mask 32 gives a null icon whatever iconResource holds, while mask 0 passes
        // iconResource through; other mask bits don't affect anything here.
        this(nameResource, descriptionResource, docsLink, action, isAllowed, (mask & 32) != 0 ? null : iconResource);
    }

    public final Function0 getAction() {
        return this.action;
    }

    public final int getDescriptionResource() {
        return this.descriptionResource;
    }

    public final String getDocsLink() {
        return this.docsLink;
    }

    /**
     * Returns the function itself, not a boolean; a caller invokes it to get the current answer.
     */
    public final Function0 isAllowed() {
        return this.isAllowed;
    }

    public final int getNameResource() {
        return this.nameResource;
    }

    public final Integer getIconResource() {
        return this.iconResource;
    }
}
