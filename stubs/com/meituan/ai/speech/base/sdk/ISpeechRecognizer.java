// Stand-in for the speech recognition SDK (not served): what a recognizer is to the VAD config.
package com.meituan.ai.speech.base.sdk;

public interface ISpeechRecognizer {
}
