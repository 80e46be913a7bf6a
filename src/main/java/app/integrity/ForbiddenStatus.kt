package app.integrity

import ads.bridge.NetworkOpenRecord
import StringTable.StringDecoder

/**
 * 用户 ID 与对应的禁用信息列表。
 */
class ForbiddenStatus(
    private var userId: Int,
    private val forbiddenInfos: List<NetworkOpenRecord>,
) {
    fun getForbiddenInfos(): List<NetworkOpenRecord> = forbiddenInfos

    fun getUserId(): Int = userId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForbiddenStatus) return false
        if (userId != other.userId) return false
        if (forbiddenInfos != other.forbiddenInfos) return false
        return true
    }

    override fun hashCode(): Int {
        var result = userId
        result = 31 * result + forbiddenInfos.hashCode()
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("", "") + userId +
            StringDecoder.decode("", "") + forbiddenInfos + ")"
    }
}
