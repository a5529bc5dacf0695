/*
 * Holds the log list for one workstation as a StateFlow that the history screen observes and that
 * outlives configuration changes.
 */
package org.welraria.dcam.ui.workstation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.welraria.dcam.data.WorkstationLogDao
import org.welraria.dcam.data.model.WorkstationLog

class WorkstationHistoryViewModel @Inject constructor(
    application: Application,
    workstationLogDao: WorkstationLogDao,
    private val savedStateHandle: SavedStateHandle
): AndroidViewModel(application) {
    /**
     * The id is read once, when this flow is built, so the DAO query stays fixed for this
     * ViewModel; sharing stops five seconds after the last subscriber leaves.
     */
    val historyListFlow: StateFlow<List<WorkstationLog>> =
        workstationLogDao.getWorkstationLogs(workstationId).stateIn(
            viewModelScope, started = SharingStarted.WhileSubscribed(5_000), initialValue = emptyList()
        )

    /**
     * Falls back to an empty string when the saved state has no workstationId entry.
     */
    private val workstationId: String get() {
        return savedStateHandle.get<String>("workstationId") ?: ""
    }

}
