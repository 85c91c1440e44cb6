/*
 * Reads the payload of a tapped push notification when the activity is created and forwards one
 * field of it to Dart. configureFlutterEngine keeps a MethodChannel in the companion object, and
 * handleNotification parses the intent's JSON and calls "alaInfoId" on that channel after 500 ms.
 * Calls that come from Dart are only logged and answered with null.
 */
package com.velriren.flutter_dhlr

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

class MainActivity: FlutterActivity() {

    companion object{
        private const val CHANNEL = "flutter_passage_app"
        /**
         * This field is null until configureFlutterEngine sets it.
         */
        var channel: MethodChannel? = null
    }


    private val TAG = this.javaClass.simpleName
    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handleNotification()
    }

    /**
    配置flutter Engine
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
        channel?.setMethodCallHandler{call, result ->
            Log.d(TAG, "flutter channel method = ${call.method}")
            result.success(null)
        }
    }


    /**
     * 处理点击的消息内容
     */
    private fun handleNotification() {
        // The intent's data URI is read first, and the "JMessageExtra" extra is used only when
        // that URI is missing or empty.
        var notificationContent: String? = if (intent.data != null) intent.data.toString() else null
        if (TextUtils.isEmpty(notificationContent) && intent.extras != null) {
            notificationContent = intent.extras!!.getString("JMessageExtra")
        }
        Log.w(TAG, "msg content is $notificationContent")
        if (TextUtils.isEmpty(notificationContent)) {
            return
        }
        try {
            val jsonObject = JSONObject(notificationContent!!)
            val msgId = jsonObject.optString(KEY_MSGID)
            val whichPushSDK = jsonObject.optInt(KEY_WHICH_PUSH_SDK)
            val title = jsonObject.optString(KEY_TITLE)
            val content = jsonObject.optString(KEY_CONTENT)
            val extras = jsonObject.optString(KEY_EXTRAS)
            // If "n_extras" is missing, optString returns an empty string, so nothing is sent to
            // Dart.
            if (extras.isNotEmpty()) {
                val alaInfoId = JSONObject(extras).optString("alaInfoId")
                // The channel is read when this task runs, not when it is posted, so a channel
                // that is still null drops the value.
                Handler().postDelayed({
                    channel?.invokeMethod("alaInfoId", alaInfoId)
                    Log.w(TAG, "发送数据到flutter端657")
                }, 500)
            }

            Log.w(TAG, "发送数据到flutter端")
        } catch (e: Exception) {
            Log.w(TAG, "parse notification error")
        }

    }
}
