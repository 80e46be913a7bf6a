/*
 * Runs every check in collectRisks, keeps the first risk id found and stores a boolean flag
 * through KeyValueStore, then passes the full list and two state strings to the callback.
 * collectRisks always returns a list, possibly empty, so report never sees null. The order of the
 * checks in collectRisks decides which id comes first and is therefore reported.
 */
package device;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import StringTable.StringDecoder;

public class RiskScanner {
    private final static String listKey = StringDecoder.decode("", "");
    private final static String flagKey = StringDecoder.decode("", "");
    private final static String auxKey = StringDecoder.decode("", "");
    private final static String spareKey = StringDecoder.decode("", "");
    private final static String extraKey = StringDecoder.decode("", "");
    private final static String reserveKey = StringDecoder.decode("", "");

    /**
     * 执行风险检查并上报结果。
     *
     * @param context  环境变量
     * @param callback 风险回调，在存在风险时，回调中的风险列表不为空
     */
    public static void report(Context context, RiskCallback callback) {
        //获取风险列表
        List<String> riskList = collectRisks(context);
        // With an empty list the id becomes "", so state comes out false.
        String riskId = riskList.isEmpty() ? "" : riskList.get(0);
        //是否存在风险
        boolean state = !TextUtils.isEmpty(riskId);
        // The flag is stored before the callback runs, so it is saved even when the callback is
        // null.
        KeyValueStore.putFlag(flagKey, state);
        //上报安全状态
        if (callback != null) {
            // Each state string is a decoded prefix joined to the value, so the callback receives
            // text rather than a boolean.
            callback.onResult(listKey,
                    riskList,
                    StringDecoder.decode("", "") + state,
                    StringDecoder.decode("", "") + riskId
            );
        }
    }

    /**
     * 获取所有风险列表。
     */
    private static List<String> collectRisks(Context context) {
        // Checks run one after another with no early exit, so the list gathers every risk that
        // matched, in the order below.
        List<String> riskList = new ArrayList<>();
        if (EnvironmentChecks.isSecureSettingEnabled(context)) {
            riskList.add(StringDecoder.decode("", ""));
        }
        if (EnvironmentChecks.isSystemSettingEnabled(context)) {
            riskList.add(StringDecoder.decode("", ""));
        }
        if (EnvironmentChecks.isSecureOptionEnabled(context)) {
            riskList.add(StringDecoder.decode("", ""));
        }
        //检查APP是否具备可调试性
        if (EnvironmentChecks.isDebuggable(context)) {
            riskList.add(StringDecoder.decode("", ""));
        }
        if (EmulatorDetector.isEmulator(context)) {
            riskList.add(StringDecoder.decode("", ""));
        }
        if (EnvironmentChecks.hasFlaggedPackageOrProcessEntry(context)) {
            riskList.add(StringDecoder.decode("", ""));
        }
        if (EnvironmentChecks.hasFlaggedStackFrame()) {
            riskList.add(StringDecoder.decode("", ""));
        }
        if (EnvironmentChecks.isSystemPropertyFlagged()) {
            riskList.add(StringDecoder.decode("", ""));
        }
        //检查是否monkey测试
        if (EnvironmentChecks.isMonkeyTest()) {
            riskList.add(StringDecoder.decode("", ""));
        }
        if (EnvironmentChecks.hasFlaggedSystemProperties()) {
            riskList.add(StringDecoder.decode("", ""));
        }
        //检查是否使用VPN
        if (EnvironmentChecks.isVpnActive(context)) {
            riskList.add(StringDecoder.decode("", ""));
        }
        //检查是否有非系统应用的辅助功能在运行
        if (EnvironmentChecks.hasAccessibilityServices(context)) {
            riskList.add(StringDecoder.decode("", ""));
        }
        return riskList;
    }
}
