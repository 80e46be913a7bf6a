/*
 * Tells whether a package is installed, treating a null or empty name, or a lookup that throws
 * NameNotFoundException, as not installed.
 */
package device;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageChecker {
  public static boolean isPackageInstalled(PackageManager packageManager, String pkg) {
    if (TextUtils.isEmpty(pkg)) {
      return false;
    }

    PackageInfo packageInfo = null;

    try {
      packageInfo = packageManager.getPackageInfo(pkg, 0);
    } catch (PackageManager.NameNotFoundException e) {
      // ignore
    }

    return packageInfo != null;
  }
}
