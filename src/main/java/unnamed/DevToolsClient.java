/*
 * Connects the app to a remote developer tool over an OkHttp WebSocket and speaks JSON-RPC on it.
 * connect() shows a connection view and opens the socket. onOpen then wires the socket into a
 * target registry, a JSON-RPC peer and a dispatcher for the Network and DOMStorage domains, and
 * replays any lifecycle events that arrived while offline. Incoming text frames go through
 * dispatchMessage, which splits them into requests handled here, messages relayed to a domain or a
 * registered debug target, and responses matched to pending requests. The socket field is the
 * shared switch: null means offline, and each send method then either buffers its latest params or
 * drops the event.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.meituan.mmp.dev.inspector.MessageHandlingException;
import com.meituan.mmp.dev.inspector.MismatchedResponseException;
import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcException;
import com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcError;
import com.meituan.mmp.dev.inspector.protocol.ChromeDevtoolsDomain;
import com.meituan.mmp.dev.inspector.protocol.module.Network;
import com.meituan.mmp.dev.inspector.storage.DOMStorage;
import com.meituan.mmp.dev.ui.DevConnectionView;
import com.meituan.mmp.lib.config.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class DevToolsClient {
    private DevConnectionView connectionView;
    /**
     * Set by the matching send method while socket is null, then replayed and cleared by
     * flushPendingEvents once the socket opens. Each slot keeps only the latest params, so a
     * second call before connecting overwrites the first.
     */
    boolean pendingConnectNotify;
    JSONObject pendingForegroundParams;
    JSONObject pendingRouteParams;
    JSONObject pendingServiceParams;
    /**
     * Rebuilt on every open. Its sender reads the socket field on each send, so it goes silent
     * once socket is cleared.
     */
    private com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcPeer rpcChannel;
    /**
     * Null until the first open; routeClientMessage relies on it for Network and DOMStorage
     * messages.
     */
    private com.meituan.mmp.dev.inspector.MethodDispatcher domainDispatcher;
    private String appId;
    /**
     * Built once in the constructor and kept across reconnects, so the Network and DOMStorage
     * domains built in attachSocket always wrap these same instances.
     */
    private com.meituan.mmp.dev.inspector.network.NetworkPeerManager networkDomain;
    private com.meituan.mmp.dev.inspector.storage.DOMStorageNotifier storageDomain2;
    private Context context;
    private String debugUrl;
    private String appVersion;
    /**
     * Set to null by onSocketClosed and recreated by attachSocket on the next open.
     */
    private DebugTargetRegistry targetRegistry;
    private final com.meituan.mmp.lib.engine.AppEngine engine;
    private JsonConverter jsonConverter;
    /**
     * Non-null only from onOpen until disconnect, onFailure or onClosed; every send path checks
     * it.
     */
    private WebSocket socket;
    private AppConfig appConfig;

    public DevToolsClient(Context context, String appId, String debugUrl, AppConfig config, com.meituan.mmp.lib.engine.AppEngine engine) {
        this.appId = appId;
        this.debugUrl = debugUrl;
        this.context = context;
        this.appConfig = config;
        this.engine = engine;
        this.jsonConverter = new JsonConverter();
        networkDomain = new com.meituan.mmp.dev.inspector.network.NetworkPeerManager(new NetworkSupport.RequestContext(context.getApplicationContext(), appId));
        storageDomain2 = new com.meituan.mmp.dev.inspector.storage.DOMStorageNotifier(context, config);
        targetRegistry = new DebugTargetRegistry(appId);
        // Any failure here leaves appVersion null.
        try {
            this.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
    }

    /**
     * Called from onOpen with the freshly opened socket. It recreates the registry if a previous
     * close nulled it, marks it connected and starts it, then builds a new JSON-RPC peer and a
     * dispatcher bound to that peer.
     */
    private void attachSocket(WebSocket webSocket) {
        this.socket = webSocket;
        if (this.targetRegistry == null) {
            this.targetRegistry = new DebugTargetRegistry(appId);
        }
        this.targetRegistry.setWebSocket(webSocket);
        this.targetRegistry.setConnected(true);
        this.targetRegistry.start();
        // The sender reads the field instead of capturing webSocket, so after disconnect or a
        // failure clears socket, messages are dropped silently and isOpen reports false.
        this.rpcChannel = new com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcPeer(this.jsonConverter, new MessageSender() {
            @Override
            public void sendText(String message) {
                if (DevToolsClient.this.socket != null) {
                    DevLogger.debug("DevTools", "sendText: message=" + message);
                    DevToolsClient.this.socket.send(message);
                }
            }

            @Override
            public boolean isOpen() {
                return DevToolsClient.this.socket != null;
            }
        });
        // Only these two domains go through the dispatcher; any other domain named in
        // MMP.sendMessageToClient is forwarded to targetRegistry instead.
        ArrayList<ChromeDevtoolsDomain> list = new ArrayList<>();
        list.add(new Network(networkDomain).bind(this.rpcChannel));
        list.add(new DOMStorage(context, appConfig, storageDomain2).bind(rpcChannel));
        domainDispatcher = new com.meituan.mmp.dev.inspector.MethodDispatcher(this.jsonConverter, list);
        // connectionView is expected to exist here because connect() creates it through
        // ensureConnectionView before opening the socket.
        this.connectionView.showConnected();
        this.engine.getReporter().mark("mmp.launch.ide.connect", null);
    }

    /**
     * Shows the connecting state, then opens a WebSocket to debugUrl with headers describing the
     * device, the process and the app. Nothing here retries, so after a failure or close the
     * client stays offline until connect is called again.
     */
    public void connect() {
        ensureConnectionView();
        DevLogger.debug("DevTools", "connect");
        Request request = new Request.Builder()
                .url(this.debugUrl)
                .addHeader("", "Android")
                .addHeader("mmpVersion", "1.16.0.2.2.8-saas")
                .addHeader("debugMode", EngineModes.MODE_PURE)
                .addHeader("version", Build.VERSION.RELEASE)
                .addHeader("appversion", this.appVersion)
                .addHeader("model", Build.MODEL)
                .addHeader("supportdebug", "true")
                .addHeader("pid", String.valueOf(android.os.Process.myPid()))
                .addHeader("appid", this.appId)
                .build();
        OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
        OkHttpConfigurator.configure(newBuilder);
        // These timeouts are set after OkHttpConfigurator.configure, so they replace any values it
        // set for them. The 10-second ping interval makes OkHttp fail the socket when pongs stop
        // arriving.
        newBuilder.connectTimeout(1000, TimeUnit.MILLISECONDS)
                .readTimeout(1000, TimeUnit.MILLISECONDS)
                .writeTimeout(1000, TimeUnit.MILLISECONDS)
                .pingInterval(10, TimeUnit.SECONDS)
                .build().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // attachSocket must run first: it sets socket, and the send methods called by
                // flushPendingEvents would otherwise buffer the events again.
                DevToolsClient.this.attachSocket(webSocket);
                DevLogger.debug("DevTools", "onOpen: response=" + response);
                DevToolsClient.this.flushPendingEvents();
            }

            @Override
            public void onMessage(WebSocket webSocket, String message) {
                super.onMessage(webSocket, message);
                DevLogger.debug("DevTools", "onMessage: message=" + message);
                try {
                    // Each of the three checked failures is logged and the frame is dropped; the
                    // socket stays open.
                    DevToolsClient.this.dispatchMessage(DevToolsClient.this.rpcChannel, message);
                } catch (IOException e) {
                    DevLogger.debug("DevTools", "Unexpected I/O exception processing message: " + e);
                } catch (MessageHandlingException e2) {
                    DevLogger.debug("DevTools", "Message could not be processed by implementation: " + e2);
                } catch (JSONException e3) {
                    DevLogger.debug("DevTools", "Unexpected JSON exception processing message" + e3);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                // Binary frames are only logged, never dispatched.
                DevLogger.debug("DevTools", "onMessage: message=" + bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                // Only logged; cleanup waits for onClosed.
                DevLogger.warn("DevTools", "onClosing: " + code + reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                DevLogger.debug("DevTools", "onClosed: code=" + code + "reason: " + reason);
                // A close finishes in onSocketClosed, which also tears down the registry.
                DevToolsClient.this.onSocketClosed();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Clears socket so later events are buffered and isDebuggerConnected turns false.
                // Unlike onClosed, it leaves targetRegistry as it is.
                super.onFailure(webSocket, t, response);
                DevLogger.warn("DevTools", "onFailure: " + t.getMessage());
                com.meituan.mmp.lib.utils.ToastUtils.show("" + t.getMessage());
                DevToolsClient.this.socket = null;
                if (DevToolsClient.this.connectionView != null) {
                    DevToolsClient.this.connectionView.showConnectFailed();
                }
            }
        });
    }

    /**
     * Reuses an existing view. Each call resets the function button's text, enabled state and
     * listener, attaches the view when context is an Activity, and shows the connecting state.
     */
    private DevConnectionView ensureConnectionView() {
        if (connectionView == null) {
            connectionView = new DevConnectionView(this.context);
        }
        connectionView.setFunctionButtonText("");
        connectionView.setFunctionButtonEnable(true);
        connectionView.setFunctionButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When connected, the button asks for confirmation first and disconnects only on
                // the positive button; otherwise it just shows a toast.
                if (isDebuggerConnected()) {
                    new AlertDialog.Builder(context).setTitle("").setMessage("确认要与开发者工具断开连接么?").setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            disconnect();
                            com.meituan.mmp.lib.utils.ToastUtils.show("成功断开与开发者工具的连接!");
                        }
                    }).setNegativeButton("", null).show();
                } else {
                    com.meituan.mmp.lib.utils.ToastUtils.show("您还没有连接开发者工具呢!");
                }
            }
        });
        if (this.context instanceof Activity) {
            connectionView.attachToActivity((Activity) context);
        }
        this.connectionView.showConnecting();
        return connectionView;
    }

    /**
     * Sends the disconnect event before closing so it still goes out on the open socket. Close
     * code 1000 is the WebSocket normal-closure code. Clearing socket here makes later lifecycle
     * events buffer instead of send.
     */
    public void disconnect() {
        if (this.socket != null) {
            sendSimpleEvent("MMP.debuggerDisconnect");
            this.socket.close(1000, "exit");
            this.socket = null;
        }
    }

    /**
     * Clears the connection state and disposes of the registry; attachSocket builds a new registry
     * on the next open.
     */
    private void onSocketClosed() {
        this.socket = null;
        if (connectionView != null) {
            connectionView.showConnectFailed();
        }
        targetRegistry.close();
        targetRegistry = null;
    }


    /**
     * Replays in a fixed order: service created, foreground, route, then the connect-success mark.
     * Socket is already set here, so each call sends rather than buffering again, and each slot is
     * cleared after its send.
     */
    private void flushPendingEvents() {
        if (this.pendingServiceParams != null) {
            sendAppServiceCreated(this.pendingServiceParams);
            this.pendingServiceParams = null;
        }
        if (this.pendingForegroundParams != null) {
            sendAppEnterForeground(this.pendingForegroundParams);
            this.pendingForegroundParams = null;
        }
        if (this.pendingRouteParams != null) {
            sendAppRoute(this.pendingRouteParams);
            this.pendingRouteParams = null;
        }
        if (this.pendingConnectNotify) {
            notifyConnectSuccess();
            this.pendingConnectNotify = false;
        }
    }

    /**
     * Before sending, records appServiceId in the registry and adds appId to the caller's params
     * object itself. Null params are sent as they are.
     */
    public void sendAppServiceCreated(JSONObject params) {
        if (this.socket == null) {
            this.pendingServiceParams = params;
            return;
        }
        try {
            if (params != null) {
                this.targetRegistry.setAppServiceId(params.optString("appServiceId"));
                params.put("appId", this.appId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("MMP.debuggerAppServiceCreated", params);
    }

    public void sendAppEnterForeground(JSONObject params) {
        if (this.socket == null) {
            this.pendingForegroundParams = params;
        } else {
            sendEvent("MMP.debuggerAppEnterForeground", params);
        }
    }

    public void sendAppRoute(JSONObject params) {
        if (this.socket == null) {
            this.pendingRouteParams = params;
        } else {
            sendEvent("MMP.debuggerAppRoute", params);
        }
    }

    /**
     * Only records a reporter mark; nothing is sent to the tool.
     */
    public void notifyConnectSuccess() {
        if (this.socket != null) {
            this.engine.getReporter().mark("mmp.launch.ide.success", null);
        } else {
            this.pendingConnectNotify = true;
        }
    }


    /**
     * Not buffered: when the socket is null the event is dropped in sendNotification.
     */
    public void sendPageStart(JSONObject params) {
        sendEvent("MMP.debuggerPageStart", params);
    }

    /**
     * Wraps params in a JSON-RPC request carrying id, method, targetId, appId and this client's
     * hashCode, converts it to JSON text and writes it straight to the socket. Without a socket
     * the message is dropped silently.
     */
    public void sendNotification(String method, JSONObject params, long id, int targetId) {
        if (this.socket != null) {
            JSONObject params2 = jsonConverter.convert(params, JSONObject.class);
            com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcRequest request = new com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcRequest(
                    Long.valueOf(id), method, params2, targetId, this.appId, hashCode());
            String message = this.jsonConverter.convert(request, JSONObject.class).toString();
            this.socket.send(message);
            DevLogger.debug("DevTools", ": message=" + message);
        }
    }

    public void sendEvent(String method, JSONObject params) {
        // Events always use id 0 and target 0.
        sendNotification(method, params, 0L, 0);
    }

    public void sendSimpleEvent(String method) {
        sendNotification(method, null, 0L, 0);
    }

    /**
     * A frame with "method" is either a request handled here or a relayed message. A frame with
     * "result" and no "method" is a response, and any other frame throws. Example:
     * {"method":"MMP.stopRemoteDebug"} is consumed by handleRequest, while
     * {"method":"MMP.sendMessageToClient",...} is not matched there and falls through to
     * routeClientMessage.
     */
    private void dispatchMessage(com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcPeer rpcChannel, String message) throws IOException, MessageHandlingException, JSONException {
        JSONObject json = new JSONObject(message);
        if (json.has("method")) {
            if (!handleRequest(rpcChannel, json)) {
                routeClientMessage(rpcChannel, json);
            }
        } else if (json.has("result")) {
            handleResponse(rpcChannel, json);
        } else {
            throw new MessageHandlingException("Improper JSON-RPC message: " + message);
        }
    }

    /**
     * Returns false only for methods it does not know. Both known methods return true even when
     * nothing is done. When context is an Activity, stopRemoteDebug finishes it and returns at
     * once.
     */
    private boolean handleRequest(com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcPeer rpcChannel, JSONObject json) {
        com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcRequest request = this.jsonConverter.convert(json, com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcRequest.class);
        switch (request.method) {
            case "MMP.executeJavaScript":
                break;
            case "MMP.stopRemoteDebug":
                if (this.context instanceof Activity) {
                    ((Activity) this.context).finish();
                    return true;
                }
                break;
            default:
                return false;
        }
        if (engine == null || engine.getServiceManager() == null) {
            return true;
        }

        // A non-empty "expression" is evaluated by the service manager. The reply is sent later as
        // MMP.messageResultCallback with the same request id. An empty expression or a missing
        // engine sends no reply at all.
        String js = request.params.optString("expression");
        if (!TextUtils.isEmpty(js)) {
            engine.getServiceManager().evaluateJs(js, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    sendResult((String) value);
                }

                public void sendResult(String value) {
                    // The result travels with EvalResult's default targetId of "0".
                    EngineModes.EvalResult result = new EngineModes.EvalResult();
                    result.result = value;
                    rpcChannel.invokeMethod("MMP.messageResultCallback", request.id, result, null);
                }
            });
        }
        return true;
    }

    /**
     * Acts only on MMP.sendMessageToClient. For the Network and DOMStorage domains, the text in
     * params.message is parsed as its own JSON-RPC request, dispatched, and the response is sent
     * back wrapped in the same params.message envelope. For any other domain, the raw message text
     * is forwarded to the debug target named by params.targetId.
     */
    private void routeClientMessage(com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcPeer rpcChannel, JSONObject json) throws MessageHandlingException {
        String method = json.optString("method");
        JSONObject params = json.optJSONObject("params");
        String domain = params.optString("domain");
        if (!"MMP.sendMessageToClient".equals(method)) {
            return;
        }
        if ("Network".equals(domain) || "DOMStorage".equals(domain)) {
            try {
                // If the inner message does not parse, json keeps the outer envelope and is
                // converted as the request.
                json = new JSONObject(params.optString("message"));
            } catch (JSONException e) {
            }
            com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcRequest request = this.jsonConverter.convert(json, com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcRequest.class);
            JSONObject result = null;
            JSONObject error = null;
            try {
                // A dispatcher exception becomes the response's error, and result stays null.
                result = domainDispatcher.dispatch(rpcChannel, request.method, request.params);
            } catch (JsonRpcException e) {
                logRpcError(e);
                error = this.jsonConverter.convert(e.getErrorMessage(), JSONObject.class);
            }
            // Requests without an id get no reply, even when dispatch failed.
            if (request.id == null) {
                return;
            }
            com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcResponse response = new com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcResponse();
            response.id = request.id;
            response.result = result;
            response.error = error;
            JSONObject responseJson = this.jsonConverter.convert(response, JSONObject.class);
            String resultStr;
            // If serialising the result runs out of memory, the response is rebuilt with a null
            // result and the error's message as its error, so the tool still gets a reply for that
            // id.
            try {
                resultStr = responseJson.toString();
            } catch (OutOfMemoryError e) {
                response.result = null;
                response.error = this.jsonConverter.convert(e.getMessage(), JSONObject.class);
                responseJson = this.jsonConverter.convert(response, JSONObject.class);
                resultStr = responseJson.toString();
            }

            // The reply goes out in the same envelope shape the request arrived in, with the
            // serialised response as params.message.
            JSONObject requestJson = new JSONObject();

            try {
                JSONObject resultParams = new JSONObject();
                requestJson.put("method", "");
                requestJson.put("params", resultParams);
                resultParams.put("message", resultStr);
                resultParams.put("targetId", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Goes through the peer's sender, so it is dropped if the socket has been cleared in
            // the meantime.
            rpcChannel.getWebSocket().sendText(requestJson.toString());
            return;
        }
        String targetId = params.optString("targetId");
        String message = params.optString("message");
        if (targetId == null) {
            return;
        }
        // Messages for a target the registry does not know are dropped.
        if (this.targetRegistry.isTargetMissing(targetId)) {
            return;
        }
        this.targetRegistry.getTarget(targetId).sendMessage(message);
    }

    /**
     * METHOD_NOT_FOUND is expected for unimplemented domain methods and only logged at debug
     * level; any other code is logged as an error with the exception.
     */
    private static void logRpcError(JsonRpcException e) {
        JsonRpcError errorMessage = e.getErrorMessage();
        switch (errorMessage.code) {
            case METHOD_NOT_FOUND:
                DevLogger.debug("DevTools", "Method not implemented: " + errorMessage.message);
                return;
            default:
                DevLogger.error("DevToolsError processing remote message", e);
                return;
        }
    }

    /**
     * Removing the pending request means a second response with the same id throws
     * MismatchedResponseException. A matched request without a callback is consumed silently.
     */
    private void handleResponse(com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcPeer rpcChannel, JSONObject json) throws MismatchedResponseException {
        com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcResponse response = this.jsonConverter.convert(json, com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcResponse.class);
        com.meituan.mmp.dev.inspector.jsonrpc.PendingRequest rpcCallback = rpcChannel.getAndRemovePendingRequest(response.id);
        if (rpcCallback == null) {
            throw new MismatchedResponseException(response.id);
        } else if (rpcCallback.callback != null) {
            rpcCallback.callback.onResponse(rpcChannel, response);
        }
    }

    public com.meituan.mmp.dev.inspector.network.NetworkPeerManager getNetworkDomain() {
        return this.networkDomain;
    }

    public com.meituan.mmp.dev.inspector.storage.DOMStorageNotifier getStorageDomain() {
        return this.storageDomain2;
    }

    /**
     * False before the first open. After that it follows the peer's sender, whose isOpen is simply
     * socket != null.
     */
    public boolean isDebuggerConnected() {
        if (this.rpcChannel == null || this.rpcChannel.getWebSocket() == null) {
            return false;
        }
        return this.rpcChannel.getWebSocket().isOpen();
    }
}
