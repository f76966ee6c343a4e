// Stand-in for the speech recognition SDK (not served): voice activity detection settings.
package com.meituan.ai.speech.base.processor.config;

import com.meituan.ai.speech.base.sdk.ISpeechRecognizer;

public interface IVadConfig {
    void destroy(String secretKey, ISpeechRecognizer recognizer);
}
