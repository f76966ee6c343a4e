/*
 * The session id is generated once, at class initialisation, so every invoke call returns that
 * same value.
 */
package com.meituan.android.common.unionid.oneid.session;

import com.meituan.android.common.unionid.oneid.util.TempIDGenerator;

import unnamed.cv;

public class SessionIdInvoker implements cv<Void, String> {

  public static final String SESSIONID = TempIDGenerator.generate();


  @Override
  public String invoke(Void aVoid) {
    //返回的是临时id
    return SESSIONID;
  }
}
