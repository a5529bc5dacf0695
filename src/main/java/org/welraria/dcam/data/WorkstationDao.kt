/*
 * Room access to the workstations table: read all rows once or as observable LiveData, insert or
 * overwrite a row, and delete a row.
 */
package org.welraria.dcam.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import org.welraria.dcam.data.model.WorkStation

@Dao
interface WorkstationDao {

    @Query("SELECT * FROM workstations")
    suspend fun getAllWorkstations(): List<WorkStation>

    @Query("SELECT * FROM workstations")
    fun getAllWorkstationsLiveData(): LiveData<List<WorkStation>>

    /**
     * A row with the same primary key replaces the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(workStation: WorkStation)

    @Delete
    suspend fun delete(workStation: WorkStation)

}
