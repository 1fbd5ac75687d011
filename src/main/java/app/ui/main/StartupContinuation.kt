/*
 * Triggers a billing sync without needing a fragment or a context.
 */
package app.ui.main

import app.billing.BillingManager

internal suspend fun startup() {
    BillingManager.sync()
}
