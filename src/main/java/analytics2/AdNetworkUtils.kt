package analytics2

import java.util.Locale
import java.util.Random

/**
 * 生成基于随机数和时间戳的唯一 ID
 */
fun generateUniqueId(): String {
    return randomLowercase(10) + System.currentTimeMillis()
}

// 生成指定长度的随机小写字母串
fun randomLowercase(length: Int): String {
    val sb = StringBuilder()
    val random = Random()
    for (i in 0 until length) {
        sb.append(('a'.code + random.nextInt(26)).toChar())
    }
    return sb.toString()
}

// 根据广告网络名称推断其内部编码 (ID)
fun networkCode(networkName: String): Int {
    val key = networkName.lowercase(Locale.ENGLISH).trim()
    return when {
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 1
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 3
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 6
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 9
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 10
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 11
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 12
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 13
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 14
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 50
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 59
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 66
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 32
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 34
        key.contains(u0.a_2.a("", "").lowercase(Locale.ENGLISH)) -> 5
        else -> 0 // 无法识别的默认值（如 0 表示未知）
    }
}

// 根据编码映射到厂商名称字符串
fun firmName(firmId: Int?): String = when (firmId) {
    null -> u0.a_2.a("", "")
    1  -> u0.a_2.a("", "")
    3  -> u0.a_2.a("", "")
    6  -> u0.a_2.a("", "")
    9  -> u0.a_2.a("", "")
    50 -> u0.a_2.a("", "")
    13 -> u0.a_2.a("", "")
    5  -> u0.a_2.a("", "")
    14 -> u0.a_2.a("", "")
    59 -> u0.a_2.a("", "")
    32 -> u0.a_2.a("", "")
    34 -> u0.a_2.a("", "")
    66 -> u0.a_2.a("", "")
    10 -> u0.a_2.a("", "")
    11 -> u0.a_2.a("", "")
    12 -> u0.a_2.a("", "")
    else -> firmId.toString()
}
