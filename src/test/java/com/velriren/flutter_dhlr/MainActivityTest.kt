/*
 * Robolectric tests drive MainActivity over stubbed Flutter classes: start creates the activity
 * and returns the messenger that records calls to Dart, idle advances the main looper by hand so
 * delayed posts run only then, and logged checks ShadowLog output under the MainActivity tag.
 */
package com.velriren.flutter_dhlr

import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration.ofMillis

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(intent: Intent) =
        buildActivity(MainActivity::class.java, intent).create().get().flutterEngine.dartExecutor.binaryMessenger

    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(ofMillis(ms))

    private fun logged(msg: String) = ShadowLog.getLogsForTag("MainActivity").any { it.msg == msg }

    @Test
    fun dartCallReachesHandler() {
        start(Intent()).callFromDart("flutter_passage_app", "getInfo")
        assertEquals(true, logged("flutter channel method = getInfo"))
    }

    @Test
    fun notificationSendsAlaInfoIdAfter500ms() {
        // n_extras is itself a JSON string, so its inner quotes are escaped.
        val json = """{"n_extras":"{\"alaInfoId\":\"42\"}"}"""
        val sent = listOf(Triple("flutter_passage_app", "alaInfoId", "42"))
        val fromUri = start(Intent().setData(Uri.parse(json)))
        // Nothing at 499 ms and a send one millisecond later pins the delay at exactly 500 ms.
        idle(499)
        assertEquals(emptyList<Any>(), fromUri.sentToDart)
        idle(1)
        assertEquals(sent, fromUri.sentToDart)
        val fromExtra = start(Intent().putExtra("JMessageExtra", json))
        idle(500)
        assertEquals(sent, fromExtra.sentToDart)
        // An n_extras value that is not JSON sends nothing and logs an error.
        val notJson = start(Intent().putExtra("JMessageExtra", """{"n_extras":"x"}"""))
        idle(500)
        assertEquals(emptyList<Any>(), notJson.sentToDart)
        assertEquals(true, logged("parse notification error"))
    }
}
