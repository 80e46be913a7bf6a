package ads.bridge

interface ImpressionListener : AdListener {
    fun onImpression(impressionObj: ImpressionInfo)
}
