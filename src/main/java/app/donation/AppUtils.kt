package app.donation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.Locale
import kotlin.math.roundToInt

fun Context.hasRequiredPermissions(): Boolean {
    val scanPermission =
        if (Build.VERSION.SDK_INT >= 31) "android.permission.BLUETOOTH_SCAN" else "android.permission.ACCESS_COARSE_LOCATION"
    return ContextCompat.checkSelfPermission(this, scanPermission) == 0 && canDrawOverlay() && !isBatteryOptimized()
}

fun Context.canDrawOverlay(): Boolean = Settings.canDrawOverlays(this)

fun Context.openOverlaySettings() =
    startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))

fun Context.isBatteryOptimized(): Boolean =
    !(getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(packageName)

fun Context.requestIgnoreBatteryOptimization() =
    startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName")))

fun Context.openAppSettings() =
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))

fun Context.openLink(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

fun Fragment.showToastText(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

fun vibrate(context: Context) {
    val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java) ?: return
    if (Build.VERSION.SDK_INT >= 26) vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
    else vibrator.vibrate(10)
}

fun Int.dpToPxInt(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

fun pxToDp(context: Context, px: Int): Float = px / context.resources.displayMetrics.density

fun getNavigationBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}

fun createLocaleContext(context: Context, language: String): Context {
    if (language == "none") return context
    val configuration = Configuration(context.resources.configuration)
    configuration.setLocale(Locale(language))
    return context.createConfigurationContext(configuration)
}

/** The height of the status bar, by which a screen's header moves down. */
class InsetsCalculator(private val activity: Activity, private val type: Int) : () -> Int {
    override fun invoke(): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
