/*
 * Room access to workstation log entries keyed by workstation id: a Flow of one workstation's
 * entries, its newest entry, saving with replace, and bulk delete.
 */
package org.welraria.dcam.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import org.welraria.dcam.data.model.WorkstationLog

@Dao
interface WorkstationLogDao {

    @Query("SELECT * FROM workstation_log WHERE workstation_id = :workstationId")
    fun getWorkstationLogs(workstationId: String): Flow<List<WorkstationLog>>

    /**
     * Returns the newest entry by date_received whose from_dcam matches, or null when there is
     * none.
     */
    @Query("SELECT * FROM workstation_log WHERE workstation_id = :workstationId AND from_dcam = :fromWorkstation ORDER BY date_received DESC LIMIT 1")
    suspend fun getMostRecent(workstationId: String, fromWorkstation: Boolean): WorkstationLog?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(entry: WorkstationLog)

    /**
     * Returns how many rows were removed.
     */
    @Query("DELETE FROM workstation_log WHERE workstation_id = :workstationId")
    suspend fun deleteLogs(workstationId: String): Int
}
