package app.flow

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * The stored value is the edited copy; the original is left untouched.
 */
suspend fun DataStore<Preferences>.edit(transform: suspend (MutablePreferences) -> Unit): Preferences =
    updateData {
        // Let the caller edit a mutable copy and store that copy.
        val mutable = it.toMutablePreferences()
        transform(mutable)
        mutable
    }
