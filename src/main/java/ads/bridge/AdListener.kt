/*
 * Receives an ad's impression data on show, close, click and expiry.
 */
package ads.bridge

interface AdListener {

    fun onShown(data: ImpressionInfo)

    fun onClosed(data: ImpressionInfo)

    fun onClicked(data: ImpressionInfo)

    fun onExpired(data: ImpressionInfo)


}
