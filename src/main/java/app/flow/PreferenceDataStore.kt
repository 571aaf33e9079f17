@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

/**
 * Reads pass straight to the delegate. freeze() is internal to the library, which the file-level
 * suppression allows here.
 */
class PreferenceDataStore(private val delegate: DataStore<Preferences>) : DataStore<Preferences> {

    /**
     * Every value transform produces passes through freeze() before the delegate keeps it; the cast
     * assumes transform returns a MutablePreferences.
     */
    override suspend fun updateData(transform: suspend (Preferences) -> Preferences): Preferences =
        delegate.updateData {
            // A transform returning anything but MutablePreferences throws ClassCastException,
            // failing the update.
            val transformed = transform(it)
            // The transformed value is mutable; freeze it before it is stored.
            (transformed as MutablePreferences).freeze()
            // The same object freeze() was called on is returned and stored.
            transformed
        }

    override val data: Flow<Preferences> get() = delegate.data
}
