/*
 * Initializes billing with the host activity, and skips the call when the fragment has no
 * activity.
 */
package app.ui.main

import app.billing.BillingManager

internal suspend fun MainFragment.initialCheck() {
    activity?.let { BillingManager.initialize(it) }
}
