/*
 * Room access to the CashEntity table: read every row, insert one row, or delete one matched by
 * its primary key.
 */
package cache

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface CacheDao {
    @Query("SELECT * FROM CashEntity")
    fun getAll(): List<CashEntity>

    @Insert
    fun insert(entity: CashEntity)

    @Delete
    fun delete(entity: CashEntity)
}
