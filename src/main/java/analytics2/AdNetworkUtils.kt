/*
 * Builds IDs and converts between ad network names and integer codes. generateUniqueId joins a
 * random prefix from randomLowercase with the current epoch milliseconds. networkCode normalizes a
 * name and matches it by substring against strings returned by StringDecoder.decode. firmName maps
 * a code back to a string, and also accepts codes that networkCode never produces.
 */
package analytics2

import java.util.Locale
import java.util.Random
import StringTable.StringDecoder

object AdNetworkUtils {

/**
 * 生成基于随机数和时间戳的唯一 ID
 */
fun generateUniqueId(): String {
    // The 10-letter prefix comes first, then the millisecond count, so an ID is ten letters
    // followed by the digits of the time; two calls in the same millisecond differ only by the
    // random prefix.
    return randomLowercase(10) + System.currentTimeMillis()
}

// 生成指定长度的随机小写字母串
fun randomLowercase(length: Int): String {
    val sb = StringBuilder()
    val random = Random()
    for (i in 0 until length) {
        // nextInt(26) gives 0 to 25, so adding it to the code of 'a' yields a letter from a to z;
        // a length of zero or less leaves the range empty and returns an empty string.
        sb.append(('a'.code + random.nextInt(26)).toChar())
    }
    return sb.toString()
}

// 根据广告网络名称推断其内部编码 (ID)
fun networkCode(networkName: String): Int {
    // Locale.ENGLISH keeps lowercasing independent of the device locale, and each key is
    // lowercased the same way so contains compares like with like.
    val key = networkName.lowercase(Locale.ENGLISH).trim()
    // Branches are tested top to bottom and the first key found in the name wins, so a name
    // containing several keys gets the earliest code; order is not numeric, e.g. 32 is checked
    // after 66, and unmatched names give 0.
    return when {
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 1
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 3
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 6
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 9
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 10
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 11
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 12
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 13
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 14
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 50
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 59
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 66
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 32
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 34
        key.contains(StringDecoder.decode("", "").lowercase(Locale.ENGLISH)) -> 5
        else -> 0 // 无法识别的默认值（如 0 表示未知）
    }
}

// 根据编码映射到厂商名称字符串
fun firmName(firmId: Int?): String = when (firmId) {
    // Null gets its own decoded string; any unlisted code, including 0 from networkCode, falls to
    // firmId.toString(), so 0 becomes "0".
    null -> StringDecoder.decode("", "")
    1  -> StringDecoder.decode("", "")
    3  -> StringDecoder.decode("", "")
    6  -> StringDecoder.decode("", "")
    9  -> StringDecoder.decode("", "")
    50 -> StringDecoder.decode("", "")
    13 -> StringDecoder.decode("", "")
    5  -> StringDecoder.decode("", "")
    14 -> StringDecoder.decode("", "")
    59 -> StringDecoder.decode("", "")
    32 -> StringDecoder.decode("", "")
    34 -> StringDecoder.decode("", "")
    66 -> StringDecoder.decode("", "")
    10 -> StringDecoder.decode("", "")
    11 -> StringDecoder.decode("", "")
    12 -> StringDecoder.decode("", "")
    else -> firmId.toString()
}
}
