package cache

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One queued analytics event, kept as JSON until it can be sent. */
@Entity
data class CashEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val json: String,
)
