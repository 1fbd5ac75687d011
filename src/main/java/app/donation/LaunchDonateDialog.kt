/*
 * Re-runs the donate check each time the activity reaches STARTED, and suspends until the activity
 * is destroyed.
 */
package app.donation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.cyroro.materialpods.MainActivity

suspend fun MainActivity.launchDonateDialog() {
    repeatOnLifecycle(Lifecycle.State.STARTED){
        showDonateDialog()
    }
}
