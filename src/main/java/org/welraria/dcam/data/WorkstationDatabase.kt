/*
 * Room database holding the workstation and workstation log tables, with enum columns stored
 * through Converters, plus a migration from schema version 1 to 2.
 */
package org.welraria.dcam.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import org.welraria.dcam.data.model.WorkStation
import org.welraria.dcam.data.model.WorkstationLog

@Database(
    entities = [WorkStation::class, WorkstationLog::class],
    version = 2,
)
@TypeConverters(Converters::class)
abstract class WorkstationDatabase : RoomDatabase() {
    abstract fun workstationDao(): WorkstationDao
    abstract fun workstationLogDao(): WorkstationLogDao
}

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Adds a nullable file_size column, so version 1 log tables upgrade without losing their
        // rows.
        database.execSQL("ALTER TABLE workstation_log ADD COLUMN file_size INTEGER")
    }
}
