/*
 * Fetches the session id as a String for the current package name. It returns an empty string when
 * the context is null or when TypeTransferExecption is thrown.
 */
package com.meituan.android.common.unionid.oneid.session;

import android.content.Context;

import com.android.meituan.multiprocess.e;
import com.android.meituan.multiprocess.exception.TypeTransferExecption;
import com.meituan.android.common.unionid.oneid.util.ProcessUtils;

/**
 * Description: 用来获取sessionid的代理用法：在获取sessionid的地方调用getSessionId
 */

public class SessionIdHelper {

  public static String getSessionId(Context context) {
    if (context != null) {
      try {
        return (String) e.a(ProcessUtils.getCurrentPackageName(context),
            null, SessionIdInvoker.class);
      } catch (TypeTransferExecption execption) {
        execption.printStackTrace();
      }
    } else {
      return "";
    }
    // Reached only after the exception has been caught and printed.
    return "";
  }
}
