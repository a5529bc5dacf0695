/*
 * Describes a workstation stored in a Room table and read from JSON.
 */
package org.welraria.dcam.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Gson fills id from the JSON key dcamId, and id is the Room primary key.
 */
@Entity(tableName = "workstations")
data class WorkStation(
    @PrimaryKey
    @SerializedName("dcamId")
    var id: String,

    var name: String,
    var ip: String,
    var connectionState: ConnectedState,
    var transferPercent: Float,
    var transferStatus: TransferStatus,
    var lastSyncTime: Long?
)
