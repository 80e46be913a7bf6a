/*
 * Checks that EmulatorDetector.isEmulator turns true once Robolectric's shadowed Build fingerprint
 * is set to an emulator image's.
 */
package device

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class EmulatorDetectorTest {
    @Test
    fun anEmulatorBuildIsARisk() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's default build must read as no emulator, so the later true is down to the
        // fingerprint alone.
        assertFalse(EmulatorDetector.isEmulator(app))
        ShadowBuild.setFingerprint("generic_x86/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys")
        assertTrue(EmulatorDetector.isEmulator(app))
    }
}
