/*
 * Holds a preview sample that renders a single LogEntry for a completed transfer.
 */
package org.welraria.dcam.ui.workstation

import androidx.compose.runtime.Composable
import org.welraria.dcam.data.model.TransferStatus
import org.welraria.dcam.data.model.WorkstationLog

/**
 * The status is passed as TransferStatus.COMPLETED's ordinal, so reordering that enum changes
 * which status the sample shows.
 */
internal object HistoryScreenSamples {
  // Sample log entry with fixed test data
  val sampleLogEntry: @Composable () -> Unit = {
    LogEntry(WorkstationLog("testId", 234234234L, true, "testfile.zip", 2112, TransferStatus.COMPLETED.ordinal))
  }
}
