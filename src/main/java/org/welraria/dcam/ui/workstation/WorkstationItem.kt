/*
 * Draws one workstation as a list row and routes its menu and sync button to a WorkstationActions
 * listener. Groupie calls bind to fill the row from the current workstation, and uses isSameAs and
 * hasSameContentAs to decide whether an updated list reuses a row and whether to redraw it. Click
 * handlers read the workstation field at click time, so a later assignment to it changes what the
 * listener receives.
 */
package org.welraria.dcam.ui.workstation

import android.app.AlertDialog
import android.content.Context
import android.view.View
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import java.text.DateFormat
import java.util.Date
import org.welraria.dcam.R
import org.welraria.dcam.data.model.ConnectedState
import org.welraria.dcam.data.model.TransferStatus
import org.welraria.dcam.data.model.WorkStation
import org.welraria.dcam.databinding.WorkstationRowItemBinding

class WorkstationItem(
    var workstation: WorkStation,
    private val listener: WorkstationActions,
) : BindableItem<WorkstationRowItemBinding>() {
    override fun initializeViewBinding(view: View): WorkstationRowItemBinding =
        WorkstationRowItemBinding.bind(view)

    override fun bind(viewBinding: WorkstationRowItemBinding, position: Int) {
        val context = viewBinding.root.context
        viewBinding.workstationName.text = workstation.name
        // The sync time is formatted first and then placed into the last_sync_time string, so a
        // missing time still fills that string, with the never_synced text in place of a date.
        viewBinding.workstationSyncDate.text = context.getString(R.string.last_sync_time, getFormattedSyncTime(workstation.lastSyncTime, context))
        // Every state not matched by the three branches falls back to not_connected.
        viewBinding.workstationSyncStatus.text = when(workstation.connectionState) {
            ConnectedState.CONNECTED_TO_WORKSTATION -> context.getString(R.string.connected_ws)
            ConnectedState.CONNECTED_TO_CMS -> context.getString(R.string.connected_fs)
            ConnectedState.TRANSFERRING_FILE -> context.getString(R.string.transferring_file)
            else -> context.getString(R.string.not_connected)
        }

        // Progress is applied for every status, so the circle keeps the last percent even after a
        // transfer has completed or failed.
        viewBinding.progressCircle.setProgress(workstation.transferPercent)
        when(workstation.transferStatus) {
            TransferStatus.COMPLETED -> {
                viewBinding.fileTransferImage.setImageResource(R.drawable.ic_check)
                viewBinding.fileTransferImage.visibility = View.VISIBLE
            }

            TransferStatus.ERROR -> {
                viewBinding.fileTransferImage.setImageResource(R.drawable.ic_error)
                viewBinding.fileTransferImage.visibility = View.VISIBLE
            }

            TransferStatus.NONE -> {
                viewBinding.fileTransferImage.visibility = View.GONE
            }

            else -> Unit // Other statuses leave the image unchanged
        }

        // Set on click for the context menu next to each workstation
        viewBinding.contextMenu.setOnClickListener {
            val builder = AlertDialog.Builder(context)
            // which is the index of the tapped entry in R.array.menu_actions, so 0, 1 and 2 must
            // stay in the same order as that array; any other index does nothing.
            builder.setItems(R.array.menu_actions) { _, which ->
                when (which) {
                    0 -> {
                        // Edit receives only the name, ip and id, while history and delete receive
                        // the workstation object itself.
                        listener.editWorkstation(
                            workstation.name,
                            workstation.ip,
                            workstation.id
                        )
                    }
                    1 -> {
                        listener.viewWorkstationHistory(workstation)
                    }
                    2 -> {
                        listener.deleteWorkstation(workstation)
                    }
                }
            }
            builder.create().show()
        }

        // Set on click to start/restart sync. The sync changes the workstation it is given, so it
        // gets a copy: this item keeps the values the row shows, and the list diff sees the change.
        viewBinding.workstationSync.setOnClickListener {
            listener.reSync(workstation.copy())
        }
    }

    /**
     * Treats syncTime as milliseconds for java.util.Date and formats it with a long date and a
     * short time in the default locale; null yields the never_synced string.
     */
    private fun getFormattedSyncTime(syncTime: Long?, context: Context): String =
        syncTime?.let { longSyncTime ->
            Date(longSyncTime).let { date ->
                DateFormat.getDateTimeInstance(
                    DateFormat.LONG, DateFormat.SHORT
                ).format(date)
            }
        } ?: context.getString(R.string.never_synced)

    /**
     * Rows count as the same item when their ids match, whatever else differs.
     */
    override fun isSameAs(other: Item<*>): Boolean =
        other is WorkstationItem && workstation.id == other.workstation.id

    /**
     * Compares exactly the fields that bind shows, so a change to any of them redraws the row.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean =
        other is WorkstationItem
            && workstation.name == other.workstation.name
            && workstation.lastSyncTime == other.workstation.lastSyncTime
            && workstation.connectionState == other.workstation.connectionState
            && workstation.transferStatus == other.workstation.transferStatus
            && workstation.transferPercent == other.workstation.transferPercent

    override fun getLayout(): Int = R.layout.workstation_row_item

    /**
     * Callbacks the host supplies for the row's menu entries and sync button.
     */
    interface WorkstationActions {
        fun editWorkstation(name: String, ip: String, dcamId: String)
        fun viewWorkstationHistory(workStation: WorkStation)
        fun deleteWorkstation(workStation: WorkStation)
        fun reSync(workstation: WorkStation)
    }
}
