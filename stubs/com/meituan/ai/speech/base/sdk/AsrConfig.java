// Stand-in for the speech recognition SDK (not served): the recognition options of one session.
package com.meituan.ai.speech.base.sdk;

public class AsrConfig {
}
