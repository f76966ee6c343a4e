/*
 * Implements the "operateRecorder" API, which records microphone audio into a temporary AAC file.
 * A "start" request is posted to a worker HandlerThread that is created on first use. "stop",
 * "pause" and "resume" run on the calling thread and only flip the volatile recording and paused
 * flags, which the worker loop polls. Results and errors are not passed to the callback: each is
 * sent as an onRecorderStateChange event through TaskDispatcher.
 */
package com.meituan.mmp.lib.api.device;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.main.IApiCallback;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TaskDispatcher;
import unnamed.TaskRunnable;

public class AudioRecorderModule extends ApiFunction {
    /**
     * Written by the caller thread and read by the worker loop on every pass, so it is volatile;
     * the loop runs only while this is true.
     */
    private volatile boolean recording;
    private volatile boolean paused;
    /**
     * A value of -1 means no active session; it is set after recording starts and reset to -1 on
     * stop.
     */
    private int audioSessionId = -1;
    private boolean shouldWrite = true;

    private Handler handler;
    private HandlerThread handlerThread;

    public AudioRecorderModule() {
        init();
    }

    @Override
    public String[] getApiNames() {
        return new String[]{"operateRecorder"};
    }

    @Override
    public String[] getPermissions(String apiName, JSONObject params) {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public void invoke(String apiName, final JSONObject params, final IApiCallback callback) {
        try {
            final String op = params.getString("operationType");
            switch (op) {
                case "start":
                    if (recording) {
                        notifyError("too many AudioRecord");
                        return;
                    }
                    // The worker thread is made once and reused by later starts, so starts queue
                    // up one after another on the same looper.
                    if (handler == null) {
                        handlerThread = new HandlerThread("RecorderModule");
                        handlerThread.start();
                        handler = new Handler(handlerThread.getLooper());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startRecording(params, callback);
                        }
                    });
                    break;
                // These three run directly on the caller thread and touch only flags, so they
                // never wait for the worker.
                case "stop":
                    stopRecording(params, callback);
                    break;
                case "pause":
                    pauseRecording(params, callback);
                    break;
                case "resume":
                    resumeRecording(params, callback);
                    break;
            }
        } catch (JSONException e) {
            notifyError(e.getMessage());
        }
    }

    private void init() {
    }

    @Override
    public void release() {
        // Clearing the flag ends a running loop on its next check, and quitting the thread drops
        // any start still waiting in its queue.
        recording = false;
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    private void stopRecording(JSONObject params, IApiCallback callback) {
        if (!recording) {
            notifyError("stop fail: no AudioRecord");
        } else {
            // The worker leaves its loop on the next check and then sends a second "stop" event
            // that carries the file details.
            recording = false;
            paused = false;
            notifyStateChange("stop", null);
            audioSessionId = -1;
        }
    }

    private void resumeRecording(JSONObject params, IApiCallback callback) {
        if (recording && paused) {
            paused = false;
            notifyStateChange("resume", null);
        } else {
            notifyError("resume fail: no AudioRecord or not pause");
        }
    }

    private void pauseRecording(JSONObject params, IApiCallback callback) {
        if (recording && !paused) {
            paused = true;
            notifyStateChange("pause", null);
        } else {
            notifyError("pause fail: no AudioRecord or not resume");
        }
    }

    /**
     * Records audio on the worker thread until stopped or the duration elapses,
     * writing the encoded data to a temporary file.
     */
    private void startRecording(JSONObject params, IApiCallback callback) {
        // Durations are in milliseconds, with a default of 60000 and a maximum of 600000. A zero
        // or negative value passes this check, and the loop then ends after its first pass.
        int duration = params.optInt("duration", 60000);
        if (duration > 10 * 60 * 1000) {
            notifyError("duration error");
            return;
        }
        int sampleRate = params.optInt("sampleRate", 44100);
        if (sampleRate != 8000 && sampleRate != 16000 && sampleRate != 44100) {
            notifyError("sampleRate error");
            return;
        }
        int numberOfChannels = params.optInt("numberOfChannels", 1);
        if (numberOfChannels <= 0 || numberOfChannels > 2) {
            notifyError("numberOfChannels error");
            return;
        }
        int audioFormat;
        // Only 1 and 2 get past the check above, so they map to mono and stereo input.
        switch (numberOfChannels) {
            case 1:
                audioFormat = AudioFormat.CHANNEL_IN_MONO;
                break;
            case 2:
                audioFormat = AudioFormat.CHANNEL_IN_STEREO;
                break;
            default:
                audioFormat = numberOfChannels;
                break;
        }
        int encodeBitRate = params.optInt("encodeBitRate", 64000);
        // The bounds are inclusive: 16000 and 320000 are accepted, while 15999 is rejected.
        if (encodeBitRate < 16 * 1000 || encodeBitRate > 320 * 1000) {
            notifyError("encodeBitRate error");
            return;
        }
        String format = params.optString("format", "aac");
        if (!"aac".equalsIgnoreCase(format)) {
            notifyError("format not support");
            return;
        }
        int frameSize = params.optInt("frameSize", -1);
        String source = params.optString("audioSource", "auto");
        int audioSource;
        if ("mic".equals(source)) {
            audioSource = MediaRecorder.AudioSource.MIC;
        } else if ("camcorder".equals(source)) {
            audioSource = MediaRecorder.AudioSource.CAMCORDER;
        } else if ("voice_communication".equals(source)) {
            audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        } else if ("voice_recognition".equals(source)) {
            audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
        } else {
            // "auto" and any value not listed here fall back to the default source.
            audioSource = MediaRecorder.AudioSource.DEFAULT;
        }
        // The flags are set before the AudioRecord exists, so a stop that arrives during setup
        // still ends the loop straight away.
        recording = true;
        paused = false;
        AudioRecord record = null;
        JsonArrayHelper converter = null;
        try {
            // The minimum buffer size for the rate, channel mask and 16-bit PCM is used both for
            // the AudioRecord and for the read buffer.
            int min = AudioRecord.getMinBufferSize(sampleRate, audioFormat, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(audioSource, sampleRate, audioFormat, AudioFormat.ENCODING_PCM_16BIT, min);
            record.stop();
            long start = System.currentTimeMillis();
            record.startRecording();
            audioSessionId = record.getAudioSessionId();
            if (!"aac".equalsIgnoreCase(format)) {
                throw new RuntimeException("not support");
            }
            // The encoder object is built from the validated sample rate, bit rate and channel
            // count, and its encode output is what gets written.
            converter = new JsonSerializable(sampleRate, encodeBitRate, numberOfChannels);
            byte[] buffer = new byte[min];

            FileOutputStream fileOutputStream;
            File file = new File(getTempDir(), "tmp_recorder_" + System.currentTimeMillis() + ".aac");
            fileOutputStream = new FileOutputStream(file);
            // While paused, reads still happen, but the data is thrown away. Elapsed time is
            // wall-clock time from start, so paused time counts toward the duration.
            while (recording) {
                // nothing is read or written while writing is disabled
                int read = AudioRecord.ERROR_INVALID_OPERATION;
                if (shouldWrite) {
                    read = record.read(buffer, 0, buffer.length);
                }
                if (read != AudioRecord.ERROR_INVALID_OPERATION && !paused) {
                    byte[] data = converter.encode(buffer);
                    fileOutputStream.write(data);
                    fileOutputStream.flush();
                }

                // For example, with duration 60000 the loop calls stopRecording on its first pass
                // at least 60000 ms after start. That call clears the flags and emits "stop"
                // before the break.
                long time = System.currentTimeMillis() - start;
                if (time >= duration) {
                    stopRecording(null, null);
                    break;
                }
            }
            record.stop();
            fileOutputStream.close();
            JSONObject response = new JSONObject();
            response.put("tempFilePath", "wdfile://" + file.getName());
            response.put("fileSize", file.length());
            response.put("duration", readDuration(file));
            notifyStateChange("stop", response);
            if (!file.exists()) {
                notifyError("audio file not exist!");
            }
        } catch (Exception e) {
            // Any failure, including a missing duration in readDuration, becomes an error event.
            // The finally block releases the AudioRecord and the encoder on every path.
            notifyError(e.getMessage());
        } finally {
            if (record != null) {
                record.release();
            }
            if (converter != null) {
                converter.release();
            }
        }
    }

    /**
     * Reads the duration metadata string (in milliseconds) from the finished file. If that
     * metadata is absent, parseLong throws, and the caller's catch turns this into an error event.
     */
    private static long readDuration(File file) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(file.getAbsolutePath());
        String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return Long.parseLong(duration);
    }

    /**
     * Adds the state name to the response, or to a new empty object when it is null, and publishes
     * it later through TaskDispatcher. JSON errors are dropped without an event.
     */
    private void notifyStateChange(String state, JSONObject response) {
        if (response == null) {
            response = new JSONObject();
        }
        try {
            response.put("state", state);
            final String json = response.toString();
            TaskDispatcher.post(new TaskRunnable() {
                @Override
                public void run() {
                    publishEvent("onRecorderStateChange", json, 0);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Errors are reported as state "error" with the message under "errMsg", through the same event
     * as normal state changes.
     */
    private void notifyError(String message) {
        try {
            JSONObject response = new JSONObject();
            response.put("errMsg", message);
            notifyStateChange("error", response);
        } catch (JSONException e) {
        }
    }
}
