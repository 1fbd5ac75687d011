package app.donation

import app.billing.BillingManager
import app.ui.main.MainFragment
import com.cyroro.materialpods.MainActivity

suspend fun MainActivity.showDonateDialog() {
    BillingManager.refreshPurchaseStatus(this)
    val data = this.intent.extras
    if(data != null && data.getBoolean("showDialog", false))
        MainFragment().show(this.supportFragmentManager, "donate")
}
