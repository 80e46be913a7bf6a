/*
 * Persists boolean risk flags in an MMKV instance opened by a fixed decoded ID on every call.
 */
package device;

import com.tencent.mmkv.MMKV;

import StringTable.StringDecoder;

/**
 * 风险标志的键值存储。
 */
public class KeyValueStore {

    public static void putFlag(String key, boolean value) {
        getStore().encode(key, value);
    }

    /**
     * @return 数据存储器
     */
    static MMKV getStore() {
        return MMKV.mmkvWithID(StringDecoder.decode("", ""));
    }
}
