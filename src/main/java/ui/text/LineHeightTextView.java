/*
 * Extends text-appearance handling to also apply the style's line height, when a theme boolean
 * allows it. getFirstDimensionPixelSize tries several style indices in order and returns the first
 * non-negative pixel size, resolving theme attribute references along the way.
 */
package ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

import i6.b_2;

import n.Z_2;

public final class LineHeightTextView extends Z_2 {

  @Override
  public final void setTextAppearance(@NonNull Context context, @StyleRes int resId) {
    super.setTextAppearance(context, resId);
    boolean lineHeightAsSp = b_2.C(context, 2130969677, true);
    if (lineHeightAsSp) {
      TypedArray attributes = context.getTheme().obtainStyledAttributes(resId, S3.a_2.q);
      // Indices 1 and then 2 of the S3.a_2.q attribute array are tried; the first that gives a
      // size of 0 or more is used.
      int lineHeight = getFirstDimensionPixelSize(getContext(), attributes, 1, 2);
      attributes.recycle();
      // -1 means neither index gave a dimension, so the line height left by the superclass stays.
      if (lineHeight >= 0) {
        setLineHeight(lineHeight);
      }
    }
  }

  public static int getFirstDimensionPixelSize(
          @NonNull Context context,
          @NonNull TypedArray typedArray,
          @StyleableRes int... indices) {
    int defaultValue = -1;
    // The loop stops at the first value of 0 or more, so 0 counts as found. A missing value yields
    // -1 and moves on to the next index.
    for (int i = 0; i < indices.length && defaultValue < 0; i++) {
      int index = indices[i];
      TypedValue typedValue = new TypedValue();
      boolean hasValue = typedArray.getValue(index, typedValue);
      // A TYPE_ATTRIBUTE value is a theme reference, so its id is resolved against the current
      // theme before the pixel size is read.
      if (hasValue && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
        TypedArray nestedAttributes =
            context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
        defaultValue = nestedAttributes.getDimensionPixelSize(0, -1);
        nestedAttributes.recycle();
      } else {
        defaultValue = typedArray.getDimensionPixelSize(index, -1);
      }
    }
    // An empty indices array returns -1.
    return defaultValue;
  }

  public LineHeightTextView(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
