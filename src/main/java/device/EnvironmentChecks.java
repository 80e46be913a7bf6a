/*
 * Runs independent device-environment checks, each a static method returning a boolean or a list,
 * and RiskScanner calls them in sequence. The checks read secure and system settings, application
 * flags, the current stack trace, system properties, network state, installed packages, a
 * per-process file and enabled accessibility services. The values they compare against come from
 * StringDecoder at class load time or at call time. anyPathExists reads the checkedPaths table.
 * isSystemPropertyFlagged reaches that table through SystemPropertyReader. Most checks catch their
 * own exceptions and report false, so one failing probe does not stop the others.
 */
package device;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import StringTable.StringDecoder;

public class EnvironmentChecks {
    private final static String unusedKey = StringDecoder.decode("", "");

    /**
     * Returns on the first entry of checkedPaths that exists, so the order of the table only
     * affects how many files are probed.
     */
    private static boolean anyPathExists() {
        for (String path : checkedPaths) {
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pairs a package name with the hex digest produced by getSignatureHash; the fields are
     * written only by the constructor.
     */
    public static class AppSignature {
        private String packageName;
        private String signature;

        public AppSignature(String packageName, String signature) {
            this.packageName = packageName;
            this.signature = signature;
        }
    }

    /**
     * Returns null rather than an empty list when the manager or its service list is unavailable;
     * hasItems treats both cases as "no services". Services whose package has FLAG_SYSTEM are
     * skipped, so only non-system packages are hashed and returned.
     */
    public static List<AppSignature> getAccessibilityServices(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager)
                context.getSystemService(StringDecoder.decode("", ""));
        if (null == accessibilityManager) {
            return null;
        }
        List<AccessibilityServiceInfo> enabledAccessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        if (null == enabledAccessibilityServices) {
            return null;
        }
        List<AppSignature> services = new ArrayList<>();
        for (AccessibilityServiceInfo accessibilityServiceInfo : enabledAccessibilityServices) {
            // The service id is a flattened component name, and only its package part is used for
            // the system-app test and the signature lookup.
            ComponentName componentName = ComponentName.unflattenFromString(accessibilityServiceInfo.getId());
            String packageName = componentName.getPackageName();
            if (!isSystemApp(context, packageName)) {
                String signature = EnvironmentChecks.getSignatureHash(context, packageName);
                services.add(new AppSignature(packageName, signature));
            }
        }
        return services;
    }

    /**
     * Only the first signature of the package is digested. On any failure, such as an unknown
     * package or algorithm, the stack trace is printed and whatever hex has been built so far is
     * returned, which may be empty.
     */
    public static String getSignatureHash(Context context, String packageName) {
        StringBuffer hexString = new StringBuffer();
        try {
            // Generate a hash string for this app signature.
            MessageDigest md;
            PackageManager pm = context.getPackageManager();
            Signature[] signatures = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            byte[] cert = signatures[0].toByteArray();
            md = MessageDigest.getInstance(StringDecoder.decode("", ""));
            md.reset();
            md.update(cert);
            byte[] publicKey = md.digest();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns a signed byte into 0 to 255, so -1 gives "ff" instead of
                // "ffffffff".
                String appendString = Integer.toHexString(0xFF & publicKey[i]);
                // A single-digit result such as "a" for byte 0x0A gets the decoded padding string
                // appended first.
                if (appendString.length() == 1) {
                    hexString.append(StringDecoder.decode("", ""));
                }
                hexString.append(appendString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexString.toString();
    }

    public static boolean hasAccessibilityServices(Context context) {
        return hasItems(getAccessibilityServices(context));
    }

    /**
     * A missing setting reads as the default 0, so only a stored value above zero counts as
     * enabled.
     */
    public static boolean isSecureSettingEnabled(Context context) {
        int value = Settings.Secure.getInt(context.getContentResolver(),
                StringDecoder.decode("", ""), 0);
        return value > 0;
    }

    /**
     * True when the installed app carries FLAG_DEBUGGABLE or when a debugger is attached at the
     * moment of the call.
     */
    public static boolean isDebuggable(Context context) {
        return 0 != (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
                || Debug.isDebuggerConnected();
    }

    public static boolean isSecureOptionEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                StringDecoder.decode("", ""), 0) > 0;
    }

    /**
     * 当前调用栈中是否出现指定的类或方法
     *
     * @return 命中时返回 true
     */
    public static boolean hasFlaggedStackFrame() {
        // Throwing and catching an exception is used only to capture the current call stack.
        try {
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            // Because of the short-circuit &&, the counter rises only on frames of the first
            // matched class; if that class sits at frames 3 and 7, the method returns at frame 7.
            int matchCount = 0;
            for (StackTraceElement item : e.getStackTrace()) {
                String className = item.getClassName();
                String methodName = item.getMethodName();
                // 该类第二次出现在栈上时视为命中
                if (className.equals(StringDecoder.decode("", "")) && ++matchCount == 2) {
                    return true;
                }
                // The remaining three tests each need both the class and the method name to match
                // a single frame.
                if (className.equals(StringDecoder.decode("", "")) && methodName.equals(StringDecoder.decode("", ""))) {
                    return true;
                }
                if (className.equals(StringDecoder.decode("", "")) && methodName.equals(StringDecoder.decode("", ""))) {
                    return true;
                }

                if (className.equals(StringDecoder.decode("", "")) &&
                        methodName.equals(StringDecoder.decode("", ""))) {
                    return true;

                }
            }
        }
        return false;
    }

    /**
     * Null and empty lists both give false.
     */
    public static boolean hasItems(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 指定的系统设置项是否大于 0
     *
     * @param context
     * @return 开启 或 关闭
     */
    public static boolean isSystemSettingEnabled(Context context) {
        int settingValue = Settings.System.getInt(context.getContentResolver(),
                StringDecoder.decode("", ""), 0);
        return settingValue > 0;
    }

    /**
     *  指定的系统属性为 false 时返回 true，否则检查指定路径是否存在
     * @return 属性为 false 或任一路径存在时返回 true
     */
    public static boolean isSystemPropertyFlagged( ) {
        // The default of true is also returned when the reflective lookup fails, so a missing
        // property or a failed lookup falls through to the path check.
        boolean propertySet = SystemPropertyReader.getBoolean(StringDecoder.decode("", ""), true /* default value */);
        if (!propertySet) {
            return true;
        } else {
            return anyPathExists();
        }
    }

    /**
     * Any package that cannot be found is reported as non-system, which keeps it in the
     * accessibility result.
     */
    private static boolean isSystemApp(Context context, String packageName) {
        boolean isSystemApp = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(packageName, 16384).applicationInfo;
            isSystemApp = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isSystemApp;
    }

    /**
     * 检测是否处于 monkey 测试
     *
     * @return true：monkey
     */
    public static boolean isMonkeyTest() {
        // Delegates to the platform flag that reports whether the user interface is being driven
        // by an automated tester.
        return ActivityManager.isUserAMonkey();
    }

    /**
     * 在6.0及以上可通过networkCapabilities判断是否使用VPN，6.0以下判断指定名称的网络接口是否启用
     *
     * @param context 环境变量
     *
     * @return 如果开启VPN则返回true，反之false。
     */
    public static boolean isVpnActive(Context context) {
        // From API 23 each network's capabilities are inspected; a network counts as a VPN only
        // when it has the VPN transport and lacks NOT_VPN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(StringDecoder.decode("", ""));
                for (Network network : connMgr.getAllNetworks()) {
                    final NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Before API 23 the check looks for an interface that is up and whose name equals
                // the decoded name.
                for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (intf.isUp() && intf.getName().equals(StringDecoder.decode("", "")))
                        return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 两个指定的系统属性是否都已设置
     *
     * @return 第一个属性非空且第二个属性不为 -1 时返回 true
     */
    public static boolean hasFlaggedSystemProperties() {
        String firstValue = System.getProperty(StringDecoder.decode("", ""));
        String secondValue = System.getProperty(StringDecoder.decode("", ""));
        // When the second property is absent, a decoded fallback string is parsed in its place.
        int number = Integer.parseInt(secondValue == null ? StringDecoder.decode("", "") : secondValue);
        return !TextUtils.isEmpty(firstValue) && number != -1;
    }

    /**
     * 检查指定的包是否已安装，或当前进程的文件中是否有指定条目
     *
     * @return 命中任一项时返回 true
     */
    public static boolean hasFlaggedPackageOrProcessEntry(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return PackageChecker.isPackageInstalled(packageManager, StringDecoder.decode("", ""))
                || PackageChecker.isPackageInstalled(packageManager, StringDecoder.decode("", ""))
                || hasFlaggedProcessEntry();
    }

    /**
     * Reads a file whose path is built from the current process id. Each line ending in either
     * decoded suffix contributes its last space-separated token. The Set drops repeated tokens
     * before the substring test. Any exception leaves found at its last value, so a read failure
     * reports false.
     */
    private static boolean hasFlaggedProcessEntry() {
        boolean found = false;
        try {
            Set<String> entries = new HashSet<>();
            BufferedReader reader = new BufferedReader(new FileReader(StringDecoder.decode("", "")
                    + android.os.Process.myPid() + StringDecoder.decode("", "")));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(StringDecoder.decode("", "")) ||
                        line.endsWith(StringDecoder.decode("", ""))) {
                    // When a line has no space, lastIndexOf returns -1 and the whole line is kept.
                    entries.add(line.substring(line.lastIndexOf(" ") + 1));
                }
            }
            for (String p : entries) {
                if (p.contains(StringDecoder.decode("", "")) || p.contains(StringDecoder.decode("", ""))) {
                    found = true;
                    break;
                }
            }
            reader.close();
        } catch (Exception e) {
        }
        return found;
    }

    /**
     * Probed in order by anyPathExists; adding an entry here widens the isSystemPropertyFlagged
     * check.
     */
    private final static String[] checkedPaths = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
}
