/*
 * Content provider that reports the current package name as its process name, logging it on each
 * call, and answers false to startAfterInit.
 */
package com.meituan.android.common.unionid.oneid.session;

import com.android.meituan.multiprocess.IPCBaseContentProvider;
import com.meituan.android.common.unionid.oneid.util.LogUtils;
import com.meituan.android.common.unionid.oneid.util.ProcessUtils;

public class SessionIdProvider extends IPCBaseContentProvider {

  @Override
  public String getProcessName() {
    LogUtils.i("session_id", "processName:"+ProcessUtils.getCurrentPackageName(getContext()));
    return ProcessUtils.getCurrentPackageName(getContext());
  }

  @Override
  public boolean startAfterInit() {
    return false;
  }
}
