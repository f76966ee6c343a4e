/*
 * Looks into HTTPS failures by making one test connection per URL on a background thread and
 * logging every certificate the server presents. postUrlForCheck starts a worker thread on first
 * use, marks the URL and posts it. The worker resolves the host's IP, stores it and makes a GET
 * whose handshake runs through CertTrustManager, which calls back into checkServerTrusted with the
 * chain. That callback logs each certificate and tries to verify it against an issuer certificate
 * from CertHelper, swallowing every error.
 */
package com.meituan.android.bizpaysdk.tools.cert;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.utils.CertHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.security.auth.x500.X500Principal;

import unnamed.BizPayLogger;
import unnamed.ConnectionHelper;

/**
 * 网络证书检测，主要用来排查sdk访问https不通的问题原因
 */
public enum MTBizPayCertChecker implements CertTrustListener {

    INSTANCE;

    private static final String TAG = "MTBizPayCertChecker";

    private HandlerThread handlerThread = null;

    /**
     * Maps each URL to its resolved IP. The value is "" while the URL is queued and an address or
     * "Unknown" once checked; any present key stops the URL from being posted again.
     */
    private ConcurrentHashMap<String, String> mapUrlForCheck = new ConcurrentHashMap<>();

    private Handler handlerWork = null;

    /**
     * The message code the worker's switch handles; other codes go to super.handleMessage.
     */
    private final int MSG_FOR_CHECK = 10211;

