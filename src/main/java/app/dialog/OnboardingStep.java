/*
 * Holds one step's icon and title resource ids and whether the step shows a link; all three are
 * final.
 */
package app.dialog;

public final class OnboardingStep {
    public final int iconRes;
    public final int titleRes;
    public final boolean showLink;

    public OnboardingStep(int iconRes, int titleRes, boolean showLink) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.showLink = showLink;
    }
}
