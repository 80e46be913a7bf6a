/*
 * Reports a likely emulator when any of three checks hits: Build properties typical of emulator
 * images, emulator device files on disk, or a network operator named "Android". isEmulator
 * short-circuits in that order, so the Context and the telephony lookup are used only when the
 * first two checks find nothing.
 */
package device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 模拟器检测：构建信息、模拟器专有文件与运营商名称。
 */
public class EmulatorDetector {
    private static final String[] emulatorFiles = {"/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so"};

    public static boolean isEmulator(Context context) {
        return isEmulatorBuild() || hasEmulatorFile() || isEmulatorOperator(context);
    }

    private static boolean isEmulatorBuild() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("_sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    private static boolean hasEmulatorFile() {
        for (String path : emulatorFiles) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmulatorOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device without a telephony service gives a null manager, and this check then counts it
        // as not an emulator.
        return telephonyManager != null && "Android".equals(telephonyManager.getNetworkOperatorName());
    }
}
