/*
 * Wraps the speech recognition SDK in a single enum instance shared across the app. init builds
 * and registers a SpeechRecognizer and creates the AudioRecordHelper and recognition callback
 * once, and only when record-audio permission is granted; startSpeech then records and recognizes
 * through that helper. Callers register themselves, and destroy releases these objects only when
 * none remain, after which init can run again. checkAvailable reports whether init has completed
 * with no real destroy since.
 */
package com.meituan.sankuai.erpboss.record;

import android.content.pm.PackageManager;
import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.meituan.ai.speech.base.log.SPLogLevel;
import com.meituan.ai.speech.base.sdk.AsrConfig;
import com.meituan.ai.speech.base.sdk.RecogCallback;
import com.meituan.ai.speech.sdk.AudioRecordHelper;
import com.meituan.ai.speech.sdk.SpeechRecognizer;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.Logger2;

/**
 * 语音识别的封装工具
 * 需要手动动态申请 录音、文件读取、文件写入 权限
 */
public enum VoiceSpeechUtility {
    INSTACE;
    private SpeechRecognizer speechRecognizer;
    private AudioRecordHelper audioRecordHelper;
    private RecogCallback recogCallback;
    private boolean hasInit = false;
    /**
     * A raw list of registered callers, compared with equals; its only effect is to hold off
     * destroy.
     */
    private List callers = new ArrayList();

    public void init() {
        if (!hasInit) {
            Logger2.log("speech", "speech init");
            if (ActivityCompat.checkSelfPermission(BossApplication.instance, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showMessage("请开启语音权限！");
                // Leaves hasInit false, so a later init tries again once permission is granted.
                return;
            }
            speechRecognizer = new SpeechRecognizer.Builder().setUUID(BossApplication.instance.getDeviceUuid())
                                                             .setCatAppId(Integer.parseInt("0"))
                                                             .setLog(SPLogLevel.WARN).build(BossApplication.instance);
            speechRecognizer.appendAuthParams("SPEECH_APP_KEY_PLACEHOLDER", "SPEECH_APP_SECRET_PLACEHOLDER");
            // Registered with the same device UUID that was passed to the builder.
            speechRecognizer.register(BossApplication.instance, BossApplication.instance.getDeviceUuid(), "SPEECH_APP_KEY_PLACEHOLDER");
            audioRecordHelper = new AudioRecordHelper();
            recogCallback = new RecognitionCallback();
            hasInit = true;
        }
    }


    //开始语音录音识别
    public void startSpeech() {
        // Returns quietly before init or after a real destroy.
        if (!checkAvailable()) return;
        // All three permissions are required; if any is missing, nothing starts and no message is
        // shown.
        if (ActivityCompat.checkSelfPermission(BossApplication.instance, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(BossApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(BossApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //注意要动态申请权限
            return;
        }
        // Each start passes a new random UUID string and a default AsrConfig, and results go to
        // recogCallback.
        audioRecordHelper.start(BossApplication.instance, "SPEECH_APP_KEY_PLACEHOLDER", UUID.randomUUID().toString(), new AsrConfig(), recogCallback, null);
    }

    //停止录音/结束识别
    public void stopSpeech() {
        // Does nothing before init or after a real destroy.
        if (audioRecordHelper != null) {
            Logger2.log("speech", "stopSpeech");
            audioRecordHelper.stop();
        }
    }

    public void registerCaller(Object caller) {
        if (callers == null) {
            return;
        }
        // Duplicate registrations are ignored, so a single unregister removes a caller.
        if (!callers.contains(caller)) {
            callers.add(caller);
        }
    }

    public void unregisterCaller(Object caller) {
        if (callers == null) {
            return;
        }
        if (callers.contains(caller)) {
            callers.remove(caller);
        }
    }

    public void destroy() {
        Logger2.logAll("speech", "call destroy");
        // While other callers are still registered nothing is released and init stays done.
        if (callers != null && callers.size() > 0) {
            return;
        }
        // Clearing hasInit lets a later init build everything again.
        hasInit = false;
        Logger2.log("speech", "real destroy");
        if (speechRecognizer != null) {
            speechRecognizer = null;
        }
        if (audioRecordHelper != null) {
            // The helper is stopped first and then destroyed.
            audioRecordHelper.stop();
            audioRecordHelper.destroy();
            audioRecordHelper = null;
        }
        if (recogCallback != null) {
            recogCallback = null;
        }
    }

    //判断是否可用
    public boolean checkAvailable() {
        // Both are set together in init and cleared together in destroy.
        if (audioRecordHelper == null || recogCallback == null) {
            return false;
        }
        return true;
    }
}
