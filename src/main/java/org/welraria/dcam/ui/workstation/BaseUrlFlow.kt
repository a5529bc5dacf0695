package org.welraria.dcam.ui.workstation

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 *  Maps each emitted Preferences to the value stored under the base URL key.
 */
class BaseUrlFlow(private val flow: Flow<Preferences>) : Flow<Int?> {
    /**
     * Each upstream emission forwards one value; errors from the upstream flow propagate.
     */
    override suspend fun collect(collector: FlowCollector<Int?>) {
        flow.collect(BaseUrlCollector(collector))
    }
}
