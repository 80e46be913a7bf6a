/*
 * Verifies that the install referrer is read from the store's service only once, even when
 * fetchInstallReferrer is called twice. The test clears the stored guard key and registers the
 * store package with a resolvable bind intent, so the install-referrer library can find the
 * service. It then binds that intent to a local binder that counts each read.
 */
package app.integrity

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import StringTable.StringDecoder
import app.data.LocalStorage
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InstallReferrerTrackerTest {
    /** Plays the Play Store's install-referrer service that the library binds to. */
    private class PlayReferrerService : IGetInstallReferrerService.Stub() {
        var reads = 0
        /**
         * The stub's request method, which the library calls to get the referrer details; each
         * call bumps the counter the test asserts on.
         */
        override fun c(request: Bundle): Bundle {
            reads++
            return Bundle().apply { putString("install_referrer", "utm_source=test") }
        }
    }

    @Test
    fun referrerIsReadOnce() {
        holdTheEventQueue()
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        LocalStorage.remove(StringDecoder.decode("", "")) // no read yet: the guard's key is unset
        val vending = "com.android.vending"
        val component = ComponentName(vending, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        // The store package is registered as installed so the bind intent resolves to a known
        // package with a version code.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = vending; versionCode = 80837300 })
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(component),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = vending; name = component.className } }
        )
        val service = PlayReferrerService()
        shadowOf(app).setComponentNameAndServiceForBindService(component, service)

        InstallReferrerTracker.fetchInstallReferrer()
        // Binding and the connection callback run on the main looper, so it is drained after each
        // call; the second call must then find the guard key set by the first and skip the read.
        ShadowLooper.idleMainLooper()
        InstallReferrerTracker.fetchInstallReferrer()
        ShadowLooper.idleMainLooper()

        assertEquals(1, service.reads)
    }
}
