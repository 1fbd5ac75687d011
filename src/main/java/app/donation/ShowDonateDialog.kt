/*
 * Refreshes purchase status, then shows a new MainFragment tagged "donate" only if the launch
 * intent has a true showDialog extra.
 */
package app.donation

import app.billing.BillingManager
import app.ui.main.MainFragment
import com.cyroro.materialpods.MainActivity

suspend fun MainActivity.showDonateDialog() {
    BillingManager.refreshPurchaseStatus(this)
    val extras = this.intent.extras
    if(extras != null && extras.getBoolean("showDialog", false))
        MainFragment().show(this.supportFragmentManager, "donate")
}
