/*
 * Runs JsInitSpeechRecognizerHandler through scheme parsing and doExec with a JsHost built as a
 * dynamic proxy. The one script the handler evaluates is read as its answer. Three calls in
 * sequence check three cases: a missing secret_key answers -100, an api_version of 1.2.0 answers
 * -104, and only a complete call sets JsAsrSettings.instance.isInited.
 */
package com.meituan.ai.speech.sdk.knb;

import android.content.Context;

import com.dianping.titans.js.JsHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The page's initSpeechRecognizer call: required parameters and the api version are checked
 * before the recognizer is set up.
 */
@RunWith(RobolectricTestRunner.class)
public class JsInitSpeechRecognizerHandlerTest {

    private final List<String> scripts = new ArrayList<>();
    private JsHost host;

    @Before
    public void setUp() {
        // isInited lives on a shared instance and survives between tests, so it is cleared before
        // each one.
        JsAsrSettings.instance.isInited = false;
        Context context = RuntimeEnvironment.getApplication();
        host = (JsHost) Proxy.newProxyInstance(JsHost.class.getClassLoader(), new Class[]{JsHost.class},
                (proxy, method, args) -> {
                    if ("getContext".equals(method.getName())) {
                        return context;
                    }
                    if ("evalJs".equals(method.getName())) {
                        scripts.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    private String call(String args) throws Exception {
        JsInitSpeechRecognizerHandler handler = new JsInitSpeechRecognizerHandler();
        // The args JSON is URL-encoded into the scheme's args parameter.
        handler.parseJsScheme("js://_?method=initSpeechRecognizer&callbackId=7&args="
                + android.net.Uri.encode(args));
        handler.setJsHost(host);
        handler.doExec();
        // Each call must yield exactly one script, which is why the test clears the list between
        // calls.
        assertEquals(1, scripts.size());
        return scripts.get(0);
    }

    @Test
    public void initsWithAllParametersAndRejectsMissingOrWrongOnes() throws Exception {
        String missing = call("{\"uuid\":\"u1\",\"api_version\":\"1.3.0\",\"app_key\":\"k\"}");
        assertTrue(missing, missing.contains("-100"));
        assertFalse(JsAsrSettings.instance.isInited);

        scripts.clear();
        String oldApi = call("{\"secret_key\":\"s\",\"uuid\":\"u1\",\"api_version\":\"1.2.0\",\"app_key\":\"k\"}");
        assertTrue(oldApi, oldApi.contains("-104"));
        assertFalse(JsAsrSettings.instance.isInited);

        scripts.clear();
        String ok = call("{\"secret_key\":\"s\",\"uuid\":\"u1\",\"api_version\":\"1.3.0\",\"app_key\":\"k\",\"log_level\":3}");
        assertTrue(ok, ok.contains("init finish"));
        assertTrue(JsAsrSettings.instance.isInited);
    }
}
