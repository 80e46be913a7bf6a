/*
 * Pairs a network name with the timestamp at which it was opened; both values are fixed at
 * construction.
 */
package ads.bridge

class NetworkOpenRecord(
    private val network: String,
    private val openTimestamp: Long
) {

    fun getNetwork(): String {
        return network
    }

    fun getOpenTimestamp(): Long {
        return openTimestamp
    }

    override fun toString(): String {
        return super.toString()
    }


}
