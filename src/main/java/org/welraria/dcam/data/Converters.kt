/*
 * Stores ConnectedState and TransferStatus in Room as their ordinal integers, and maps stored
 * integers back to constants by position.
 */
package org.welraria.dcam.data

import androidx.room.TypeConverter
import org.welraria.dcam.data.model.ConnectedState
import org.welraria.dcam.data.model.TransferStatus

class Converters {

    @TypeConverter
    fun toConnectedState(value: Int) = enumValues<ConnectedState>()[value]

    @TypeConverter
    fun fromConnectedState(value: ConnectedState) = value.ordinal

    @TypeConverter
    fun toTransferState(value: Int) = enumValues<TransferStatus>()[value]

    @TypeConverter
    fun fromTransferState(value: TransferStatus) = value.ordinal

}
