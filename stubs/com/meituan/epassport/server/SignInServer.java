// Stand-in for the sign-in (passport) and identity-verification servers, which can't be had here.
// A plain JDK HTTP server on the loopback interface keeps accounts, the codes it "sends" to phones
// and verification sessions in memory. Passport paths (/bizapi, /bizverify, /findaccount) answer
// the {data, error} envelope; verification paths (/v2/ext_api) answer {status, data, error}.
// The SDK reaches it through its own settings: EPassportEnv (scheme "http", host "127.0.0.1:port")
// and the yoda.base.url system property (baseUrl()).
package com.meituan.epassport.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SignInServer {

    /** Verification method ids of the verification pages: SMS code, slider, voice code. */
    public static final int METHOD_SMS = 4;
    public static final int METHOD_SLIDER = 71;
    public static final int METHOD_VOICE = 40;

    private static final int LOGIN_ERROR = 1001;
    private static final int ACCOUNT_EXISTS = 1002;
    private static final int NOT_LOGGED_IN = 1003;
    private static final int ACCOUNT_NOT_BIND_MOBILE = 1007;
    private static final int MOBILE_ALREADY_BIND = 1018;
    private static final int SMS_CODE_NOT_VALID = 2005;
    private static final int SMS_CODE_NOT_CORRECT = 2006;
    private static final int NEED_VERIFY = 2019;
    private static final int VERIFY_REQUEST_UNKNOWN = 121048;
    private static final int VERIFY_CODE_WRONG = 121020;

    private static final class Account {
        int id;
        String login;
        String password;
        String mobile;
        String interCode = "86";
        String partKey = "";
        String name;
        /** The account that created this sub-account, null for a main account. */
        Account parent;
        /** Verification method a sign-in of this account must pass first, 0 for none. */
        int riskMethod;
        boolean resetAllowed;
    }

    private static final class Session {
        String requestCode;
        String action;
        int method;
        String mobile;
        String code;
        String responseCode;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, Account> refreshTokens = new ConcurrentHashMap<>();
    /** The last code sent to each phone number. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Phone numbers whose last code was checked, until the step that needed it uses it. */
    private final Map<String, Boolean> verifiedMobiles = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private int nextId = 1000;

    public synchronized SignInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "sign-in-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:port", the host the passport requests go to. */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    /** The verification server's address. */
    public String baseUrl() {
        return "http://" + host() + "/";
    }

    public synchronized void addAccount(String login, String password, String mobile) {
        Account account = new Account();
        account.id = nextId++;
        // A main account opens its tenant, whose key (the 商户号) is the account's id.
        account.partKey = String.valueOf(account.id);
        account.login = login;
        account.password = password;
        account.mobile = mobile;
        accounts.put(login, account);
    }

    /** From now on a sign-in of this account is answered with a verification by this method. */
    public void requireVerification(String login, int method) {
        accounts.get(login).riskMethod = method;
    }

    /** The last code sent to the phone, as its owner would read it; null if none was sent. */
    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public String passwordOf(String login) {
        Account account = accounts.get(login);
        return account == null ? null : account.password;
    }

    public String mobileOf(String login) {
        Account account = accounts.get(login);
        return account == null ? null : account.mobile;
    }

    /** The id of the account signed in with this token, 0 when none is. */
    public int accountIdOf(String token) {
        Account account = tokens.get(token);
        return account == null ? 0 : account.id;
    }

    /** Whether the account signed in with this token is a sub-account (made by another account). */
    public boolean isSubAccount(String token) {
        Account account = tokens.get(token);
        return account != null && account.parent != null;
    }

    /** The login of the account with this id (a staff member's sub-account), null when there is none. */
    public String loginOf(int id) {
        Account account = byId(String.valueOf(id));
        return account == null ? null : account.login;
    }

    /** The main account (its login) that a sign-in token belongs to, a sub-account's parent; null for none. */
    public String ownerOf(String token) {
        Account account = token == null ? null : tokens.get(token);
        while (account != null && account.parent != null) {
            account = account.parent;
        }
        return account == null ? null : account.login;
    }

    /** A sign-in token of the account, as the app holds one after signing in (a test's own calls as that account). */
    public synchronized String tokenOf(String login) {
        return (String) user(accounts.get(login)).get("access_token");
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(readBody(exchange.getRequestBody()), params);
        String path = exchange.getRequestURI().getPath();
        Object answer;
        try {
            answer = path.startsWith("/v2/") ? verification(path, params) : passport(path, params);
        } catch (RuntimeException e) {
            answer = error(LOGIN_ERROR, String.valueOf(e.getMessage()), null);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object passport(String path, Map<String, String> p) {
        // The signed-in account: the token the SDK adds to every call, or the one a call carries
        // itself (the sub-account calls' login_token).
        Account current = null;
        for (String key : new String[]{"bizlogintoken", "login_token", "loginToken"}) {
            if (current == null) {
                current = tokens.get(value(p, key));
            }
        }
        switch (path) {
            case "/bizapi/loginv3":
            case "/bizapi/loginv5":
                return login(p);
            case "/bizapi/mobileloginv3":
                return mobileLogin(p, value(p, "sms_code"));
            case "/bizapi/mobileLoginViaVoiceV2":
                return mobileLogin(p, value(p, "voice_code"));
            case "/bizverify/sendMobileLoginSms":
            case "/bizverify/sendMobileLoginSmsV2":
            case "/bizverify/sendMobileLoginVoiceCode":
            case "/bizverify/sendSmsCode":
            case "/bizverify/sendSmsCodeV2":
                return sendCode(value(p, "mobile"));
            case "/bizverify/sendLoggedInAccountSmsCode":
                return current == null ? notLoggedIn() : sendCode(current.mobile);
            case "/bizverify/verifySmsCode":
                return checkCode(value(p, "mobile"), value(p, "sms_code"), true) ? data(result(1)) : wrongCode();
            case "/bizverify/verifyLoggedInAccountSmsCode":
                if (current == null) {
                    return notLoggedIn();
                }
                return checkCode(current.mobile, value(p, "sms_code"), true) ? data(result(1)) : wrongCode();
            case "/bizapi/signupv3":
                return signUp(value(p, "login"), value(p, "password"), value(p, "mobile"), null);
            case "/bizapi/signupv4":
                return signUp(value(p, "login"), value(p, "password"), value(p, "mobile"), value(p, "sms_code"));
            case "/bizapi/mobilesignup":
                return signUp(value(p, "mobile"), "", value(p, "mobile"), value(p, "sms_code"));
            case "/bizapi/bindmobile":
                return current == null ? notLoggedIn() : bindMobile(current, value(p, "mobile"), "1".equals(p.get("forcebind")));
            case "/bizapi/bizinfo":
                return current == null ? notLoggedIn() : bizInfo(current);
            case "/bizapi/resetlogin":
                return current == null ? notLoggedIn() : changeLogin(current, value(p, "newlogin"));
            case "/bizapi/resetpassword":
                return current == null ? notLoggedIn() : changePassword(current, value(p, "oldpassword"), value(p, "newpassword"));
            case "/bizverify/sendAccountSmsCode":
            case "/bizverify/sendAccountSmsV2":
                return sendAccountCode(p);
            case "/bizverify/verifyAccountSmsCode":
                return verifyAccountCode(p);
            case "/findaccount/maskmobile":
            case "/findaccount/maskmobileV2":
                return maskMobile(p);
            case "/findaccount/listbymobile":
                return listByMobile(value(p, "mobile"));
            case "/findaccount/resetpassword":
                return resetPassword(p);
            case "/bizapi/signupsub":
                return current == null ? notLoggedIn() : signUpSub(current, p);
            case "/bizapi/getsubinfo":
            case "/bizapi/modifysub":
                Account sub = byId(value(p, "id"));
                if (current == null || sub == null || sub.parent != current) {
                    return error(LOGIN_ERROR, "子账号不存在", null);
                }
                return path.endsWith("getsubinfo") ? data(subInfo(sub)) : modifySub(sub, p);
            case "/bizapi/refreshtoken":
                return refreshToken(value(p, "refresh_token"));
            case "/bizapi/logout":
                return logout(value(p, "bizlogintoken"));
            default:
                return null;
        }
    }

    private Object login(Map<String, String> p) {
        Account account = accounts.get(value(p, "login"));
        if (account == null || !account.password.equals(value(p, "password")) || account.password.isEmpty()) {
            return error(LOGIN_ERROR, "账号或密码错误", null);
        }
        if (account.riskMethod != 0 && !passed(p, "login")) {
            return needVerify(account, "login");
        }
        return data(user(account));
    }

    private Object mobileLogin(Map<String, String> p, String code) {
        String mobile = value(p, "mobile");
        if (!checkCode(mobile, code, false)) {
            return wrongCode();
        }
        Account account = byMobile(mobile);
        if (account == null) {
            return error(LOGIN_ERROR, "该手机号未注册", null);
        }
        return data(user(account));
    }

    private Object signUp(String login, String password, String mobile, String code) {
        if (login.isEmpty() || mobile.isEmpty()) {
            return error(LOGIN_ERROR, "请输入账号和手机号", null);
        }
        boolean mobileChecked = code == null ? Boolean.TRUE.equals(verifiedMobiles.remove(mobile)) : checkCode(mobile, code, false);
        if (!mobileChecked) {
            return wrongCode();
        }
        if (accounts.containsKey(login)) {
            return error(ACCOUNT_EXISTS, "账号已存在", null);
        }
        addAccount(login, password, mobile);
        return data(user(accounts.get(login)));
    }

    private Object bindMobile(Account account, String mobile, boolean force) {
        if (!Boolean.TRUE.equals(verifiedMobiles.get(mobile))) {
            return wrongCode();
        }
        Account owner = byMobile(mobile);
        if (owner != null && owner != account) {
            if (!force) {
                return error(MOBILE_ALREADY_BIND, "该手机号已绑定其他账号", null);
            }
            owner.mobile = null;
        }
        verifiedMobiles.remove(mobile);
        account.mobile = mobile;
        return data(result(1));
    }

    private Object bizInfo(Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("bindMobile", account.mobile == null ? 0 : 1);
        info.put("intercode", Integer.parseInt(account.interCode));
        info.put("phone", account.mobile == null ? "" : mask(account.mobile));
        return data(info);
    }

    private Object changeLogin(Account account, String newLogin) {
        if (newLogin.isEmpty() || accounts.containsKey(newLogin)) {
            return error(ACCOUNT_EXISTS, "账号已存在", null);
        }
        accounts.remove(account.login);
        account.login = newLogin;
        accounts.put(newLogin, account);
        return data(result(1));
    }

    private Object changePassword(Account account, String oldPassword, String newPassword) {
        if (!account.password.equals(oldPassword)) {
            return error(LOGIN_ERROR, "原密码错误", null);
        }
        if (newPassword.isEmpty()) {
            return error(LOGIN_ERROR, "请输入新密码", null);
        }
        account.password = newPassword;
        return data(result(1));
    }

    private Object sendAccountCode(Map<String, String> p) {
        Account account = accounts.get(value(p, "login"));
        if (account == null) {
            return error(LOGIN_ERROR, "账号不存在", null);
        }
        if (account.mobile == null) {
            return error(ACCOUNT_NOT_BIND_MOBILE, "账号未绑定手机号", null);
        }
        return sendCode(account.mobile);
    }

    private Object verifyAccountCode(Map<String, String> p) {
        Account account = accounts.get(value(p, "login"));
        if (account == null || account.mobile == null || !checkCode(account.mobile, value(p, "sms_code"), false)) {
            return wrongCode();
        }
        account.resetAllowed = true;
        return data(result(1));
    }

    private Object maskMobile(Map<String, String> p) {
        Account account = accounts.get(value(p, "login"));
        if (account == null) {
            return error(LOGIN_ERROR, "账号不存在", null);
        }
        if (account.mobile == null) {
            return error(ACCOUNT_NOT_BIND_MOBILE, "账号未绑定手机号", null);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("maskMobile", mask(account.mobile));
        return data(info);
    }

    private Object listByMobile(String mobile) {
        if (!Boolean.TRUE.equals(verifiedMobiles.get(mobile))) {
            return wrongCode();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account account : accounts.values()) {
            if (mobile.equals(account.mobile)) {
                account.resetAllowed = true;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("login", account.login);
                item.put("part_key", account.partKey);
                list.add(item);
            }
        }
        return data(Collections.singletonMap("list", list));
    }

    private Object resetPassword(Map<String, String> p) {
        Account account = accounts.get(value(p, "login"));
        if (account == null || !account.resetAllowed) {
            return error(SMS_CODE_NOT_VALID, "请先验证手机号", null);
        }
        String password = value(p, "newpassword");
        if (password.isEmpty()) {
            return error(LOGIN_ERROR, "请输入新密码", null);
        }
        account.password = password;
        account.resetAllowed = false;
        return data(result(1));
    }

    private Object signUpSub(Account parent, Map<String, String> p) {
        String login = value(p, "login");
        if (login.isEmpty() || value(p, "password").isEmpty()) {
            return error(LOGIN_ERROR, "请输入账号和密码", null);
        }
        if (accounts.containsKey(login)) {
            return error(ACCOUNT_EXISTS, "账号已存在", null);
        }
        addAccount(login, value(p, "password"), p.get("mobile") == null || value(p, "mobile").isEmpty() ? null : value(p, "mobile"));
        Account sub = accounts.get(login);
        sub.parent = parent;
        sub.partKey = parent.partKey;
        sub.name = value(p, "name");
        return data(Collections.singletonMap("bizAcctInfoTO", subInfo(sub)));
    }

    private Object modifySub(Account sub, Map<String, String> p) {
        if (p.containsKey("name")) {
            sub.name = value(p, "name");
        }
        if (p.containsKey("password")) {
            sub.password = value(p, "password");
        }
        if (p.containsKey("mobile")) {
            sub.mobile = value(p, "mobile");
            sub.interCode = value(p, "interCode");
        }
        return data(result(1));
    }

    private static Map<String, Object> subInfo(Account sub) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", sub.id);
        info.put("login", sub.login);
        info.put("name", sub.name);
        info.put("interCode", sub.interCode);
        info.put("phone", sub.mobile == null ? "" : sub.mobile);
        return info;
    }

    private Account byId(String id) {
        for (Account account : accounts.values()) {
            if (String.valueOf(account.id).equals(id)) {
                return account;
            }
        }
        return null;
    }

    private Object refreshToken(String refreshToken) {
        Account account = refreshTokens.remove(refreshToken);
        if (account == null) {
            return notLoggedIn();
        }
        Map<String, Object> user = user(account);
        user.keySet().retainAll(Arrays.asList("access_token", "refresh_token", "expire_in", "refresh_in"));
        return data(user);
    }

    private Object logout(String token) {
        return tokens.remove(token) == null ? notLoggedIn() : data(result(1));
    }

    private Object sendCode(String mobile) {
        if (!mobile.matches("\\d{5,15}")) {
            return error(LOGIN_ERROR, "手机号格式不正确", null);
        }
        // The code is only kept in memory, where lastCode can read it and a later send replaces
        // it; unlike the real service, no text message or voice call ever reaches the phone.
        codes.put(mobile, newCode());
        verifiedMobiles.remove(mobile);
        return data(result(1));
    }

    /** A code is good once; remember marks the phone as checked for the step that follows. */
    private boolean checkCode(String mobile, String code, boolean remember) {
        String sent = codes.get(mobile);
        if (sent == null || code.isEmpty() || !sent.equals(code)) {
            return false;
        }
        codes.remove(mobile);
        if (remember) {
            verifiedMobiles.put(mobile, true);
        }
        return true;
    }

    /** Whether the request carries the codes of a passed verification for this action. */
    private boolean passed(Map<String, String> p, String action) {
        Session session = sessions.get(value(p, "request_code"));
        if (session == null || session.responseCode == null || !session.action.equals(action)
                || !session.responseCode.equals(value(p, "response_code"))) {
            return false;
        }
        sessions.remove(session.requestCode);
        return true;
    }

    private Object needVerify(Account account, String action) {
        Session session = new Session();
        session.requestCode = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        session.action = action;
        session.method = account.riskMethod;
        session.mobile = account.mobile;
        sessions.put(session.requestCode, session);
        return error(NEED_VERIFY, "为了您的账号安全，请先验证身份", session.requestCode);
    }

    private synchronized Object verification(String path, Map<String, String> p) {
        if (path.equals("/v2/ext_api/page_data")) {
            Session session = sessions.get(value(p, "requestCode"));
            if (session == null) {
                return failure(VERIFY_REQUEST_UNKNOWN, "验证请求已失效");
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("action", session.action);
            page.put("verifyMethods", Collections.singletonList(Collections.singletonList(session.method)));
            if (session.mobile != null) {
                page.put("mobile", mask(session.mobile));
                page.put("mobileInterCode", "86");
            }
            return success(page);
        }
        String[] parts = path.split("/");
        if (parts.length != 5 || !path.startsWith("/v2/ext_api/")) {
            return null;
        }
        Session session = sessions.get(value(p, "request_code"));
        if (session == null || !session.action.equals(parts[3])) {
            return failure(VERIFY_REQUEST_UNKNOWN, "验证请求已失效");
        }
        if (parts[4].equals("info")) {
            if (session.mobile == null) {
                session.mobile = value(p, "mobile");
            }
            if (!session.mobile.matches("\\d{5,15}")) {
                return failure(VERIFY_CODE_WRONG, "手机号格式不正确");
            }
            session.code = newCode();
            codes.put(session.mobile, session.code);
            return success(new HashMap<String, Object>());
        }
        if (!parts[4].equals("verify")) {
            return null;
        }
        String answer = value(p, session.method == METHOD_SMS ? "smscode" : session.method == METHOD_VOICE ? "voicecode" : "behavior");
        // Any non-empty behavior value passes the slider here, whereas the real verification
        // service judges the slide itself; the SMS and voice methods must match the code that the
        // info step made.
        boolean good = session.method == METHOD_SLIDER ? !answer.isEmpty() : session.code != null && session.code.equals(answer);
        if (!good) {
            return failure(VERIFY_CODE_WRONG, "验证码错误，请重新输入");
        }
        session.responseCode = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        return success(Collections.<String, Object>singletonMap("response_code", session.responseCode));
    }

    private Map<String, Object> user(Account account) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        String refresh = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        tokens.put(token, account);
        refreshTokens.put(refresh, account);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("biz_acct_id", account.id);
        user.put("part_type", 0);
        user.put("part_key", account.partKey);
        user.put("login", account.login);
        user.put("name", account.login);
        user.put("contact", account.mobile == null ? "" : account.mobile);
        user.put("access_token", token);
        user.put("refresh_token", refresh);
        // These are fixed figures that nothing here enforces, unlike a real passport whose tokens
        // lapse after such times: an access token lasts until logout, and a refresh token until
        // its single use.
        user.put("expire_in", 86400);
        user.put("refresh_in", 43200);
        user.put("is_weak_password", 0);
        return user;
    }

    private Account byMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private static String mask(String mobile) {
        return mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static Map<String, Object> result(int result) {
        return Collections.<String, Object>singletonMap("result", result);
    }

    private static Map<String, Object> data(Object data) {
        return Collections.singletonMap("data", data);
    }

    private static Map<String, Object> error(int code, String message, String requestCode) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        if (requestCode != null) {
            error.put("request_code", requestCode);
        }
        return Collections.<String, Object>singletonMap("error", error);
    }

    private static Object wrongCode() {
        return error(SMS_CODE_NOT_CORRECT, "验证码不正确", null);
    }

    private static Object notLoggedIn() {
        return error(NOT_LOGGED_IN, "请先登录", null);
    }

    private static Map<String, Object> success(Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 1);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> failure(int code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("error", error);
        return answer;
    }

    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty() || form.startsWith("{")) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
