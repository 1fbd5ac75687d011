/*
 * Holds the small helpers the rest of the app shares: permission and settings checks and
 * shortcuts, Bluetooth device tests, theme and locale contexts, unit conversions, toasts and
 * vibration. Most are stateless top-level functions over a Context. The Bluetooth tests combine
 * the AirPods UUID set with AirPodsParser's byte checks, and ServiceHooks uses isAirPodsDevice and
 * getBluetoothDeviceExtra to pick its headset. getHeadphoneSettings builds the model looks that
 * the chooser and the headphones list search by id.
 */
package app.donation

import android.Manifest
import android.app.PendingIntent
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.location.LocationManager
import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import app.parser.AirPodsParser
import com.cyroro.materialpods.MainActivity
import com.cyroro.materialpods.R
import com.cyroro.materialpods.model.HeadphoneSettings
import java.util.Locale
import kotlin.math.roundToInt

/**
 * True only when the scan permission, the overlay permission and the battery optimisation
 * exemption are all in place. Before Android 12, scanning is gated by coarse location instead of
 * BLUETOOTH_SCAN.
 */
fun Context.hasRequiredPermissions(): Boolean {
    val scanPermission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) "android.permission.BLUETOOTH_SCAN" else "android.permission.ACCESS_COARSE_LOCATION"
    return ContextCompat.checkSelfPermission(this, scanPermission) == PackageManager.PERMISSION_GRANTED && canDrawOverlay() && !isBatteryOptimized()
}

fun Context.canDrawOverlay(): Boolean = Settings.canDrawOverlays(this)

fun Context.openOverlaySettings() =
    startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))

/**
 * Negated, so true means the system may still restrict the app in the background.
 */
fun Context.isBatteryOptimized(): Boolean =
    !(getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(packageName)

fun Context.requestIgnoreBatteryOptimization() =
    startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName")))

fun Context.openAppSettings() =
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))

fun Context.openLink(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

fun Fragment.showToastText(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

// The service UUIDs that AirPods and Beats headphones report
private val AIRPODS_UUIDS = setOf("74ec2172-0bad-4d01-8f77-997b2be0722a", "2a72e02b-7b99-778f-014d-ad0b7221ec74")

/**
 * False without BLUETOOTH_CONNECT on Android 12 and up. Also false when the device reports no
 * UUIDs, since a null list compares unequal to true.
 */
fun isAirPodsDevice(device: BluetoothDevice, context: Context): Boolean =
    hasBluetoothConnectPermission(context) && device.uuids?.any { it.uuid.toString() in AIRPODS_UUIDS } == true

/**
 * The length check runs first because isValidSignature reads bytes 0 and 1 without checking the
 * size.
 */
fun isAirPodsScanResult(result: ScanResult): Boolean =
    AirPodsParser.getManufacturerData(result)?.size == 27 && AirPodsParser.isValidSignature(result)

/**
 * IntentCompat uses the typed getParcelableExtra on newer releases and the untyped one before; the
 * result is null when the extra is missing.
 */
fun getBluetoothDeviceExtra(intent: Intent): BluetoothDevice? =
    IntentCompat.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)

/**
 * Before Android 12 this permission does not exist, so the check passes.
 */
fun hasBluetoothConnectPermission(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED

fun isLocationEnabled(context: Context): Boolean =
    LocationManagerCompat.isLocationEnabled(context.getSystemService(LocationManager::class.java))

/**
 * A SecurityException is swallowed, so without the permission the call simply does nothing.
 */
@Suppress("DEPRECATION")
fun disableBluetooth(context: Context) {
    try {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.disable()
    } catch (e: SecurityException) {
    }
}

/**
 * Compares only the night bits of uiMode, so UI_MODE_NIGHT_UNDEFINED counts as day.
 */
fun Context.isNightMode(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/** [theme] as AppCompat's night modes (-1 follows the system, 1 day, 2 night); [language] "none" keeps the system's. */
fun localizedContext(theme: Int, context: Context, language: String): Context {
    val configuration = Configuration(context.resources.configuration)
    // Any other theme value, such as -1, leaves uiMode as the system set it.
    if (theme == AppCompatDelegate.MODE_NIGHT_NO || theme == AppCompatDelegate.MODE_NIGHT_YES) {
        val night = if (theme == AppCompatDelegate.MODE_NIGHT_YES) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        // Clears the night bits and ORs in the chosen ones, keeping the UI type bits. For example,
        // theme 2 on a phone in day mode sets UI_MODE_NIGHT_YES.
        configuration.uiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv() or night
    }
    if (language != "none") configuration.setLocale(Locale(language))
    return context.createConfigurationContext(configuration)
}

/**
 * FLAG_IMMUTABLE is required for apps targeting Android 12. FLAG_UPDATE_CURRENT reuses an existing
 * matching PendingIntent and refreshes its extras.
 */
fun getPendingIntentFlags(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

/**
 * Request code 0 and an intent without extras, so every call yields the same PendingIntent that
 * opens MainActivity.
 */
fun mainPendingIntent(context: Context): PendingIntent =
    PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), getPendingIntentFlags())

/**
 * 24 dp in pixels, truncated: at density 2.625 this gives 63.
 */
fun getDefaultHeightPx(context: Context): Int = (24 * context.resources.displayMetrics.density).toInt()

/**
 * Keeps the aspect ratio at the given height: 200×100 scaled to size 50 becomes 100×50, and the
 * width never drops below 1.
 */
fun scaleBitmap(bitmap: Bitmap, size: Int): Bitmap =
    Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width * size / bitmap.height), size, true)

