/*
 * Reports whether the app can use the microphone, storage or camera. On most devices each check
 * asks the runtime permission state through hasPermissions. For devices of the one brand matched
 * in isSpecialDevice, the checks instead try the hardware or file system directly and treat
 * success as proof of access. Any exception on either path gives false.
 */
package com.meituan.ai.speech.base.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.os.Environment
import android.support.annotation.Keep
import android.support.v4.content.ContextCompat
import android.util.Log

import java.io.File

@Keep
fun hasPermissions(context: Context, vararg perms: String): Boolean {
    // Runtime permissions exist only from API 23 (M); below that, the check reports true without
    // asking.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        Log.w("[PermissionUtils]", "hasPermissions: API version < M, returning true by default")
        return true
    }
    // Every listed permission must be granted, and the first missing one returns false. An empty
    // list yields true.
    for (perm in perms) {
        if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

@Keep
private fun isSpecialDevice(): Boolean {
    Log.e("[PermissionUtils]", "Build.BRAND:" + Build.BRAND)
    // The brand is lowercased before the compare, so the match ignores case; only this brand takes
    // the probe paths below.
    return Build.BRAND.toLowerCase() == "meizu"
}

@Keep
fun checkAudioPermission(context: Context): Boolean {
    try {
        if (isSpecialDevice()) {
            // Builds a 16 kHz stereo 16-bit PCM microphone recorder with the minimum buffer size,
            // only to test access.
            val sampleRateInHz = 16000
            val channelConfig = AudioFormat.CHANNEL_IN_STEREO
            val audioFormat = AudioFormat.ENCODING_PCM_16BIT
            val bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat)
            val mediaRecorder = AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRateInHz, channelConfig,
                    audioFormat, bufferSize)
            var haveAudioPermission = true
            try {
                try {
                    mediaRecorder.startRecording()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            } finally {
                // 无论录音是否启动成功，都以录音状态判断是否拥有权限
                if (mediaRecorder.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                    haveAudioPermission = false
                }
                // The recorder is stopped and released in every case, and the return inside
                // finally makes its verdict the result. If stop or release throws, the outer
                // handler returns false.
                mediaRecorder.stop()
                mediaRecorder.release()
                return haveAudioPermission
            }
        } else {
            return hasPermissions(context, Manifest.permission.RECORD_AUDIO)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }

}

@Keep
fun checkStoragePermission(context: Context): Boolean {
    try {
        if (isSpecialDevice()) {
            // Tries to create a temp folder on external storage. The folder existing afterwards
            // counts as granted, whether it was already there or was just made.
            val storageDir = Environment.getExternalStorageDirectory().toString() + "/temp/"
            val folder = File(storageDir)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            return folder.exists()
        } else {
            // Both read and write must be granted for true.
            return hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

@Keep
fun checkCameraPermission(context: Context): Boolean {
    try {
        if (isSpecialDevice()) {
            var camera: Camera? = null
            try {
                // Opening the camera and writing its parameters back counts as permission; any
                // failure returns false.
                camera = Camera.open()
                val params: Camera.Parameters = camera!!.parameters
                camera!!.parameters = params
                return true
            } catch (e: Exception) {
                return false
            } finally {
                // The camera is released whether or not the probe succeeded, so it is not left
                // held.
                try {
                    if (camera != null) {
                        camera!!.release()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }
            }
        } else {
            return hasPermissions(context, Manifest.permission.CAMERA)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}
