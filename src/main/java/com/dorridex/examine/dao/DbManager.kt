/*
 * Keeps one process-wide CashDataBase instance, built when DbManager is first accessed, with a
 * callback whose overrides only call Room's default behaviour.
 */
package com.dorridex.examine.dao

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.blankj.utilcode.util.Utils
import StringTable.StringDecoder

object DbManager {
    /**
     * Built with the application context, so the database holds no Activity; Room opens the file
     * lazily on first use, not here.
     */
    private val database: CashDataBase = Room.databaseBuilder(
        Utils.getApp(), CashDataBase::class.java,StringDecoder.decode("", ""))
        .addCallback(CashRoomCallBack())
        .build()


    fun getDatabase(): CashDataBase {
        return database
    }
    class CashRoomCallBack : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)

        }

        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
            super.onDestructiveMigration(db)

        }

        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)

        }


    }

}
