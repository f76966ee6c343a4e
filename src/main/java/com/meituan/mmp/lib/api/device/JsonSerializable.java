/*
 * The constructor picks the sample-rate index and starts a MediaCodec AAC encoder. Each encode
 * call feeds in one PCM chunk and drains whatever frames are ready, putting a header from
 * writeAdtsHeader before each. release stops the codec, after which encode must not be called.
 */
package com.meituan.mmp.lib.api.device;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The recorder's AAC encoder: 16-bit PCM in, AAC-LC frames with ADTS headers out, through the
 * platform's MediaCodec.
 */
public class JsonSerializable extends JsonArrayHelper {
    /**
     * Ordered as the ADTS sampling-frequency index, so a rate's position here is the value written
     * into the header.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
    private final MediaCodec codec;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private final int sampleRateIndex;
    private final int channels;

    public JsonSerializable(int sampleRate, int bitRate, int channels) throws IOException {
        this.channels = channels;
        // A rate that is not listed falls back to index 4, 44100; e.g. 16000 gives index 8.
        int index = 4;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                index = i;
            }
        }
        sampleRateIndex = index;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    @Override
    public byte[] encode(byte[] pcm) {
        // Waits up to 10 ms for an input buffer; if none frees up, the chunk is dropped, though
        // ready output is still drained.
        int in = codec.dequeueInputBuffer(10000);
        if (in >= 0) {
            ByteBuffer buffer = codec.getInputBuffer(in);
            buffer.clear();
            // A chunk longer than the buffer is cut to fit.
            buffer.put(pcm, 0, Math.min(pcm.length, buffer.remaining()));
            codec.queueInputBuffer(in, 0, buffer.position(), System.nanoTime() / 1000, 0);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int index;
        // A zero timeout drains only what is ready; the encoder lags its input, so a call may
        // return nothing and its frames come out of later calls.
        while ((index = codec.dequeueOutputBuffer(info, 0)) >= 0) {
            // Codec-config buffers are skipped because each ADTS header already carries the
            // profile, rate and channels.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer buffer = codec.getOutputBuffer(index);
                // The length written into the header counts the 7 header bytes as well.
                byte[] frame = new byte[info.size + 7];
                writeAdtsHeader(frame);
                buffer.position(info.offset);
                buffer.get(frame, 7, info.size);
                out.write(frame, 0, frame.length);
            }
            // Every dequeued buffer is given back, skipped ones included, or the codec runs out of
            // output buffers.
            codec.releaseOutputBuffer(index, false);
        }
        return out.toByteArray();
    }

    /**
     * The 7-byte ADTS header of one AAC-LC frame, so each frame can be played on its own.
     */
    private void writeAdtsHeader(byte[] frame) {
        int length = frame.length;
        // Sync word, MPEG-4, no CRC, which is why the header is 7 bytes.
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        // Example for 44100 Hz mono: 64 (profile LC) + 16 (index 4 shifted by 2) + 0 = 80.
        frame[2] = (byte) ((1 << 6) + (sampleRateIndex << 2) + (channels >> 2));
        // With info.size 371 the length is 378, so frame[3] = 64 + 0, frame[4] = 378 >> 3 = 47 and
        // frame[5] = (2 << 5) + 31 = 95.
        frame[3] = (byte) (((channels & 3) << 6) + (length >> 11));
        frame[4] = (byte) ((length & 0x7FF) >> 3);
        // The 0x1F here and the 0xFC next set the buffer fullness to all ones and mark one raw
        // data block per frame.
        frame[5] = (byte) (((length & 7) << 5) + 0x1F);
        frame[6] = (byte) 0xFC;
    }

    @Override
    public void release() {
        codec.stop();
        codec.release();
    }
}
