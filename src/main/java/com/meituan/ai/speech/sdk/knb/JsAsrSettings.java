/*
 * Holds state shared by the speech-recognition JS handlers through one static instance: init
 * flags, the microphone recorder, the VAD config and its key, and per-uuid buffers of PCM samples.
 * Samples build up in memory through saveAudioDatas and are written out by savePcm on a
 * five-thread pool as little-endian 16-bit files under rootFolder, which the init handler sets.
 * initAudioRecord must run before stopRecord, which dereferences audioRecord.
 */
package com.meituan.ai.speech.sdk.knb;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.ai.speech.base.processor.config.IVadConfig;
import com.meituan.ai.speech.base.sdk.ISpeechRecognizer;
import com.meituan.ai.speech.base.utils.JavaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 这个类主要是给asr的几个接口共享必要参数用的
 */

@Keep
public class JsAsrSettings {

    /**
     * Single shared instance; the constructor is private, so every handler sees the same fields.
     */
    public static JsAsrSettings instance = new JsAsrSettings();

    private final int FREQUENCY = 16000;
    private final int AUDIO_FORMAT = AudioFormat.CHANNEL_IN_MONO;
    private final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

    public int readsize;
    public int recBufSize;
    public AudioRecord audioRecord;
    public IVadConfig vadConfig;
    public boolean isInited = false;
    public String secretKey;
    public AtomicBoolean isRecording = new AtomicBoolean();
    public boolean isSupportVad = false;
    public ExecutorService threadPool = Executors.newFixedThreadPool(5);
    public File rootFolder;
    public String pcmFolderName = "pcm_files";

    private JsAsrSettings() {
    }

    public void initAudioRecord() {
        // The buffer is the platform minimum for 16 kHz mono 16-bit capture.
        recBufSize = AudioRecord.getMinBufferSize(
                FREQUENCY,
                AUDIO_FORMAT,
                AUDIO_ENCODING);
        audioRecord = new AudioRecord(AUDIO_SOURCE,
                FREQUENCY,
                AUDIO_FORMAT,
                AudioFormat.ENCODING_DEFAULT,
                recBufSize);
    }

    public void stopRecord() {
        isRecording.set(false);
        // stop and release run only on a recorder that initialized; the field is cleared either
        // way, so recording again needs initAudioRecord first.
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.stop();
            audioRecord.release();
        }
        audioRecord = null;
    }

    public void destroyVad(ISpeechRecognizer asr) {
        if (vadConfig != null) {
            vadConfig.destroy(secretKey, asr);
            vadConfig = null;
        }
    }

    /**
     * Keyed by uuid; each list holds samples in arrival order until savePcm removes it.
     */
    public HashMap<String, List<Short>> audioDatas = new HashMap<>();

    public void savePcm(final String uuid) {
        // Removing the entry first means a second call for the same uuid finds nothing and
        // returns, and later samples start a new list.
        final List<Short> audioBytes = audioDatas.remove(uuid);

        if (audioBytes == null) {
            return;
        }

        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (!rootFolder.exists()) {
                    rootFolder.mkdirs();
                }
                File pcmFolder = new File(rootFolder, pcmFolderName);
                if (!pcmFolder.exists()) {
                    pcmFolder.mkdirs();
                }
                FileOutputStream fos = null;
                try {
                    try {
                        File pcmFile = new File(pcmFolder, uuid + ".pcm");
                        // Comparing canonical paths skips any uuid that would resolve outside the
                        // pcm folder, such as one containing "../".
                        if (!isInFolder(pcmFolder, pcmFile)) {
                            return;
                        }
                        // An existing file for the same uuid is replaced, not appended to.
                        if (pcmFile.exists()) {
                            pcmFile.delete();
                        }
                        fos = new FileOutputStream(pcmFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each sample becomes two bytes, so the file is raw PCM with no header; the
                    // list is emptied as it is written.
                    while (audioBytes.size() > 0) {
                        short pcm = audioBytes.remove(0);
                        fos.write(JavaUtils.toByteArray(pcm));
                        fos.flush();
                    }
                    fos.close();
                }catch (Throwable tr) {

                }
            }
        });
    }

    private static boolean isInFolder(File folder, File file) throws IOException {
        // Appending the separator keeps a sibling such as "pcm_files2" from matching the prefix.
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    public void saveAudioDatas(String uuid, short[] datas) {
        // Null samples or an empty uuid are ignored.
        if (datas == null || TextUtils.isEmpty(uuid)) {
            return;
        }
        List<Short> audioDatas = this.audioDatas.get(uuid);

        if (audioDatas == null) {
            audioDatas = new ArrayList<>();
            this.audioDatas.put(uuid, audioDatas);
        }

        // Samples are boxed one at a time and appended, so repeated calls for one uuid
        // concatenate.
        for (int i = 0 ; i < datas.length ; i ++) {
            audioDatas.add(datas[i]);
        }
    }
}
