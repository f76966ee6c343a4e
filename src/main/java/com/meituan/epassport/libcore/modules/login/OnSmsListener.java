/*
 * Receives the chosen dialing code and typed mobile number whenever the user asks for an SMS code.
 */
package com.meituan.epassport.libcore.modules.login;

public interface OnSmsListener {

    void onSendSmsClick(int interCode, String mobile);
}
