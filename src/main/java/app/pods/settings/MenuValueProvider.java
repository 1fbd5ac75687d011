/*
 * Builds the settings screen of PodsFragment and answers the small callbacks its items run. Each
 * instance pairs the fragment with an integer id, and invoke switches on that id. Most ids read
 * one stored preference and return it boxed. Ids 2, 14, 18 and 25 show a dialog or run updates and
 * return Unit. Id 12 builds the whole category list, and id 18 writes defaults back into the
 * settings, notification, popup and widget stores. Building the list creates many more instances
 * of this class plus PreferenceGetter, PreferenceSetter, SettingReader and SettingWriter objects,
 * stores them on MenuItems as getters, setters and click actions, and then invokes every getter
 * once to fill the items' current values before returning the adapter.
 */
package app.pods.settings;

import app.adapters.CategoryAdapter;

import app.ui.base.BaseRecyclerAdapter;
import app.ui.base.BaseDialogFragment;

import capsule.CapsuleDialog;

import category.CategoryOrdering;

import app.scan.AppConstants;

import app.scan.AppComponent;
import app.scan.AppComponent.PreferenceStore;

import app.binding.ScrollableFourTextBinding;

import app.ui.main.MainFragment;

import helpers.PreferencesHelper;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;




import units.ValueUnit;

import app.donation.AppUtilsKt;

import app.work.trigger.WidgetUpdater;

import androidx.fragment.app.FragmentManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.cyroro.materialpods.MainActivity;
import com.cyroro.materialpods.R;
import com.cyroro.materialpods.model.Category;
import com.cyroro.materialpods.model.ChooseVariant;
import com.cyroro.materialpods.model.MenuItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implemented as a raw Function0, so invoke returns Object and each caller casts the result. The
 * type an id returns (Boolean, Integer, Float, String, Unit or the adapter) must match the
 * MenuItem slot the instance is stored in, or the cast in the load loop of createCategories
 * throws.
 */
public final class MenuValueProvider implements Function0 {
    /**
     * Chooses the branch taken by invoke. Any id without its own case, 29 included, falls to the
     * default branch, which reads the popup night background color.
     */
    public final int id;
    /**
     * Gives every branch its app component, context, fragment managers and update hooks. These are
     * fetched from the fragment on each call, so a getter returns whatever is stored at the moment
     * it runs, not at construction.
     */
    public final PodsFragment fragment;

    /**
     * Takes the fragment first and the id second, the same argument order used by every
     * construction in createCategories.
     */
    public MenuValueProvider(PodsFragment settingsFragment, int id) {
        this.id = id;
        this.fragment = settingsFragment;
    }

