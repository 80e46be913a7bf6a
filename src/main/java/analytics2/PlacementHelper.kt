/*
 * Looks up placement names and an enabled flag through resolvePlacementName and
 * isPlacementEnabled, with caller-given or fixed decoded keys.
 */
package analytics2
import StringTable.StringDecoder

object PlacementHelper {

/**
 * 根据广告位解析名称
 */
fun placementName(placement: String): String {
    return resolvePlacementName(placement)
}

/**
 * 定义广告位名称字段并提供默认值获取
 */
val placement: String
    get() = resolvePlacementName(StringDecoder.decode("", ""))

/**
 * 按固定键读取布尔配置
 */
fun initPlacementConfig(): Boolean {
    return isPlacementEnabled(StringDecoder.decode("", ""))
}
}
