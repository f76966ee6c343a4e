/*
 * Holds the engine mode names (connect() sends MODE_PURE as its debugMode header) and the payload
 * of JavaScript evaluation results.
 */
package unnamed;

public class EngineModes {
    public static String MODE_PURE = "NATIVE_PURE";
    public static String MODE_MIXED_JSC = "NATIVE_MIXED_JSC";//混合架构的JSC版本
    public static String MODE_MIXED_V8 = "NATIVE_MIXED_V8";//混合架构的V8版本
    public static String MODE_MIXED_WEBVIEW = "NATIVE_MIXED_WEBVIEW";//混合架构的WebView版本
    public static String MODE_MIXED_ALL = "NATIVE_MIXED_ALL";// 混合三个模式


    /**
     * Payload of MMP.messageResultCallback; both fields are marked required for JSON conversion.
     */
    public static class EvalResult {
        @JsonField(required = true)
        public String targetId = "0";
        @JsonField(required = true)
        public String result;
    }
}