    /**
     * Builds the settings adapter and returns it. It is private and is reached only through id 12
     * in invoke. Six categories are appended to the adapter's items in a fixed order: general,
     * theme, popup position, popup look, widget and notification. After that every item's current
     * values are loaded from its getters, each category's update function runs, and all categories
     * are opened when the activity is missing or lacks the required permissions. Each call
     * produces a separate adapter with fresh callbacks.
     */
    private final Object createCategories() {
        PodsFragment settingsFragment = this.fragment;
        // The activity can be null at this point. It is handed to the adapter as it is, while the
        // permission check at the end of this method tests for null on its own.
        MainActivity mainActivity = settingsFragment.getBaseActivity();
        FragmentManager childFragmentManager = settingsFragment.getChildFragmentManager();
        // Fails at once with the getter name in the message if the child manager is null, before
        // any adapter or item is built.
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        // The adapter gets the premium flag read once at build time, plus a MenuValueProvider with
        // id 25, whose invoke calls updateButtonAlpha on the fragment and returns Unit.
        BaseRecyclerAdapter categoryAdapter = new CategoryAdapter(mainActivity, childFragmentManager, settingsFragment.getAppComponent().premiumPreference.get(), new MenuValueProvider(settingsFragment, 25));
        // Each block adds to the adapter's own items list through a cast to ArrayList, so the
        // order of the add calls is the order of the categories in items. If items held another
        // List type at runtime, this cast would throw ClassCastException.
        ArrayList categories = (ArrayList) categoryAdapter.items;
        ArrayList generalItems = new ArrayList();
        MenuItem menuItem = new MenuItem();
        // Chooses how battery status is shown. Variant values are strings because the getter, id
        // 8, returns the stored int as text. A stored 1 becomes "1" and selects the first variant.
        menuItem.setType(MenuItem.PROPERTY_TYPE.ONE_OF_VARIANTS_WITH_ICONS);
        menuItem.setResourceName(Integer.valueOf(R.string.settings_show_battery));
        ArrayList<ChooseVariant> showBatteryVariants = new ArrayList<>();
        showBatteryVariants.add(new ChooseVariant("1", Integer.valueOf(R.string.settings_show_battery_popup), null, false, Integer.valueOf(R.drawable.ic_show_battery_popup)));
        showBatteryVariants.add(new ChooseVariant("0", Integer.valueOf(R.string.settings_show_battery_notification), null, true, Integer.valueOf(R.drawable.ic_show_battery_notification)));
        // API 26 and above adds a third choice, "2". On older devices only "1" and "0" are
        // offered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showBatteryVariants.add(new ChooseVariant("2", Integer.valueOf(R.string.settings_show_battery_popup_only), null, true, Integer.valueOf(R.drawable.ic_show_battery_popup_only)));
        }
        // API 31 and above also adds "3", giving four choices. API 26 to 30 shows three and
        // anything older shows two.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            showBatteryVariants.add(new ChooseVariant("3", Integer.valueOf(R.string.settings_show_battery_minimal), null, true, Integer.valueOf(R.drawable.ic_show_battery_minimal)));
        }
        menuItem.setPossibleVariants(showBatteryVariants);
        menuItem.setResourceCategory(Integer.valueOf(R.string.settings_category_notification));
        // Read by id 8 of this class but written by SettingWriter 13. The two classes number their
        // instances independently, so a getter id and a setter id need not match.
        menuItem.setGetCurrentValueString(new MenuValueProvider(settingsFragment, 8));
        menuItem.setSetCurrentValueString(new SettingWriter(settingsFragment, 13));
        generalItems.add(menuItem);
        MenuItem menuItem2 = new MenuItem();
        menuItem2.setType(MenuItem.PROPERTY_TYPE.JUST_TEXT_WITH_CLICK);
        menuItem2.setResourceName(Integer.valueOf(R.string.settings_hide_notification));
        menuItem2.setResourceDescription(Integer.valueOf(R.string.settings_hide_notification_question));
        menuItem2.setPro(false);
        menuItem2.setResourceIcon(Integer.valueOf(R.drawable.ic_hide_notification));
        // Click action id 14 opens CapsuleDialog on the fragment's child manager. This item has no
        // value getters, so the load loop later sets all four of its current values to null.
        menuItem2.setOnClick(new MenuValueProvider(settingsFragment, 14));
        generalItems.add(menuItem2);
        MenuItem menuItem3 = new MenuItem();
        menuItem3.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem3.setResourceName(Integer.valueOf(R.string.settings_close_popup));
        menuItem3.setPro(true);
        // Reads CLOSE_POPUP with a false fallback through id 15. The paired writer is
        // SettingWriter 14.
        menuItem3.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 15));
        menuItem3.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 14));
        generalItems.add(menuItem3);
        MenuItem menuItem4 = new MenuItem();
        menuItem4.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem4.setResourceName(Integer.valueOf(R.string.settings_play_music));
        menuItem4.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 16));
        menuItem4.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 15));
        menuItem4.setPro(true);
        generalItems.add(menuItem4);
        MenuItem menuItem5 = new MenuItem();
        menuItem5.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem5.setResourceName(Integer.valueOf(R.string.settings_autostart));
        // Set visible explicitly and also marked visible only in pro.
        menuItem5.setVisible(true);
        menuItem5.setVisibleOnlyInPro(true);
        // Getter 17 falls back to true when the key is absent. It is the only switch in this class
        // with a true fallback.
        menuItem5.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 17));
        menuItem5.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 16));
        generalItems.add(menuItem5);
        // The three Bluetooth switches are added only below API 33. On newer devices the general
        // list holds three fewer items, and their getters (19, 9 and 10) are never attached or
        // invoked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            MenuItem menuItem6 = new MenuItem();
            menuItem6.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
            menuItem6.setResourceName(Integer.valueOf(R.string.settings_enable_bluetooth));
            menuItem6.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 19));
            menuItem6.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 8));
            menuItem6.setVisible(true);
            menuItem6.setPro(true);
            generalItems.add(menuItem6);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            MenuItem menuItem7 = new MenuItem();
            menuItem7.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
            menuItem7.setResourceName(Integer.valueOf(R.string.settings_disable_bluetooth));
            menuItem7.setPro(true);
            menuItem7.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 9));
            menuItem7.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 9));
            generalItems.add(menuItem7);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            MenuItem menuItem8 = new MenuItem();
            menuItem8.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
            menuItem8.setResourceName(Integer.valueOf(R.string.settings_disable_bluetooth_disconnect));
            menuItem8.setPro(true);
            menuItem8.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 10));
            menuItem8.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 10));
            generalItems.add(menuItem8);
        }
        MenuItem menuItem9 = new MenuItem();
        menuItem9.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem9.setResourceName(Integer.valueOf(R.string.settings_event_on_taps));
        menuItem9.setResourceDescription(Integer.valueOf(R.string.settings_event_on_taps_description));
        menuItem9.setPro(true);
        // Unlike the items around it, this item carries its own category heading resource together
        // with setShowCategory.
        menuItem9.setShowCategory(true);
        menuItem9.setResourceCategory(Integer.valueOf(R.string.settings_taps));
        menuItem9.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 11));
        menuItem9.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 11));
        generalItems.add(menuItem9);
        MenuItem menuItem10 = new MenuItem();
        menuItem10.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem10.setResourceName(Integer.valueOf(R.string.settings_detect_in_ear));
        menuItem10.setResourceDescription(Integer.valueOf(R.string.settings_detect_in_ear_description));
        menuItem10.setPro(true);
        menuItem10.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 13));
        menuItem10.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 12));
        generalItems.add(menuItem10);
        // Category arguments are the title string, the item list, a color resource and an
        // ordering. The first three categories pass null for the ordering.
        categories.add(new Category(R.string.settings_category_general, generalItems, Integer.valueOf(R.color.category_general), null));
        ArrayList categories2 = (ArrayList) categoryAdapter.items;
        MenuItem menuItem11 = new MenuItem();
        menuItem11.setType(MenuItem.PROPERTY_TYPE.ONE_OF_VARIANTS);
        menuItem11.setResourceName(Integer.valueOf(R.string.settings_app_theme));
        menuItem11.setResourceDescription(Integer.valueOf(R.string.settings_app_theme_description));
        // Theme values -1, 1 and 2 are read and written through PreferenceGetter 5 and
        // PreferenceSetter 6 rather than through this class.
        ArrayList<ChooseVariant> themeVariants = new ArrayList<>();
        themeVariants.add(new ChooseVariant("-1", Integer.valueOf(R.string.settings_theme_system), null, false, null));
        themeVariants.add(new ChooseVariant("1", Integer.valueOf(R.string.settings_theme_light), null, false, null));
        themeVariants.add(new ChooseVariant("2", Integer.valueOf(R.string.settings_theme_dark), null, false, null));
        menuItem11.setPossibleVariants(themeVariants);
        menuItem11.setGetCurrentValueString(new PreferenceGetter(settingsFragment, 5));
        menuItem11.setSetCurrentValueString(new PreferenceSetter(settingsFragment, 6));
        // arrayListOf wraps the single theme item in a mutable list, the same list type the other
        // categories receive.
        categories2.add(new Category(R.string.settings_category_theme, CollectionsKt.arrayListOf(new MenuItem[]{menuItem11}), Integer.valueOf(R.color.category_theme), null));
        ArrayList categories3 = (ArrayList) categoryAdapter.items;
        MenuItem menuItem12 = new MenuItem();
        menuItem12.setType(MenuItem.PROPERTY_TYPE.CHAGE_VALUE);
        menuItem12.setUnit(ValueUnit.DP);
        menuItem12.setMaxValue(Float.valueOf(150.0f));
        menuItem12.setResourceName(Integer.valueOf(R.string.settings_side_margin));
        // The side and bottom margin items share one boxed category resource. The corner radius
        // item below uses its own name as its category.
        Integer popupPositionCategory = Integer.valueOf(R.string.settings_category_popup_position);
        menuItem12.setResourceCategory(popupPositionCategory);
        menuItem12.setGetCurrentValueFloat(new PreferenceGetter(settingsFragment, 6));
        menuItem12.setSetCurrentValueFloat(new PreferenceSetter(settingsFragment, 8));
        MenuItem menuItem13 = new MenuItem();
        menuItem13.setType(MenuItem.PROPERTY_TYPE.CHAGE_VALUE);
        menuItem13.setUnit(ValueUnit.DP);
        menuItem13.setMaxValue(Float.valueOf(300.0f));
        menuItem13.setResourceName(Integer.valueOf(R.string.settings_bottom_margin));
        menuItem13.setResourceCategory(popupPositionCategory);
        Context context = settingsFragment.getContext();
        // With no context (the fragment is detached), no default float is set on the bottom margin
        // item. Otherwise the default is the navigation bar height passed through pxToDp, the same
        // value the reset in id 18 writes to BTN_MARGIN.
        if (context != null) {
            menuItem13.setDefaultFloatValue(Float.valueOf(AppUtilsKt.pxToDp(context, AppUtilsKt.getNavigationBarHeight(context))));
        }
        menuItem13.setGetCurrentValueFloat(new PreferenceGetter(settingsFragment, 8));
        menuItem13.setSetCurrentValueFloat(new PreferenceSetter(settingsFragment, 9));
        MenuItem menuItem14 = new MenuItem();
        menuItem14.setType(MenuItem.PROPERTY_TYPE.CHAGE_VALUE);
        menuItem14.setUnit(ValueUnit.DP);
        menuItem14.setMaxValue(Float.valueOf(100.0f));
        menuItem14.setResourceName(Integer.valueOf(R.string.settings_corner_radius));
        menuItem14.setResourceCategory(Integer.valueOf(R.string.settings_corner_radius));
        menuItem14.setGetCurrentValueFloat(new PreferenceGetter(settingsFragment, 9));
        menuItem14.setSetCurrentValueFloat(new PreferenceSetter(settingsFragment, 10));
        MenuItem menuItem15 = new MenuItem();
        menuItem15.setType(MenuItem.PROPERTY_TYPE.CHAGE_VALUE);
        // One PERCENTAGE unit is shared by the alpha and scale items, and both are capped at 100.
        ValueUnit valueUnit = ValueUnit.PERCENTAGE;
        menuItem15.setUnit(valueUnit);
        menuItem15.setMaxValue(Float.valueOf(100.0f));
        menuItem15.setResourceName(Integer.valueOf(R.string.settings_popup_alpha));
        menuItem15.setGetCurrentValueFloat(new PreferenceGetter(settingsFragment, 10));
        menuItem15.setSetCurrentValueFloat(new PreferenceSetter(settingsFragment, 11));
        MenuItem menuItem16 = new MenuItem();
        menuItem16.setType(MenuItem.PROPERTY_TYPE.CHAGE_VALUE);
        menuItem16.setUnit(valueUnit);
        menuItem16.setMaxValue(Float.valueOf(100.0f));
        menuItem16.setResourceName(Integer.valueOf(R.string.settings_popup_scale));
        menuItem16.setGetCurrentValueFloat(new PreferenceGetter(settingsFragment, 11));
        menuItem16.setSetCurrentValueFloat(new PreferenceSetter(settingsFragment, 12));
        MenuItem menuItem17 = new MenuItem();
        menuItem17.setType(MenuItem.PROPERTY_TYPE.CHAGE_VALUE);
        menuItem17.setUnit(ValueUnit.MS);
        // Speed is in milliseconds with a cap of 2400. The reset in id 18 stores 500 for
        // POPUP_SPEED through putLong.
        menuItem17.setMaxValue(Float.valueOf(2400.0f));
        menuItem17.setResourceName(Integer.valueOf(R.string.settings_popup_speed));
        menuItem17.setGetCurrentValueFloat(new PreferenceGetter(settingsFragment, 7));
        menuItem17.setSetCurrentValueFloat(new PreferenceSetter(settingsFragment, 7));
        // The six popup position items go in one list in this order. Only the first three carry a
        // category resource, and the first two share it.
        categories3.add(new Category(R.string.settings_category_popup_position, CollectionsKt.arrayListOf(new MenuItem[]{menuItem12, menuItem13, menuItem14, menuItem15, menuItem16, menuItem17}), Integer.valueOf(R.color.category_popup_position), null));
        ArrayList categories4 = (ArrayList) categoryAdapter.items;
        MenuItem menuItem18 = new MenuItem();
        menuItem18.setType(MenuItem.PROPERTY_TYPE.ONE_OF_VARIANTS);
        menuItem18.setResourceName(Integer.valueOf(R.string.settings_battery_style));
        ArrayList<ChooseVariant> indicatorStyleVariants = new ArrayList<>();
        // The none label is reused with value "-1" in both the indicator style list and the close
        // button list.
        Integer noneVariant = Integer.valueOf(R.string.settings_style_none);
        indicatorStyleVariants.add(new ChooseVariant("-1", noneVariant, null, false, null));
        indicatorStyleVariants.add(new ChooseVariant("0", Integer.valueOf(R.string.settings_indicator_lines), null, false, null));
        indicatorStyleVariants.add(new ChooseVariant("1", Integer.valueOf(R.string.settings_indicator_circles), null, false, null));
        indicatorStyleVariants.add(new ChooseVariant("2", Integer.valueOf(R.string.settings_indicator_icons), null, false, null));
        indicatorStyleVariants.add(new ChooseVariant("3", Integer.valueOf(R.string.settings_indicator_numbers), null, false, null));
        menuItem18.setPossibleVariants(indicatorStyleVariants);
        // Indicator style is read by id 20, which turns the stored int into a string. With nothing
        // stored it returns "2", the fourth variant in this list.
        menuItem18.setGetCurrentValueString(new MenuValueProvider(settingsFragment, 20));
        menuItem18.setSetCurrentValueString(new SettingWriter(settingsFragment, 22));
        MenuItem menuItem19 = new MenuItem();
        menuItem19.setType(MenuItem.PROPERTY_TYPE.ONE_OF_VARIANTS);
        menuItem19.setResourceName(Integer.valueOf(R.string.settings_close_button));
        ArrayList<ChooseVariant> closeButtonVariants = new ArrayList<>();
        closeButtonVariants.add(new ChooseVariant("-1", noneVariant, null, false, null));
        closeButtonVariants.add(new ChooseVariant("0", Integer.valueOf(R.string.settings_close_button_text), null, false, null));
        closeButtonVariants.add(new ChooseVariant("1", Integer.valueOf(R.string.settings_close_button_icon), null, false, null));
        closeButtonVariants.add(new ChooseVariant("2", Integer.valueOf(R.string.settings_close_button_outlined), null, false, null));
        closeButtonVariants.add(new ChooseVariant("3", Integer.valueOf(R.string.settings_close_button_filled), null, false, null));
        closeButtonVariants.add(new ChooseVariant("4", Integer.valueOf(R.string.settings_close_button_tonal), null, false, null));
        menuItem19.setPossibleVariants(closeButtonVariants);
        // The close button choice and its label are read and written through PreferenceGetter and
        // PreferenceSetter. The title items that follow go through ids 21 and 22 of this class and
        // SettingWriter.
        menuItem19.setGetCurrentValueString(new PreferenceGetter(settingsFragment, 1));
        menuItem19.setSetCurrentValueString(new PreferenceSetter(settingsFragment, 2));
        MenuItem menuItem20 = new MenuItem();
        menuItem20.setType(MenuItem.PROPERTY_TYPE.TEXT);
        menuItem20.setPro(true);
        menuItem20.setResourceName(Integer.valueOf(R.string.settings_close_button_label));
        menuItem20.setResourceDefaultValue(Integer.valueOf(R.string.settings_close));
        menuItem20.setGetCurrentValueString(new PreferenceGetter(settingsFragment, 2));
        menuItem20.setSetCurrentValueString(new PreferenceSetter(settingsFragment, 3));
        MenuItem menuItem21 = new MenuItem();
        menuItem21.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem21.setResourceName(Integer.valueOf(R.string.settings_show_name));
        menuItem21.setGetCurrentValueBoolean(new PreferenceGetter(settingsFragment, 3));
        menuItem21.setSetCurrentValueBoolean(new PreferenceSetter(settingsFragment, 4));
        MenuItem menuItem22 = new MenuItem();
        menuItem22.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem22.setResourceName(Integer.valueOf(R.string.settings_show_percentage));
        menuItem22.setGetCurrentValueBoolean(new PreferenceGetter(settingsFragment, 4));
        menuItem22.setSetCurrentValueBoolean(new PreferenceSetter(settingsFragment, 5));
        MenuItem menuItem23 = new MenuItem();
        menuItem23.setType(MenuItem.PROPERTY_TYPE.TEXT);
        menuItem23.setPro(true);
        menuItem23.setResourceName(Integer.valueOf(R.string.settings_popup_title));
        menuItem23.setResourceDefaultValue(Integer.valueOf(R.string.settings_popup_title_default));
        // Title text is read through id 21, which returns the string none when nothing is stored.
        // The reset in id 18 writes that same string.
        menuItem23.setGetCurrentValueString(new MenuValueProvider(settingsFragment, 21));
        menuItem23.setSetCurrentValueString(new SettingWriter(settingsFragment, 17));
        MenuItem menuItem24 = new MenuItem();
        menuItem24.setType(MenuItem.PROPERTY_TYPE.CHAGE_VALUE);
        menuItem24.setResourceName(Integer.valueOf(R.string.settings_popup_title_size));
        // Title size has no unit and a cap of 40. Its getter, id 22, falls back to 20.0 only when
        // the key has never been written.
        menuItem24.setMaxValue(Float.valueOf(40.0f));
        menuItem24.setGetCurrentValueFloat(new MenuValueProvider(settingsFragment, 22));
        menuItem24.setSetCurrentValueFloat(new SettingWriter(settingsFragment, 18));
        MenuItem menuItem25 = new MenuItem();
        menuItem25.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem25.setResourceName(Integer.valueOf(R.string.settings_show_settings_button));
        menuItem25.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 23));
        menuItem25.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 19));
        MenuItem menuItem26 = new MenuItem();
        menuItem26.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem26.setResourceName(Integer.valueOf(R.string.settings_change_colors));
        menuItem26.setResourceDescription(Integer.valueOf(R.string.settings_change_colors_description));
        // Marked to refresh its category after a change. Every change colors and material colors
        // switch in this list and the next two lists carries the same flag.
        menuItem26.setUpdateCategoryAfterChange(true);
        menuItem26.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 24));
        menuItem26.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 20));
        MenuItem menuItem27 = new MenuItem();
        menuItem27.setType(MenuItem.PROPERTY_TYPE.COLOR_PICKER);
        // Each popup color picker's default equals the fallback its getter passes to getInt.
        // Getters 26 to 29 use the popup content and background constants in the same day and
        // night order, so an unset key and the picker default always agree.
        menuItem27.setDefaultIntValue(Integer.valueOf(AppConstants.DEFAULT_POPUP_CONTENT_COLOR_DAY));
        menuItem27.setResourceName(Integer.valueOf(R.string.settings_content_color_day));
        menuItem27.setGetCurrentValueInt(new MenuValueProvider(settingsFragment, 26));
        menuItem27.setSetCurrentValueInt(new SettingWriter(settingsFragment, 21));
        MenuItem menuItem28 = new MenuItem();
        menuItem28.setType(MenuItem.PROPERTY_TYPE.COLOR_PICKER);
        menuItem28.setResourceName(Integer.valueOf(R.string.settings_content_color_night));
        menuItem28.setDefaultIntValue(Integer.valueOf(AppConstants.DEFAULT_POPUP_CONTENT_COLOR_NIGHT));
        menuItem28.setGetCurrentValueInt(new MenuValueProvider(settingsFragment, 27));
        menuItem28.setSetCurrentValueInt(new SettingWriter(settingsFragment, 23));
        MenuItem menuItem29 = new MenuItem();
        menuItem29.setType(MenuItem.PROPERTY_TYPE.COLOR_PICKER);
        menuItem29.setResourceName(Integer.valueOf(R.string.settings_background_color_day));
        menuItem29.setDefaultIntValue(Integer.valueOf(AppConstants.DEFAULT_POPUP_BACKGROUND_COLOR_DAY));
        menuItem29.setGetCurrentValueInt(new MenuValueProvider(settingsFragment, 28));
        menuItem29.setSetCurrentValueInt(new SettingWriter(settingsFragment, 24));
        MenuItem menuItem30 = new MenuItem();
        menuItem30.setType(MenuItem.PROPERTY_TYPE.COLOR_PICKER);
        menuItem30.setResourceName(Integer.valueOf(R.string.settings_background_color_night));
        menuItem30.setDefaultIntValue(Integer.valueOf(AppConstants.DEFAULT_POPUP_BACKGROUND_COLOR_NIGHT));
        menuItem30.setGetCurrentValueInt(new MenuValueProvider(settingsFragment, 29));
        menuItem30.setSetCurrentValueInt(new SettingWriter(settingsFragment, 25));
        MenuItem menuItem31 = new MenuItem();
        menuItem31.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem31.setResourceName(Integer.valueOf(R.string.settings_material_colors));
        menuItem31.setResourceDescription(Integer.valueOf(R.string.settings_material_colors_description));
        menuItem31.setUpdateCategoryAfterChange(true);
        // Shown only on API 31 and above. Its getter is a SettingReader and its setter a
        // PreferenceSetter, so this switch does not go through this class.
        menuItem31.setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
        menuItem31.setGetCurrentValueBoolean(new SettingReader(settingsFragment, 0));
        menuItem31.setSetCurrentValueBoolean(new PreferenceSetter(settingsFragment, 0));
        MenuItem menuItem32 = new MenuItem();
        menuItem32.setType(MenuItem.PROPERTY_TYPE.ONE_OF_VARIANTS);
        menuItem32.setResourceName(Integer.valueOf(R.string.settings_material_colors_style));
        ArrayList<ChooseVariant> materialColorsStyleVariants = new ArrayList<>();
        materialColorsStyleVariants.add(new ChooseVariant("0", Integer.valueOf(R.string.settings_material_tonal), null, false, null));
        materialColorsStyleVariants.add(new ChooseVariant("1", Integer.valueOf(R.string.settings_material_vibrant), null, false, null));
        materialColorsStyleVariants.add(new ChooseVariant("2", Integer.valueOf(R.string.settings_material_neutral), null, false, null));
        menuItem32.setPossibleVariants(materialColorsStyleVariants);
        menuItem32.setResourceCategory(Integer.valueOf(R.string.settings_category_widget));
        // The material colors style list has the same API 31 visibility rule as the switch above
        // it and is stored through PreferenceGetter 0 and PreferenceSetter 1.
        menuItem32.setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
        menuItem32.setGetCurrentValueString(new PreferenceGetter(settingsFragment, 0));
        menuItem32.setSetCurrentValueString(new PreferenceSetter(settingsFragment, 1));
        // The popup look list holds fifteen items in display order and gets CategoryOrdering(3).
        // The widget and notification lists below get 1 and 2.
        categories4.add(new Category(R.string.settings_category_popup_look, CollectionsKt.arrayListOf(new MenuItem[]{menuItem18, menuItem19, menuItem20, menuItem21, menuItem22, menuItem23, menuItem24, menuItem25, menuItem26, menuItem27, menuItem28, menuItem29, menuItem30, menuItem31, menuItem32}), Integer.valueOf(R.color.category_popup_look), new CategoryOrdering(3)));
        ArrayList categories5 = (ArrayList) categoryAdapter.items;
        MenuItem menuItem33 = new MenuItem();
        menuItem33.setType(MenuItem.PROPERTY_TYPE.ONE_OF_VARIANTS);
        menuItem33.setResourceName(Integer.valueOf(R.string.settings_widget_background));
        ArrayList<ChooseVariant> widgetBackgroundVariants = new ArrayList<>();
        // Reuses the system, light and dark labels of the theme item but stores -1, 0 and 1
        // instead of -1, 1 and 2, so values are not interchangeable between the two items.
        widgetBackgroundVariants.add(new ChooseVariant("-1", Integer.valueOf(R.string.settings_theme_system), null, false, null));
        widgetBackgroundVariants.add(new ChooseVariant("0", Integer.valueOf(R.string.settings_theme_light), null, false, null));
        widgetBackgroundVariants.add(new ChooseVariant("1", Integer.valueOf(R.string.settings_theme_dark), null, false, null));
        menuItem33.setPossibleVariants(widgetBackgroundVariants);
        menuItem33.setResourceCategory(Integer.valueOf(R.string.settings_category_widget));
        // Every widget item reads and writes through PreferenceGetter and PreferenceSetter; none
        // of them use this class.
        menuItem33.setGetCurrentValueString(new PreferenceGetter(settingsFragment, 12));
        menuItem33.setSetCurrentValueString(new PreferenceSetter(settingsFragment, 18));
        MenuItem menuItem34 = new MenuItem();
        menuItem34.setType(MenuItem.PROPERTY_TYPE.ONE_OF_VARIANTS);
        menuItem34.setResourceName(Integer.valueOf(R.string.settings_battery_style));
        ArrayList<ChooseVariant> widgetBatteryStyleVariants = new ArrayList<>();
        widgetBatteryStyleVariants.add(new ChooseVariant("0", Integer.valueOf(R.string.settings_battery_style_icons), null, false, null));
        widgetBatteryStyleVariants.add(new ChooseVariant("1", Integer.valueOf(R.string.settings_battery_style_text), null, false, null));
        menuItem34.setPossibleVariants(widgetBatteryStyleVariants);
        menuItem34.setGetCurrentValueString(new PreferenceGetter(settingsFragment, 22));
        menuItem34.setSetCurrentValueString(new PreferenceSetter(settingsFragment, 23));
        MenuItem menuItem35 = new MenuItem();
        menuItem35.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem35.setResourceName(Integer.valueOf(R.string.settings_flat_icons));
        menuItem35.setGetCurrentValueBoolean(new PreferenceGetter(settingsFragment, 23));
        menuItem35.setSetCurrentValueBoolean(new PreferenceSetter(settingsFragment, 24));
        MenuItem menuItem36 = new MenuItem();
        menuItem36.setType(MenuItem.PROPERTY_TYPE.CHAGE_VALUE);
        menuItem36.setUnit(ValueUnit.DP);
        menuItem36.setMaxValue(Float.valueOf(300.0f));
        menuItem36.setResourceName(Integer.valueOf(R.string.settings_side_margin));
        menuItem36.setGetCurrentValueFloat(new PreferenceGetter(settingsFragment, 24));
        menuItem36.setSetCurrentValueFloat(new PreferenceSetter(settingsFragment, 25));
        MenuItem menuItem37 = new MenuItem();
        menuItem37.setType(MenuItem.PROPERTY_TYPE.CHAGE_VALUE);
        menuItem37.setUnit(ValueUnit.DP);
        menuItem37.setMaxValue(Float.valueOf(150.0f));
        menuItem37.setResourceName(Integer.valueOf(R.string.settings_vertical_margin));
        menuItem37.setGetCurrentValueFloat(new PreferenceGetter(settingsFragment, 25));
        menuItem37.setSetCurrentValueFloat(new PreferenceSetter(settingsFragment, 26));
        MenuItem menuItem38 = new MenuItem();
        menuItem38.setType(MenuItem.PROPERTY_TYPE.CHAGE_VALUE);
        menuItem38.setUnit(ValueUnit.DP);
        menuItem38.setMaxValue(Float.valueOf(100.0f));
        menuItem38.setResourceName(Integer.valueOf(R.string.settings_corner_radius));
        menuItem38.setGetCurrentValueFloat(new PreferenceGetter(settingsFragment, 13));
        menuItem38.setSetCurrentValueFloat(new PreferenceSetter(settingsFragment, 13));
        MenuItem menuItem39 = new MenuItem();
        menuItem39.setType(MenuItem.PROPERTY_TYPE.CHAGE_VALUE);
        menuItem39.setUnit(ValueUnit.PERCENTAGE);
        menuItem39.setMaxValue(Float.valueOf(100.0f));
        menuItem39.setResourceName(Integer.valueOf(R.string.settings_widget_background_alpha));
        menuItem39.setGetCurrentValueFloat(new PreferenceGetter(settingsFragment, 14));
        menuItem39.setSetCurrentValueFloat(new PreferenceSetter(settingsFragment, 14));
        MenuItem menuItem40 = new MenuItem();
        menuItem40.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem40.setResourceName(Integer.valueOf(R.string.settings_widget_hide_disconnected));
        menuItem40.setGetCurrentValueBoolean(new PreferenceGetter(settingsFragment, 15));
        menuItem40.setSetCurrentValueBoolean(new PreferenceSetter(settingsFragment, 15));
        MenuItem menuItem41 = new MenuItem();
        menuItem41.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem41.setResourceName(Integer.valueOf(R.string.settings_change_colors));
        menuItem41.setUpdateCategoryAfterChange(true);
        menuItem41.setGetCurrentValueBoolean(new PreferenceGetter(settingsFragment, 16));
        menuItem41.setSetCurrentValueBoolean(new PreferenceSetter(settingsFragment, 16));
        MenuItem menuItem42 = new MenuItem();
        menuItem42.setType(MenuItem.PROPERTY_TYPE.COLOR_PICKER);
        menuItem42.setResourceName(Integer.valueOf(R.string.settings_content_color_day));
        menuItem42.setDefaultIntValue(Integer.valueOf(AppConstants.DEFAULT_WIDGET_CONTENT_DAY_COLOR));
        menuItem42.setGetCurrentValueInt(new PreferenceGetter(settingsFragment, 17));
        menuItem42.setSetCurrentValueInt(new PreferenceSetter(settingsFragment, 17));
        MenuItem menuItem43 = new MenuItem();
        menuItem43.setType(MenuItem.PROPERTY_TYPE.COLOR_PICKER);
        menuItem43.setResourceName(Integer.valueOf(R.string.settings_content_color_night));
        menuItem43.setDefaultIntValue(Integer.valueOf(AppConstants.DEFAULT_WIDGET_CONTENT_NIGHT_COLOR));
        menuItem43.setGetCurrentValueInt(new PreferenceGetter(settingsFragment, 18));
        menuItem43.setSetCurrentValueInt(new PreferenceSetter(settingsFragment, 19));
        MenuItem menuItem44 = new MenuItem();
        menuItem44.setType(MenuItem.PROPERTY_TYPE.COLOR_PICKER);
        menuItem44.setResourceName(Integer.valueOf(R.string.settings_background_color_day));
        menuItem44.setDefaultIntValue(Integer.valueOf(AppConstants.DEFAULT_WIDGET_BACKGROUND_DAY_COLOR));
        menuItem44.setGetCurrentValueInt(new PreferenceGetter(settingsFragment, 19));
        menuItem44.setSetCurrentValueInt(new PreferenceSetter(settingsFragment, 20));
        MenuItem menuItem45 = new MenuItem();
        menuItem45.setType(MenuItem.PROPERTY_TYPE.COLOR_PICKER);
        menuItem45.setResourceName(Integer.valueOf(R.string.settings_background_color_night));
        menuItem45.setDefaultIntValue(Integer.valueOf(AppConstants.DEFAULT_WIDGET_BACKGROUND_NIGHT_COLOR));
        menuItem45.setGetCurrentValueInt(new PreferenceGetter(settingsFragment, 20));
        menuItem45.setSetCurrentValueInt(new PreferenceSetter(settingsFragment, 21));
        MenuItem menuItem46 = new MenuItem();
        menuItem46.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem46.setResourceName(Integer.valueOf(R.string.settings_material_colors));
        menuItem46.setResourceDescription(Integer.valueOf(R.string.settings_material_colors_description));
        menuItem46.setUpdateCategoryAfterChange(true);
        menuItem46.setPro(true);
        // The widget material colors switch is both pro and limited to API 31 and above.
        menuItem46.setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
        menuItem46.setGetCurrentValueBoolean(new PreferenceGetter(settingsFragment, 21));
        menuItem46.setSetCurrentValueBoolean(new PreferenceSetter(settingsFragment, 22));
        // Fourteen widget items are added in display order with CategoryOrdering(1).
        categories5.add(new Category(R.string.settings_category_widget, CollectionsKt.arrayListOf(new MenuItem[]{menuItem33, menuItem34, menuItem35, menuItem36, menuItem37, menuItem38, menuItem39, menuItem40, menuItem41, menuItem42, menuItem43, menuItem44, menuItem45, menuItem46}), Integer.valueOf(R.color.category_widget), new CategoryOrdering(1)));
        ArrayList categories6 = (ArrayList) categoryAdapter.items;
        MenuItem menuItem47 = new MenuItem();
        menuItem47.setType(MenuItem.PROPERTY_TYPE.ONE_OF_VARIANTS);
        menuItem47.setResourceName(Integer.valueOf(R.string.settings_notification_gravity));
        ArrayList<ChooseVariant> gravityVariants = new ArrayList<>();
        gravityVariants.add(new ChooseVariant("0", Integer.valueOf(R.string.settings_gravity_left), null, false, null));
        gravityVariants.add(new ChooseVariant("1", Integer.valueOf(R.string.settings_gravity_center), null, false, null));
        gravityVariants.add(new ChooseVariant("2", Integer.valueOf(R.string.settings_gravity_right), null, false, null));
        menuItem47.setPossibleVariants(gravityVariants);
        menuItem47.setResourceCategory(Integer.valueOf(R.string.settings_category_notification));
        menuItem47.setGetCurrentValueString(new PreferenceGetter(settingsFragment, 26));
        // Gravity pairs PreferenceGetter 26 with SettingWriter 2. Its values 0, 1 and 2 are
        // compared as strings like every other variant list.
        menuItem47.setSetCurrentValueString(new SettingWriter(settingsFragment, 2));
        MenuItem menuItem48 = new MenuItem();
        menuItem48.setType(MenuItem.PROPERTY_TYPE.ONE_OF_VARIANTS);
        menuItem48.setResourceName(Integer.valueOf(R.string.settings_battery_style));
        ArrayList<ChooseVariant> notificationBatteryStyleVariants = new ArrayList<>();
        notificationBatteryStyleVariants.add(new ChooseVariant("0", Integer.valueOf(R.string.settings_battery_style_icons), null, false, null));
        notificationBatteryStyleVariants.add(new ChooseVariant("1", Integer.valueOf(R.string.settings_battery_style_text), null, false, null));
        menuItem48.setPossibleVariants(notificationBatteryStyleVariants);
        // Notification battery style goes through id 4, which returns the stored int as text with
        // a fallback of 0. With nothing stored the item therefore selects "0", the first of its
        // two variants.
        menuItem48.setGetCurrentValueString(new MenuValueProvider(settingsFragment, 4));
        menuItem48.setSetCurrentValueString(new SettingWriter(settingsFragment, 4));
        MenuItem menuItem49 = new MenuItem();
        menuItem49.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem49.setResourceName(Integer.valueOf(R.string.settings_text_notification));
        menuItem49.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 5));
        menuItem49.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 5));
        MenuItem menuItem50 = new MenuItem();
        menuItem50.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem50.setResourceName(Integer.valueOf(R.string.settings_flat_icons));
        menuItem50.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 6));
        menuItem50.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 6));
        MenuItem menuItem51 = new MenuItem();
        menuItem51.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem51.setResourceName(Integer.valueOf(R.string.settings_compact_notification));
        // Compact notification is visible only below API 31, the reverse of the material colors
        // switches.
        menuItem51.setVisible(Build.VERSION.SDK_INT < Build.VERSION_CODES.S);
        menuItem51.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 7));
        menuItem51.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 7));
        MenuItem menuItem52 = new MenuItem();
        menuItem52.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem52.setResourceName(Integer.valueOf(R.string.settings_percentage_in_statusbar));
        // Sets the value from PERCENTAGE_IN_STATUSBAR before the load loop runs. The loop then
        // replaces it with whatever PreferenceGetter 27 returns, since that getter is set on the
        // next line.
        menuItem52.setCurrentValueBoolean(Boolean.valueOf(settingsFragment.getAppComponent().notificationPrefs.preferences.getBoolean("PERCENTAGE_IN_STATUSBAR", false)));
        menuItem52.setGetCurrentValueBoolean(new PreferenceGetter(settingsFragment, 27));
        menuItem52.setSetCurrentValueBoolean(new PreferenceSetter(settingsFragment, 27));
        MenuItem menuItem53 = new MenuItem();
        menuItem53.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem53.setResourceName(Integer.valueOf(R.string.settings_alternative_percentage));
        menuItem53.setResourceDescription(Integer.valueOf(R.string.settings_alternative_percentage_description));
        menuItem53.setGetCurrentValueBoolean(new PreferenceGetter(settingsFragment, 28));
        menuItem53.setSetCurrentValueBoolean(new PreferenceSetter(settingsFragment, 28));
        MenuItem menuItem54 = new MenuItem();
        menuItem54.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem54.setResourceName(Integer.valueOf(R.string.settings_change_colors));
        menuItem54.setUpdateCategoryAfterChange(true);
        // The notification change colors switch reads through SettingReader 1 and writes through
        // PreferenceSetter 29.
        menuItem54.setGetCurrentValueBoolean(new SettingReader(settingsFragment, 1));
        menuItem54.setSetCurrentValueBoolean(new PreferenceSetter(settingsFragment, 29));
        MenuItem menuItem55 = new MenuItem();
        menuItem55.setType(MenuItem.PROPERTY_TYPE.COLOR_PICKER);
        menuItem55.setResourceName(Integer.valueOf(R.string.settings_content_color_day));
        menuItem55.setDefaultIntValue(Integer.valueOf(AppConstants.DEFAULT_NOTIFICATION_CONTENT_COLOR_DAY));
        // Notification content colors are read through ids 0 and 1, whose getInt fallbacks are the
        // same constants set as these pickers' defaults.
        menuItem55.setGetCurrentValueInt(new MenuValueProvider(settingsFragment, 0));
        menuItem55.setSetCurrentValueInt(new SettingWriter(settingsFragment, 0));
        MenuItem menuItem56 = new MenuItem();
        menuItem56.setType(MenuItem.PROPERTY_TYPE.COLOR_PICKER);
        menuItem56.setResourceName(Integer.valueOf(R.string.settings_content_color_night));
        menuItem56.setDefaultIntValue(Integer.valueOf(AppConstants.DEFAULT_NOTIFICATION_CONTENT_COLOR_NIGHT));
        menuItem56.setGetCurrentValueInt(new MenuValueProvider(settingsFragment, 1));
        menuItem56.setSetCurrentValueInt(new SettingWriter(settingsFragment, 1));
        MenuItem menuItem57 = new MenuItem();
        menuItem57.setType(MenuItem.PROPERTY_TYPE.CHECK_BOX);
        menuItem57.setResourceName(Integer.valueOf(R.string.settings_material_colors));
        menuItem57.setResourceDescription(Integer.valueOf(R.string.settings_material_colors_description));
        menuItem57.setPro(true);
        // Pro-only, API 31 and above, and refreshes its category after a change. It reads through
        // id 3, which falls back to false.
        menuItem57.setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
        menuItem57.setUpdateCategoryAfterChange(true);
        menuItem57.setGetCurrentValueBoolean(new MenuValueProvider(settingsFragment, 3));
        menuItem57.setSetCurrentValueBoolean(new SettingWriter(settingsFragment, 3));
        // Eleven notification items are added with CategoryOrdering(2). This is the last category,
        // so it ends up last in items.
        categories6.add(new Category(R.string.settings_category_notification, CollectionsKt.arrayListOf(new MenuItem[]{menuItem47, menuItem48, menuItem49, menuItem50, menuItem51, menuItem52, menuItem53, menuItem54, menuItem55, menuItem56, menuItem57}), Integer.valueOf(R.color.category_notification), new CategoryOrdering(2)));
        // Load the current value of every item from its getter
        Iterator it = ((ArrayList) categoryAdapter.items).iterator();
        while (it.hasNext()) {
            Iterator<MenuItem> it2 = ((Category) it.next()).getItems().iterator();
            while (it2.hasNext()) {
                MenuItem item = it2.next();
                // Each of the four slots is filled independently: a missing getter stores null,
                // and a present getter's boxed result is cast to the slot's type. An id bound to
                // the wrong slot therefore throws ClassCastException here. Getters run in category
                // order and then item order, each reading preferences at this moment.
                Function0 getCurrentValueBoolean = item.getGetCurrentValueBoolean();
                item.setCurrentValueBoolean(getCurrentValueBoolean != null ? (Boolean) getCurrentValueBoolean.invoke() : null);
                Function0 getCurrentValueInt = item.getGetCurrentValueInt();
                item.setCurrentValueInt(getCurrentValueInt != null ? (Integer) getCurrentValueInt.invoke() : null);
                Function0 getCurrentValueFloat = item.getGetCurrentValueFloat();
                item.setCurrentValueFloat(getCurrentValueFloat != null ? (Float) getCurrentValueFloat.invoke() : null);
                Function0 getCurrentValueString = item.getGetCurrentValueString();
                item.setCurrentValueString(getCurrentValueString != null ? (String) getCurrentValueString.invoke() : null);
            }
        }
        // Runs only after the load loop, so each category's update function sees items whose
        // current values are already filled. Categories without such a function are skipped.
        for (Category category : (ArrayList<Category>) categoryAdapter.items) {
            Function1 categoryUpdate = category.getCategoryUpdate();
            if (categoryUpdate != null) {
                List updatedItems = (List) categoryUpdate.invoke(category.getItems());
            }
        }
        MainActivity baseActivity = settingsFragment.getBaseActivity();
        // A null activity counts the same as missing permissions. In both cases every category is
        // marked opened before the adapter is returned.
        if (baseActivity != null ? !AppUtilsKt.hasRequiredPermissions(baseActivity) : true) {
            Iterator it4 = ((ArrayList) categoryAdapter.items).iterator();
            while (it4.hasNext()) {
                ((Category) it4.next()).setOpened(true);
            }
        }
        // Returned as Object, which is what the caller of id 12 receives from invoke.
        return categoryAdapter;
    }

    /**
     * Dispatches on id. Getter ids return a boxed Boolean, Integer, Float or String read from one
     * of the fragment's preference stores, using the fallback shown when the key is absent. Action
     * ids 2, 14, 18 and 25 perform side effects and return Unit. Id 12 returns the adapter. Every
     * id not listed, such as 29, reads POPUP_BACKGROUND_COLOR_NIGHT.
     */
    @Override
    public final Object invoke() {
        // Fallback title for id 21 when getString yields null.
        String none = "none";
        // Returned by the action branches so that callers expecting a Unit-returning Function0 get
        // the Kotlin singleton.
        Unit unit = Unit.INSTANCE;
        PodsFragment settingsFragment = this.fragment;
        switch (this.id) {
            case 0: {
                // Reads the notification content day color. The fallback constant matches the
                // default set on the notification color picker.
                PreferenceStore notificationPrefs = settingsFragment.getAppComponent().notificationPrefs;
                int defaultColor = AppConstants.DEFAULT_NOTIFICATION_CONTENT_COLOR_DAY;
                return notificationPrefs.preferences.getInt("NOTIFICATIONS_CONTENT_COLOR_DAY", defaultColor);
            }
            case 1: {
                PreferenceStore notificationPrefs = settingsFragment.getAppComponent().notificationPrefs;
                int defaultColor = AppConstants.DEFAULT_NOTIFICATION_CONTENT_COLOR_NIGHT;
                return notificationPrefs.preferences.getInt("NOTIFICATIONS_CONTENT_COLOR_NIGHT", defaultColor);
            }
            case 2:
                // Shows MainFragment on the parent fragment manager under a fixed tag. Preferences
                // are left untouched.
                new MainFragment().show(settingsFragment.getParentFragmentManager(), "donate");
                return unit;
            case 3:
                // Falls back to false, and the reset in id 18 writes false to the same key.
                return settingsFragment.getAppComponent().notificationPrefs.preferences.getBoolean("NOTIFICATION_USE_MATERIAL_COLORS", false);
            case 4:
                // Stored as an int but returned as its decimal string, so a stored 1 becomes "1"
                // and can be matched against ChooseVariant values.
                return String.valueOf(settingsFragment.getAppComponent().notificationPrefs.preferences.getInt("NOTIFICATION_BATTERY_STYLE", 0));
            case 5:
                return settingsFragment.getAppComponent().notificationPrefs.preferences.getBoolean("TEXT_NOTIFICATION", false);
            case 6:
                return settingsFragment.getAppComponent().notificationPrefs.preferences.getBoolean("ALWAYS_FLAT_NOTIFICATION", false);
            case 7:
                return settingsFragment.getAppComponent().notificationPrefs.preferences.getBoolean("COMPACT_NOTIFICATION", false);
            case 8:
                // The fallback 1 yields "1", the first show battery variant. The reset in id 18
                // writes 1 back to this same key.
                return String.valueOf(settingsFragment.getAppComponent().settingsPrefs.preferences.getInt("SHOW_POPUP_MODEE", 1));
            case 9:
                return settingsFragment.getAppComponent().settingsPrefs.preferences.getBoolean("DISABLE_BLUETOOTH_WITH_SERVICE", false);
            case 10:
                return settingsFragment.getAppComponent().settingsPrefs.preferences.getBoolean("DISABLE_BLUETOOTH_AFTER_DISCONNECT", false);
            case 11:
                return settingsFragment.getAppComponent().settingsPrefs.preferences.getBoolean("EVENT_ON_TAPS", false);
            case 12:
                // Builds a fresh adapter on every call, so nothing is cached between calls.
                return createCategories();
            case 13:
                return settingsFragment.getAppComponent().settingsPrefs.preferences.getBoolean("DETECT_IN_EAR", false);
            case 14: {
                // Shows CapsuleDialog on the child fragment manager, so the parent fragment's
                // child manager holds the dialog.
                BaseDialogFragment<ScrollableFourTextBinding> capsuleDialog = new CapsuleDialog();
                FragmentManager childFragmentManager = settingsFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                capsuleDialog.show(childFragmentManager, "mtcapsule");
                return unit;
            }
            case 15:
                return settingsFragment.getAppComponent().settingsPrefs.preferences.getBoolean("CLOSE_POPUP", false);
            case 16:
                return settingsFragment.getAppComponent().settingsPrefs.preferences.getBoolean("PLAY_MUSIC_AUTOMATICALLY", false);
            case 17:
                // The fallback is true, so autostart reads as on until a false value is stored.
                return settingsFragment.getAppComponent().settingsPrefs.preferences.getBoolean("SYSTEM_AUTOSTART", true);
            case 18: {
                // Restores every preference to its default value
                Context context = settingsFragment.getContext();
                // The whole write block needs a context because BTN_MARGIN is derived from it.
                // Without a context nothing is written, yet the service, widget and adapter
                // updates after the block still run.
                if (context != null) {
                    AppComponent appComponent = settingsFragment.getAppComponent();
                    PreferenceStore settingsPrefs = appComponent.settingsPrefs;
                    // Each store starts with a PreferencesHelper call and then uses a fresh editor
                    // for each key, each followed by apply. apply updates the in-memory map at
                    // once and writes to disk in the background, so reads later in this method and
                    // during the updates below see the new values.
                    PreferencesHelper.putBoolean(settingsPrefs.preferences, "PLAY_MUSIC_AUTOMATICALLY", false);
                    SharedPreferences preferences = settingsPrefs.preferences;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("EVENT_ON_TAPS", false);
                    editor.apply();
                    editor = preferences.edit();
                    editor.putBoolean("CLOSE_POPUP", false);
                    editor.apply();
                    editor = preferences.edit();
                    editor.putBoolean("ENABLE_BLUETOOTH_WITH_SERVICE", false);
                    editor.apply();
                    editor = preferences.edit();
                    editor.putBoolean("DISABLE_BLUETOOTH_WITH_SERVICE", false);
                    editor.apply();
                    editor = preferences.edit();
                    editor.putBoolean("DETECT_IN_EAR", false);
                    editor.apply();
                    editor = preferences.edit();
                    // Writes 1, the same value getter id 8 falls back to.
                    editor.putInt("SHOW_POPUP_MODEE", 1);
                    editor.apply();
                    PreferenceStore notificationPrefs = appComponent.notificationPrefs;
                    // The notification store is reset next, with the same one-editor-per-key
                    // pattern.
                    PreferencesHelper.putBoolean(notificationPrefs.preferences, "TEXT_NOTIFICATION", false);
                    SharedPreferences notificationPreferences = notificationPrefs.preferences;
                    editor = notificationPreferences.edit();
                    editor.putInt("NOTIFICATION_BATTERY_STYLE", 0);
                    editor.apply();
                    editor = notificationPreferences.edit();
                    // Gravity is reset to 1 as an int.
                    editor.putInt("NOTIFICATION_GRAVITY", 1);
                    editor.apply();
                    editor = notificationPreferences.edit();
                    editor.putBoolean("COMPACT_NOTIFICATION", false);
                    editor.apply();
                    editor = notificationPreferences.edit();
                    editor.putBoolean("ALWAYS_FLAT_NOTIFICATION", false);
                    editor.apply();
                    editor = notificationPreferences.edit();
                    editor.putBoolean("PERCENTAGE_IN_STATUSBAR", false);
                    editor.apply();
                    editor = notificationPreferences.edit();
                    editor.putBoolean("FORCE_BLACK_NOTIFICATIONS", false);
                    editor.apply();
                    editor = notificationPreferences.edit();
                    editor.putBoolean("NOTIFICATION_USE_MATERIAL_COLORS", false);
                    editor.apply();
                    PreferenceStore popupPrefs = appComponent.popupPrefs;
                    // The popup store holds the most keys, covering text, sizes, margins, colors
                    // and styles.
                    PreferencesHelper.putBoolean(popupPrefs.preferences, "AIRPODS_NAME_TEXT", false);
                    SharedPreferences popupPreferences = popupPrefs.preferences;
                    editor = popupPreferences.edit();
                    editor.putBoolean("SHOW_SETTINGS_BUTTON", false);
                    editor.apply();
                    editor = popupPreferences.edit();
                    // The close button label and the popup title are both reset to the string
                    // none, which getter id 21 returns unchanged.
                    editor.putString("CLOSE_BUTTON_TEXT", "none");
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putString("POPUP_TITLE_TEXT", "none");
                    editor.apply();
                    editor = popupPreferences.edit();
                    // Writes 16.0. Getter id 22 falls back to 20.0 only when the key is absent, so
                    // after a reset the title size item shows 16.
                    editor.putFloat("POPUP_TITLE_TEXT_SIZE", 16.0f);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putInt("CURRENT_THEME", -1);
                    editor.apply();
                    // Derived from the navigation bar height through pxToDp, the same way the
                    // bottom margin item's default is set in createCategories.
                    float buttonMargin = AppUtilsKt.pxToDp(context, AppUtilsKt.getNavigationBarHeight(context));
                    editor = popupPreferences.edit();
                    editor.putFloat("BTN_MARGIN", buttonMargin);
                    editor.apply();
                    editor = popupPreferences.edit();
                    // POPUP_SPEED is stored as a long, so any reader of this key has to use
                    // getLong. Reading it with another type throws ClassCastException.
                    editor.putLong("POPUP_SPEED", 500L);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putFloat("POPUP_ALPHA", 100.0f);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putFloat("POPUP_SCALE", 100.0f);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putFloat("LEFT_RIGHT_MARGIN", 4.0f);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putFloat("CORNER_RADIUS", 40.0f);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putBoolean("BUTTON_CLOSE", true);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putInt("CLOSE_BUTTON_STYLE", 4);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putBoolean("COLOR_LOADER", false);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putBoolean("SHOW_PERCENTAGE", true);
                    editor.apply();
                    editor = popupPreferences.edit();
                    // Writes 2, matching the fallback of getter id 20.
                    editor.putInt("INDICATOR_STYLE", 2);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putInt("LINE_COLOR", -2);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putBoolean("POPUP_CHANGE_COLORS", false);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putBoolean("POPUP_USE_MATERIAL_COLORS", false);
                    editor.apply();
                    // The four popup colors return to the same AppConstants values used as
                    // fallbacks by getters 26 to 29 and as the popup color pickers' defaults.
                    PreferencesHelper.putInt(popupPreferences, "POPUP_BACKGROUND_COLOR_DAY", AppConstants.DEFAULT_POPUP_BACKGROUND_COLOR_DAY);
                    PreferencesHelper.putInt(popupPreferences, "POPUP_BACKGROUND_COLOR_NIGHT", AppConstants.DEFAULT_POPUP_BACKGROUND_COLOR_NIGHT);
                    PreferencesHelper.putInt(popupPreferences, "POPUP_CONTENT_COLOR_NIGHT", AppConstants.DEFAULT_POPUP_CONTENT_COLOR_NIGHT);
                    int contentColor = AppConstants.DEFAULT_POPUP_CONTENT_COLOR_DAY;
                    editor = popupPreferences.edit();
                    editor.putInt("POPUP_CONTENT_COLOR_DAY", contentColor);
                    editor.apply();
                    editor = popupPreferences.edit();
                    editor.putInt("MATERIAL_COLORS_STYLE", 0);
                    editor.apply();
                    PreferenceStore widgetPrefs = appComponent.widgetPrefs;
                    // The widget store is reset last, again one editor per key.
                    PreferencesHelper.putBoolean(widgetPrefs.preferences, "WIDGET_HIDE_TEXT", false);
                    SharedPreferences widgetPreferences = widgetPrefs.preferences;
                    editor = widgetPreferences.edit();
                    editor.putBoolean("WIDGET_HIDE_WIDGET_NOT_CONNECTED", false);
                    editor.apply();
                    editor = widgetPreferences.edit();
                    editor.putFloat("WIDGET_BACKGROUD_TRANSITION", 100.0f);
                    editor.apply();
                    editor = widgetPreferences.edit();
                    editor.putInt("WIDGET_BACKGROUD_COLOR", 0);
                    editor.apply();
                    editor = widgetPreferences.edit();
                    editor.putInt("WIDGET_BATTERY_STYLE", 0);
                    editor.apply();
                    editor = widgetPreferences.edit();
                    editor.putBoolean("WIDGET_ALWAYS_FLAT_ICONS", false);
                    editor.apply();
                    editor = widgetPreferences.edit();
                    editor.putFloat("WIDGET_CORNER_RADIUS", 16.0f);
                    editor.apply();
                    editor = widgetPreferences.edit();
                    editor.putFloat("WIDGET_MARGIN_LEFT_RIGHT", 8.0f);
                    editor.apply();
                    editor = widgetPreferences.edit();
                    editor.putFloat("WIDGET_MARGIN_BOTTON", 8.0f);
                    editor.apply();
                    editor = widgetPreferences.edit();
                    editor.putBoolean("WIDGET_CHANGE_COLORS", false);
                    editor.apply();
                    editor = widgetPreferences.edit();
                    editor.putBoolean("WIDGET_USE_MATERIAL_COLORS", false);
                    editor.apply();
                    editor = widgetPreferences.edit();
                    editor.putBoolean("WIDGET_HIDE_WIDGET_NOT_CONNECTED", false);
                    editor.apply();
                    // Widget colors return to the DEFAULT_WIDGET constants, which are also the
                    // widget color pickers' defaults.
                    PreferencesHelper.putInt(widgetPreferences, "WIDGET_BACKGROUND_DAY_COLOR", AppConstants.DEFAULT_WIDGET_BACKGROUND_DAY_COLOR);
                    PreferencesHelper.putInt(widgetPreferences, "WIDGET_BACKGROUND_NIGHT_COLOR", AppConstants.DEFAULT_WIDGET_BACKGROUND_NIGHT_COLOR);
                    PreferencesHelper.putInt(widgetPreferences, "WIDGET_CONTENT_DAY_COLOR", AppConstants.DEFAULT_WIDGET_CONTENT_DAY_COLOR);
                    PreferencesHelper.putInt(widgetPreferences, "WIDGET_CONTENT_NIGHT_COLOR", AppConstants.DEFAULT_WIDGET_CONTENT_NIGHT_COLOR);
                }
                // Runs whether or not a context was available, after all writes are applied in
                // memory. The service manager is updated, widgets are refreshed through
                // WidgetUpdater, and the fragment's adapter is updated.
                settingsFragment.getServiceManager().update();
                WidgetUpdater.updateWidgets(settingsFragment.getBaseActivity());
                settingsFragment.getAdapter().update();
                return unit;
            }
            case 19:
                return settingsFragment.getAppComponent().settingsPrefs.preferences.getBoolean("ENABLE_BLUETOOTH_WITH_SERVICE", false);
            case 20:
                // Fallback 2 yields "2", the same value the reset writes.
                return String.valueOf(settingsFragment.getAppComponent().popupPrefs.preferences.getInt("INDICATOR_STYLE", 2));
            case 21: {
                String title = settingsFragment.getAppComponent().popupPrefs.preferences.getString("POPUP_TITLE_TEXT", "none");
                // getString returns the fallback when the key is absent; this check covers a null
                // result as well.
                return title != null ? title : none;
            }
            case 22:
                // The fallback 20.0 is used only when the key has never been written; after a
                // reset the stored 16.0 is returned.
                return settingsFragment.getAppComponent().popupPrefs.preferences.getFloat("POPUP_TITLE_TEXT_SIZE", 20.0f);
            case 23:
                return settingsFragment.getAppComponent().popupPrefs.preferences.getBoolean("SHOW_SETTINGS_BUTTON", false);
            case 24:
                return settingsFragment.getAppComponent().popupPrefs.preferences.getBoolean("POPUP_CHANGE_COLORS", false);
            case 25:
                // Passed to CategoryAdapter in createCategories. It asks the fragment to update
                // its button alpha and returns Unit.
                settingsFragment.updateButtonAlpha();
                return unit;
            case 26: {
                // Popup content day color, with the fallback shared by the matching picker.
                PreferenceStore popupPrefs = settingsFragment.getAppComponent().popupPrefs;
                int defaultColor = AppConstants.DEFAULT_POPUP_CONTENT_COLOR_DAY;
                return popupPrefs.preferences.getInt("POPUP_CONTENT_COLOR_DAY", defaultColor);
            }
            case 27: {
                // Popup content night color, with the fallback shared by the matching picker.
                PreferenceStore popupPrefs = settingsFragment.getAppComponent().popupPrefs;
                int defaultColor = AppConstants.DEFAULT_POPUP_CONTENT_COLOR_NIGHT;
                return popupPrefs.preferences.getInt("POPUP_CONTENT_COLOR_NIGHT", defaultColor);
            }
            case 28: {
                // Popup background day color, with the fallback shared by the matching picker.
                PreferenceStore popupPrefs = settingsFragment.getAppComponent().popupPrefs;
                int defaultColor = AppConstants.DEFAULT_POPUP_BACKGROUND_COLOR_DAY;
                return popupPrefs.preferences.getInt("POPUP_BACKGROUND_COLOR_DAY", defaultColor);
            }
            // Covers id 29 and any other id without a case, including negative ids or ids above
            // 29. Such an id returns this color rather than throwing.
            default: {
                PreferenceStore popupPrefs = settingsFragment.getAppComponent().popupPrefs;
                int defaultColor = AppConstants.DEFAULT_POPUP_BACKGROUND_COLOR_NIGHT;
                return popupPrefs.preferences.getInt("POPUP_BACKGROUND_COLOR_NIGHT", defaultColor);
            }
        }
    }
}
