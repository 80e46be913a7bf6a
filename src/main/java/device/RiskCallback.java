package device;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 客户端风险回调
 */
public interface RiskCallback {
    /**
     * 风险检查结果的回调，配合 {@link RiskScanner#report(android.content.Context, RiskCallback)} 使用。
     *
     * @param listKey     风险列表对应的键名。
     * @param risks       风险 id 的列表，第一个元素作为上报的风险 id。
     * @param state       当前检查状态，长度为 2。
     *                    state[0] 含是否存在风险。
     *                    state[1] 含第一个风险 id。
     */
    void onResult(@NonNull String listKey, @NonNull List<String> risks, @NonNull String... state);
}
