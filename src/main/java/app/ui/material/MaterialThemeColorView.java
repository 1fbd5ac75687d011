/*
 * Keeps a compound button's tint in step with a flag. When the flag is on, the button is tinted
 * with a four-state color list built from theme attributes; when it is off, the tint is cleared.
 * The list is built on first use and kept in tintList, so later calls reuse the colors resolved
 * then. onAttachedToWindow restores the tint if the flag is on but the button has no tint list.
 */
package app.ui.material;

import app.display.ThemeColors;

import tint.ViewTintHelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import compat.TintedCompoundButton;

/**
 * A compound button that can tint its button with colors resolved from the theme.
 *
 * <p>The theme tint is applied when {@link #setUseMaterialThemeColors} is called with true.
 */
public final class MaterialThemeColorView extends TintedCompoundButton {
  /**
   * Rows pair by position with the colors built below, and a negative attribute means that state
   * must be absent, so the four rows cover every enabled and checked combination.
   */
  public static final int[][] STATE_COLORS =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };
  public ColorStateList tintList;
  public boolean useMaterialThemeColors;

  public MaterialThemeColorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (useMaterialThemeColors && ViewTintHelper.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean value) {
    useMaterialThemeColors = value;
    if (value) {
      ViewTintHelper.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      ViewTintHelper.setButtonTintList(this, null);
    }
  }

  // Builds the tint once, layering each state's theme color over the surface color.
  private ColorStateList getMaterialThemeColorsTintList() {
    if (tintList == null) {
      int[] colors = new int[4];
      int primaryColor = ThemeColors.getColor(this, 2130968815);
      int onSurfaceColor = ThemeColors.getColor(this, 2130968834);
      int surfaceColor = ThemeColors.getColor(this, 2130968857);
      colors[0] = ThemeColors.layer(surfaceColor, 1f, primaryColor);
      // Enabled unchecked buttons use onSurface at 0.54 and disabled ones use 0.38 whether checked
      // or not, while enabled checked ones use primary at full strength.
      colors[1] = ThemeColors.layer(surfaceColor, 0.54f, onSurfaceColor);
      colors[2] = ThemeColors.layer(surfaceColor, 0.38f, onSurfaceColor);
      colors[3] = ThemeColors.layer(surfaceColor, 0.38f, onSurfaceColor);
      tintList = new ColorStateList(STATE_COLORS, colors);
    }

    return tintList;
  }
}
