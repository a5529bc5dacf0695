/*
 * Shows a scrolling history of workstation transfer logs. HistoryScreen gets its view model, by
 * default from Hilt, and hands its StateFlow of logs to HistoryContent. HistoryContent collects
 * that flow, so the list redraws whenever a new list is emitted. LogEntry draws each log as a row
 * with a direction icon, a status or time line, a direction label and an optional file size.
 */
package org.welraria.dcam.ui.workstation

import android.text.format.Formatter
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import org.welraria.dcam.R
import org.welraria.dcam.data.model.WorkstationLog
import org.welraria.dcam.ui.theme.AppColor
import org.welraria.dcam.ui.theme.AppTheme
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.flow.StateFlow

@Composable
fun HistoryScreen(model: WorkstationHistoryViewModel = hiltViewModel()) {
    // HistoryContent takes only the flow, not the view model, so it can be fed any StateFlow of
    // logs.
    HistoryContent(model.historyListFlow)
}

@Composable
private fun HistoryContent(
        historyListFlow: StateFlow<List<WorkstationLog>>
) {
    // collectAsState starts from the flow's current value; an empty list draws an empty column
    // with no placeholder text.
    val historyList by historyListFlow.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Each log gets one row followed by a gray divider, in list order, so a divider also
            // follows the last row.
            items(historyList) { log ->
                LogEntry(log)
                Divider(color = AppColor.dcamGray)
            }
        }
    }
}

@Composable
fun LogEntry(
        entry: WorkstationLog
) {
    Surface {
        Row(modifier = Modifier.padding(10.dp)) {
            // The icon and its content description both follow fromWorkstation: true picks fs_tree
            // with the to_fs text, and false picks the camera icon with the to_ws text.
            Image(
                painter = painterResource(id = if (entry.fromWorkstation) R.drawable.fs_tree else R.drawable.ic_camera),
                contentDescription = stringResource(if (entry.fromWorkstation) R.string.to_fs else R.string.to_ws),
                modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .size(40.dp)
                        .padding(end = 10.dp)
            )
            // weight(1F) gives the text column all width the icon and size leave over, which
            // pushes the size text to the row's right end.
            Column(modifier = Modifier.weight(1F)) {
                // PENDING shows the pending label and ERROR the failed label in the error color.
                // Every other value, including 0 and the preview's 99, shows the log's date and
                // time instead.
                when (entry.status) {
                    WorkstationLog.PENDING -> Text(stringResource(R.string.pending))
                    WorkstationLog.ERROR -> Text(
                            text = stringResource(R.string.failed),
                            color = MaterialTheme.colorScheme.error
                    )

                    else -> Text(
                            text = DateFormat.getDateTimeInstance(
                                    DateFormat.LONG,
                                    DateFormat.SHORT
                            ).format(Date(entry.timestamp))
                    )
                }
                // The visible label repeats the icon's content description, so both always name
                // the same direction.
                if (entry.fromWorkstation) {
                    Text(stringResource(R.string.to_fs))
                } else {
                    Text(stringResource(R.string.to_ws))
                }
            }
            // A null fileSize draws no size text; otherwise the byte count is turned into a short
            // readable string for the current context and set at the row's bottom.
            entry.fileSize?.let {
                Text(
                    text = Formatter.formatFileSize(LocalContext.current, it.toLong()),
                    modifier = Modifier.align(Alignment.Bottom)
                )
            }
        }
    }
}

/**
 * With fromWorkstation true and fileSize 3000, the preview shows the fs_tree icon, the to_fs label
 * and a size text.
 */
@Preview(showBackground = true)
@Composable
fun LogEntryPreview() {
    AppTheme {
        LogEntry(
                entry = WorkstationLog(
                        id = "previewId",
                        timestamp = 1590678000,
                        fromWorkstation = true,
                        fileName = null,
                        fileSize = 3000,
                        status = 99
                )
        )
    }
}
