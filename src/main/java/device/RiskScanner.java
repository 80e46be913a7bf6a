package device;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import util.StringDecrypt;

public class RiskScanner {
    private final static String listKey = StringDecrypt.decrypt("", "");
    private final static String flagKey = StringDecrypt.decrypt("", "");
    private final static String auxKey = StringDecrypt.decrypt("", "");
    private final static String spareKey = StringDecrypt.decrypt("", "");
    private final static String extraKey = StringDecrypt.decrypt("", "");
    private final static String reserveKey = StringDecrypt.decrypt("", "");

    /**
     * 执行风险检查并上报结果。
     *
     * @param context  环境变量
     * @param callback 风险回调，在存在风险时，回调中的风险列表不为空
     */
    public static void report(Context context, RiskCallback callback) {
        //获取风险列表
        List<String> riskList = collectRisks(context);
        String riskId = riskList.isEmpty() ? "" : riskList.get(0);
        //是否存在风险
        boolean state = !TextUtils.isEmpty(riskId);
        KeyValueStore.putFlag(flagKey, state);
        //上报安全状态
        if (callback != null) {
            callback.onResult(listKey,
                    riskList,
                    StringDecrypt.decrypt("", "") + state,
                    StringDecrypt.decrypt("", "") + riskId
            );
        }
    }

    /**
     * 获取所有风险列表。
     */
    private static List<String> collectRisks(Context context) {
        List<String> riskList = new ArrayList<>();
        if (EnvironmentChecks.isSecureSettingEnabled(context)) {
            riskList.add(StringDecrypt.decrypt("", ""));
        }
        if (EnvironmentChecks.isSystemSettingEnabled(context)) {
            riskList.add(StringDecrypt.decrypt("", ""));
        }
        if (EnvironmentChecks.isSecureOptionEnabled(context)) {
            riskList.add(StringDecrypt.decrypt("", ""));
        }
        //检查APP是否具备可调试性
        if (EnvironmentChecks.isDebuggable(context)) {
            riskList.add(StringDecrypt.decrypt("", ""));
        }
        if (EmulatorDetector.isEmulator(context)) {
            riskList.add(StringDecrypt.decrypt("", ""));
        }
        if (EnvironmentChecks.hasFlaggedPackageOrProcessEntry(context)) {
            riskList.add(StringDecrypt.decrypt("", ""));
        }
        if (EnvironmentChecks.hasFlaggedStackFrame()) {
            riskList.add(StringDecrypt.decrypt("", ""));
        }
        if (EnvironmentChecks.isSystemPropertyFlagged()) {
            riskList.add(StringDecrypt.decrypt("", ""));
        }
        //检查是否monkey测试
        if (EnvironmentChecks.isMonkeyTest()) {
            riskList.add(StringDecrypt.decrypt("", ""));
        }
        if (EnvironmentChecks.hasFlaggedSystemProperties()) {
            riskList.add(StringDecrypt.decrypt("", ""));
        }
        //检查是否使用VPN
        if (EnvironmentChecks.isVpnActive(context)) {
            riskList.add(StringDecrypt.decrypt("", ""));
        }
        //检查是否有非系统应用的辅助功能在运行
        if (EnvironmentChecks.hasAccessibilityServices(context)) {
            riskList.add(StringDecrypt.decrypt("", ""));
        }
        return riskList;
    }
}
