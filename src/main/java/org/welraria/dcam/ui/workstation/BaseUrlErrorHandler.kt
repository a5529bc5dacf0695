package org.welraria.dcam.ui.workstation

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 *  DataStore throws an IOException when reading fails; emit empty preferences in that case
 *  and rethrow any other error.
 */
internal suspend fun FlowCollector<Preferences>.emitEmptyPreferences(e: Throwable) =
    if (e is IOException) emit(emptyPreferences()) else throw e
