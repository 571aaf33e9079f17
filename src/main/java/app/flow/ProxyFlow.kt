@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

class ProxyFlow(private val delegate: DataStore<Preferences>) : DataStore<Preferences> {

    /**
     * Every value r produces passes through freeze() before the delegate keeps it; the cast
     * assumes r returns a MutablePreferences.
     */
    override suspend fun updateData(r: suspend (Preferences) -> Preferences): Preferences =
        delegate.updateData {
            val transformed = r(it)
            // The transformed value is mutable; freeze it before it is stored.
            (transformed as MutablePreferences).freeze()
            // The same object freeze() was called on is returned and stored.
            transformed
        }

    override val data: Flow<Preferences> get() = delegate.data
}
