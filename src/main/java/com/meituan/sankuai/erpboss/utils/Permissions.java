/*
 * Checks runtime permission grants, probes the camera and microphone by opening them briefly, and
 * opens the app's page in system settings. The permission name constants and arrays can be passed
 * to lacksPermission and lacksPermissions.
 */
package com.meituan.sankuai.erpboss.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import unnamed.Logger2;

public class Permissions {
    public static String RECORD_AUDIO_PERMISSION = "android.permission.RECORD_AUDIO";
    public static String CAMERA_PERMISSION = "android.permission.CAMERA";
    public static String READ_PHONE_STATE_PERMISSION = "android.permission.READ_PHONE_STATE";
    public static String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public static boolean isCameraAvailable() {
        Camera mCamera = null;
        boolean isCameraAvailable = true;
        try {
            // Opening the default camera and writing its parameters back forces real access; any
            // exception along the way marks the camera unavailable.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCameraAvailable = false;
        }
        // The camera is released whether or not the probe succeeded, so it is not held afterwards.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        return isCameraAvailable;

    }

    public static boolean isMicrophoneAvailable(Context context) {
        boolean success = true;
        int audioSource = MediaRecorder.AudioSource.MIC;
        int sampleRate = 44100;
        int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//设置采样深度，可以选8位和16位的
        // The buffer is the minimum size the platform reports for 44100 Hz stereo 16-bit PCM.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioRecord record = new AudioRecord(audioSource,
                sampleRate, channelConfig, audioFormat, minBufferSize);
        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Success means the recorder actually reached the recording state; a failed start leaves
        // it in another state, which marks the microphone unavailable.
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            success = false;
        } else {
            record.stop();
        }
        // Released in every case so the microphone is not held after the probe.
        record.release();
        return success;
    }

    /**
     * 判断是否缺少权限
     */
    public static boolean lacksPermission(Context context, String permission) {
        // Only an explicit denied result counts as lacking; any other value is treated as granted.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    public static boolean lacksPermissions(Context context, String[] permissions) {
        // Stops at the first missing permission and returns true; an empty array returns false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                Logger2.log("TAG", "-------没有开启权限");
                return true;
            }
        }
        Logger2.log("TAG", "-------权限已开启");
        return false;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's details page.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
