@file:JvmName("WorkstationDatabaseKt")

package org.welraria.dcam.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The column is nullable with no default, so existing rows read NULL, and the entity field
        // must stay nullable.
        database.execSQL("ALTER TABLE workstation_log ADD COLUMN file_size INTEGER")
    }
}
