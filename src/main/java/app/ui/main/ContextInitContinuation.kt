/*
 * Syncs billing state, then vibrates the device if the fragment still has a context.
 */
package app.ui.main

import app.billing.BillingManager
import app.donation.vibrate

internal suspend fun MainFragment.contextInit() {
    BillingManager.sync()
    context?.let { vibrate(it) }
}
