/*
 * Reads the two colour switches from a category's items once, then sets the visibility of each
 * item that depends on them. It changes the items in place and returns the same list.
 */
package category;

import android.os.Build;

import com.cyroro.materialpods.R;
import com.cyroro.materialpods.model.MenuItem;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Shows a category's colour items only while the switches they depend on allow them. */
public final class CategoryOrdering implements Function1 {
    public final int type;

    public CategoryOrdering(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object categoryItems) {
        List<MenuItem> items = (List<MenuItem>) categoryItems;
        boolean changeColors = isChecked(items, R.string.settings_change_colors);
        // Before Android 12, material colours count as off whatever is stored, so the colour
        // pickers show whenever colour changes are on.
        boolean materialColors = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isChecked(items, R.string.settings_material_colors);
        for (MenuItem item : items) {
            Integer name = item.getResourceName();
            // Example: with colour changes on and material colours on under Android 13, the
            // pickers are hidden and the style item is shown.
            if (item.getType() == MenuItem.PROPERTY_TYPE.COLOR_PICKER) {
                item.setVisible(changeColors && !materialColors);
            } else if (name != null && name == R.string.settings_material_colors) {
                item.setVisible(changeColors && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
            } else if (name != null && name == R.string.settings_material_colors_style) {
                item.setVisible(changeColors && materialColors);
            }
        }
        return items;
    }

    /**
     * The first item with the name decides. A null value, or no such item, gives false.
     */
    private static boolean isChecked(List<MenuItem> items, int name) {
        for (MenuItem item : items) {
            Integer itemName = item.getResourceName();
            if (itemName != null && itemName == name) {
                return Boolean.TRUE.equals(item.getCurrentValueBoolean());
            }
        }
        return false;
    }
}