/** The looks of each model; a look's preview is the case of its notification images (Flat, 3D) or both pods of its popup (Classic). */
fun getHeadphoneSettings(): ArrayList<HeadphoneSettings> {
    return arrayListOf(
        HeadphoneSettings(0, R.string.txt_headphones_model_gen_1, R.drawable.one_case_auto, R.drawable.one_case_auto, 0),
        HeadphoneSettings(5, R.string.txt_headphones_model_gen_1, R.drawable.one_case, R.drawable.one_case, 1),
        HeadphoneSettings(11, R.string.txt_headphones_model_gen_1, R.drawable.classic_one_classic_day_both, R.drawable.classic_one_classic_night_both, 2),
        HeadphoneSettings(1, R.string.txt_headphones_model_gen_2, R.drawable.one_case_auto, R.drawable.one_case_auto, 0),
        HeadphoneSettings(6, R.string.txt_headphones_model_gen_2, R.drawable.one_case, R.drawable.one_case, 1),
        HeadphoneSettings(12, R.string.txt_headphones_model_gen_2, R.drawable.classic_one_classic_day_both, R.drawable.classic_one_classic_night_both, 2),
        HeadphoneSettings(2, R.string.txt_headphones_model_pro, R.drawable.pro_case_auto, R.drawable.pro_case_auto, 0),
        HeadphoneSettings(7, R.string.txt_headphones_model_pro, R.drawable.pro_case, R.drawable.pro_case, 1),
        HeadphoneSettings(10, R.string.txt_headphones_model_pro, R.drawable.classic_pro_classic_day_both, R.drawable.classic_pro_classic_night_both, 2),
        HeadphoneSettings(3, R.string.txt_headphones_model_powerbeats_pro, R.drawable.beats_case_auto, R.drawable.beats_case_auto, 0),
        HeadphoneSettings(13, R.string.txt_headphones_model_powerbeats_pro, R.drawable.classic_beats_black_day_both, R.drawable.classic_beats_black_night_both, 2),
        HeadphoneSettings(8, R.string.txt_headphones_model_gen_3, R.drawable.three_case_auto, R.drawable.three_case_auto, 0),
        HeadphoneSettings(20, R.string.txt_headphones_model_gen_3, R.drawable.classic_three_alternative_day_both, R.drawable.classic_three_alternative_night_both, 2),
        HeadphoneSettings(21, R.string.txt_headphones_model_gen_3, R.drawable.classic_three_classic_day_both, R.drawable.classic_three_classic_night_both, 2),
        HeadphoneSettings(15, R.string.txt_headphones_model_max, R.drawable.max_black, R.drawable.max_black, 1),
        HeadphoneSettings(16, R.string.txt_headphones_model_max, R.drawable.max_white, R.drawable.max_white, 1),
        HeadphoneSettings(17, R.string.txt_headphones_model_max, R.drawable.max_red, R.drawable.max_red, 1),
        HeadphoneSettings(18, R.string.txt_headphones_model_max, R.drawable.max_blue, R.drawable.max_blue, 1),
        HeadphoneSettings(19, R.string.txt_headphones_model_max, R.drawable.max_green, R.drawable.max_green, 1),
        HeadphoneSettings(41, R.string.txt_headphones_model_pro_2, R.drawable.pro_case_auto, R.drawable.pro_case_auto, 0),
        HeadphoneSettings(42, R.string.txt_headphones_model_pro_2, R.drawable.classic_pro_2_alternative_day_both, R.drawable.classic_pro_2_alternative_night_both, 2),
        HeadphoneSettings(43, R.string.txt_headphones_model_pro_2, R.drawable.classic_pro_2_classic_day_both, R.drawable.classic_pro_2_classic_night_both, 2),
    )
}

fun Context.isDarkTheme(): Boolean = isNightMode()

/** The colour of [colors] (light, dark, then the Android 14 light and dark ones) for the current theme. */
fun getThemedColor(context: Context, colors: List<Int>): Int =
    context.getColor(colors[(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) 2 else 0) + (if (context.isNightMode()) 1 else 0)])

fun showToast(context: Context, resId: Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()

fun loadImageResource(view: android.widget.ImageView, resId: Int) = view.setImageResource(resId)

fun vibrate(context: Context) {
    // A missing vibrator service means no feedback rather than an error.
    val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java) ?: return
    // A 10 ms pulse; before Android 8 the millisecond overload is used instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
    else vibrator.vibrate(10)
}

/**
 * Uses the system display density, not a context's: 24 dp at density 2.75 rounds to 66.
 */
fun Int.dpToPxInt(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * Divides by the context's density and keeps the fraction: 66 px at density 2.75 is 24.0.
 */
fun pxToDp(context: Context, px: Int): Float = px / context.resources.displayMetrics.density

fun getNavigationBarHeight(context: Context): Int {
    // Looks the platform dimension up by name and returns 0 when the platform defines none.
    val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}

fun createLocaleContext(context: Context, language: String): Context {
    // The same context comes back unchanged when no language is chosen.
    if (language == "none") return context
    val configuration = Configuration(context.resources.configuration)
    configuration.setLocale(Locale(language))
    return context.createConfigurationContext(configuration)
}

/** The height of the status bar, by which a screen's header moves down. */
class InsetsCalculator(private val activity: Activity, private val type: Int) : () -> Int {
    override fun invoke(): Int {
        // Returns 0 when the platform defines no status_bar_height.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}

/**
 * The same rounding as Int.dpToPxInt, for fractional dp such as 1.5.
 */
fun Float.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()
