/*
 * Runs initialCheck each time the fragment's lifecycle enters CREATED, and cancels it when the
 * lifecycle drops below that state.
 */
package app.ui.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun MainFragment.repeatOnCreated() {
    repeatOnLifecycle(Lifecycle.State.CREATED) {
        initialCheck()
    }
}
