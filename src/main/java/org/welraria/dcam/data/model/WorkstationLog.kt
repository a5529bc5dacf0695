package org.welraria.dcam.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "workstation_log")
data class WorkstationLog(
    /**
     * dcamId of the workstation this entry belongs to
     */
    @ColumnInfo(name = "workstation_id")
    val id: String,
    /**
     * Current time in epoch milliseconds
     */
    @ColumnInfo(name = "date_received")
    var timestamp: Long,
    /**
     * True if log entry comes from workstation,
     * false if log entry was created on tablet
     */
    @ColumnInfo(name = "from_dcam")
    val fromWorkstation: Boolean,
    /**
     * Name of file being processed. Can be null.
     */
    var fileName: String?,
    /**
     * Size of the file in bytes. Can be null.
     */
    @ColumnInfo(name = "file_size")
    var fileSize: Int?,
    /**
     * This indicates whether the log succeeded, failed it or is pending, e.g.
     * Pending = file is pending upload.
     * Complete = the file has been uploaded and purged from the workstation.
     * Error = the file failed upload.
     */
    var status : Int,

) {
    /**
     * Room assigns the key on insert because autoGenerate treats 0 as unset. It is declared
     * outside the constructor, so data-class equals, hashCode and copy ignore it.
     */
    @PrimaryKey(autoGenerate = true)
    var logId = 0

    companion object {
        /**
         * These are the allowed values for status.
         */
        const val PENDING = 1
        const val COMPLETE = 2
        const val ERROR = 3
    }
}
