package ads.bridge

interface AdListener {

    fun onShown(data: ImpressionInfo)

    fun onClosed(data: ImpressionInfo)

    fun onHidden(data: ImpressionInfo)

    fun onExpired(data: ImpressionInfo)


}
