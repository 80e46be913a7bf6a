package com.dorridex.game

import com.blankj.utilcode.util.ProcessUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appIsCreatedFromTheManifestInTheMainProcess() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertTrue(ProcessUtils.isMainProcess())
    }
}
