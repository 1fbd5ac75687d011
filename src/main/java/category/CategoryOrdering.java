package category;

import android.os.Build;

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
    public final Object invoke(Object obj) {
        List<MenuItem> items = (List<MenuItem>) obj;
        boolean changeColors = isChecked(items, 2131886614);
        boolean materialColors = Build.VERSION.SDK_INT >= 31 && isChecked(items, 2131886680);
        for (MenuItem item : items) {
            Integer name = item.getResourceName();
            if (item.getType() == MenuItem.PROPERTY_TYPE.COLOR_PICKER) {
                item.setVisible(changeColors && !materialColors);
            } else if (name != null && name == 2131886680) {
                item.setVisible(changeColors && Build.VERSION.SDK_INT >= 31);
            } else if (name != null && name == 2131886666) {
                item.setVisible(changeColors && materialColors);
            }
        }
        return items;
    }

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
