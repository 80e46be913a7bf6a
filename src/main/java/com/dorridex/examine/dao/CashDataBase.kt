/*
 * Room database with schema version 1 and one entity, CashEntity, reached through CacheDao; schema
 * export is turned off.
 */
package com.dorridex.examine.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import cache.CacheDao
import cache.CashEntity
import StringTable.StringDecoder

@Database(entities = [CashEntity::class], version = 1, exportSchema = false)
abstract class CashDataBase : RoomDatabase() {


    companion object{
        @JvmField
        val  DATABASE_NAME = StringDecoder.decode("", "")
    }
    abstract fun getCashDao():CacheDao
}
