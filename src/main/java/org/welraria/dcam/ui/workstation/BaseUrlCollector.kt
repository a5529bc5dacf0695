/*
 * Reduces each Preferences it receives to the entry under BASE_URL_KEY, unchecked-cast to T, and
 * passes that value downstream, or null when the key is absent.
 */
package org.welraria.dcam.ui.workstation

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import org.welraria.dcam.data.LoginRepository

class BaseUrlCollector<T>(private val collector: FlowCollector<T?>) : FlowCollector<Preferences> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Preferences) {
        collector.emit(value[LoginRepository.BASE_URL_KEY] as T?)
    }
}