    private void initialize() {
        // The unlocked test skips the lock after startup, and the second test inside the lock
        // stops two threads that both passed the first from each starting a thread.
        if (handlerThread != null)
            return;

        synchronized (MTBizPayCertChecker.class) {
            if (handlerThread != null)
                return;

            handlerThread = new HandlerThread("workThread");
            handlerThread.start();

            handlerWork = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg == null) {
                        return;
                    }

                    try {
                        switch (msg.what) {
                            case MSG_FOR_CHECK :
                                String urlForCheck = (String) msg.obj;
                                // Runs only while the map holds the "" placeholder or no entry, so
                                // a URL that already has an IP is not checked twice.
                                if (!TextUtils.isEmpty(urlForCheck)
                                    && TextUtils.isEmpty(mapUrlForCheck.get(urlForCheck))){
                                    String ip = getIP(urlForCheck);
                                    // Stored before the request so that checkServerTrusted can log
                                    // the IP during the handshake.
                                    mapUrlForCheck.put(urlForCheck, ip);
                                    doHttpsForCert(urlForCheck, "GET", null);
                                }
                                // Returning here skips super.handleMessage; a logged exception
                                // falls through to it instead.
                                return;
                        }

                    } catch (Throwable ex) {
                        BizPayLogger.warn("MTBizPayCertChecker1:{0}", ex);
                    }

                    super.handleMessage(msg);
                }
            };
        }
    }

    private String getIP(String urlExtract) {
        // Returned unchanged when the URL is empty or the lookup throws.
        String strIP = "Unknown";
        try {
            if (!TextUtils.isEmpty(urlExtract)) {
                Uri uri = Uri.parse(urlExtract);
                InetAddress addr = InetAddress.getByName(uri.getHost());
                if (addr != null) {
                    strIP = addr.getHostAddress();
                }
            }

            BizPayLogger.warn("CertChecker:{0},{1}", urlExtract, strIP);

        } catch (Throwable ex) {
            BizPayLogger.debug("MTBizPayCertChecker:{0}", ex);
        }

        return strIP;
    }

    /**
     * 触发对该URL(只触发一次)的CA证书检测
     */
    public void postUrlForCheck(String urlExtract) {
        // Runs before the empty-URL test, so even an empty call starts the worker thread.
        initialize();

        if (TextUtils.isEmpty(urlExtract)) {
            return;
        }

        if (mapUrlForCheck.containsKey(urlExtract)) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_FOR_CHECK;
        msg.obj = urlExtract;

        if (handlerWork != null) {
            // The "" placeholder is set before sending, so a repeated post returns at the
            // containsKey test. When handlerWork is null, the URL stays unmarked.
            mapUrlForCheck.put(urlExtract, "");
            handlerWork.sendMessage(msg);
        }
    }

    /**
     * 1.自定义trustManager
     * 2.检查证书
     *
     * 按系统默认规则校验证书，短连接方式请求https url, 获取CA证书(输出)
     */
    private String doHttpsForCert(String url, String method, String paramPost) {
        // Returns "ignore" once the response stream opens and "" on any exception; the worker
        // discards the result.
        StringBuffer sb = new StringBuffer();

        try {
            // A new trust manager per call carries this URL, so the callback can tell which URL a
            // chain came from.
            TrustManager[] tm = {new CertTrustManager(this, url)};
            SSLContext sslc = SSLContext.getInstance("SSL");
            sslc.init(null, tm, new SecureRandom());

            SSLSocketFactory sslFactory = sslc.getSocketFactory();

            URL path = new URL(url);
            HttpsURLConnection cc = (HttpsURLConnection) ConnectionHelper.wrap(path.openConnection());
            cc.setSSLSocketFactory(sslFactory);

            cc.setDoOutput(true);
            cc.setDoInput(true);
            cc.setUseCaches(false);
            cc.setRequestMethod(method);
            // Waits up to 30000 ms to connect and 10000 ms for each read.
            cc.setConnectTimeout(30 * 1000);
            cc.setReadTimeout(10 * 1000);

            // GET connects directly. Other methods write a non-null paramPost as a UTF-8 body and
            // leave the connecting to getInputStream.
            if ("GET".equalsIgnoreCase(method)) {
                cc.connect();
            } else {
                if (paramPost != null) {
                    OutputStream os = cc.getOutputStream();
                    os.write(paramPost.getBytes("UTF-8"));
                    os.close();
                }
            }

            // Opening the stream forces the handshake and the request; the body is not read before
            // disconnecting.
            final InputStream inputStream = cc.getInputStream();
            if (inputStream == null) {
                BizPayLogger.debug("MTBizPayCertChecker inputStream = null");
            }
            cc.disconnect();

            return "ignore";

        } catch (ConnectException connectException) {
            BizPayLogger.info("MTBizPayCertChecker,connect:{0}", connectException);

        } catch (Exception e) {
            BizPayLogger.info("MTBizPayCertChecker,err:{0}", e);
        }

        return "";
    }

    /**
     * 注意：证书检测 这边catch住进行一下吞噬，防止给用户带来影响
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, String targetUrl) {
        try {
            int count = 0;
            // count numbers only the non-null certificates, starting at 0.
            for (X509Certificate item : chain) {
                if (item == null)
                    continue;

                BizPayLogger.info("checkServerTrusted,{0},{1},{2},{3},{4}", count++, authType, targetUrl, mapUrlForCheck.get(targetUrl), item.toString());

                try {
                    //  这边校验只起到参考作用,即使校验失败,不中断证书拿流程
                    X500Principal princ = item.getIssuerX500Principal();

                    String issuerBodyName = princ.getName();

                    // Looks up the issuer certificate by the issuer's distinguished-name string.
                    X509Certificate cert = CertHelper.getInstance().getCertificate(issuerBodyName);

                    if (cert != null) {
                        // 1.根据CA证书可以校验通过
                        try {
                            BizPayLogger.info("MTBizPayCertChecker, math valid cert:{0}", item.getSubjectDN());

                            // Throws if the signature does not match the issuer's key; the inner
                            // catch only logs this.
                            item.verify(cert.getPublicKey());

                            //保证一致性
                            if (cert.getSubjectDN().equals(item.getIssuerDN())) {
                                // Reached only when the signature check passed and the issuer
                                // certificate's subject equals this certificate's issuer.
                                String issuerBodyName1 = item.getSubjectDN().getName();
                                BizPayLogger.info("MTBizPayCertChecker, the Cert is trusted:{0}", issuerBodyName1);
                            }

                        } catch (Throwable tt1) {
                            BizPayLogger.info("MTBizPayCertChecker, verify failed:{0}, ex:{1}", item.getSubjectDN().getName(), tt1);
                        }


                    } else {
                        // 未找到可信的颁发者证书
                        BizPayLogger.info("MTBizPayCertChecker, not found trusted cert for :{0}, ", issuerBodyName);
                    }

                } catch (Throwable tt) {
                    BizPayLogger.info("MTBizPayCertChecker, verify certificate failed:{0}", tt);
                }
            }
        } catch (Throwable tt) {
            BizPayLogger.info("checkServerTrusted,err:{0}", tt);
        }
    }
}
