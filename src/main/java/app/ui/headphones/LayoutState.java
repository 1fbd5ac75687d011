package app.ui.headphones;

/** Which columns of the popup show: all, the left pod, the right pod, or both pods without the case. */
public enum LayoutState {
    /**
     * Ordinals follow declaration order, so reordering changes any ordinal that is stored or
     * compared.
     */
    NORMAL_STATE,
    SHOW_LEFT_STATE,
    SHOW_RIGHT_STATE,
    SHOW_BOTH_STATE
}
