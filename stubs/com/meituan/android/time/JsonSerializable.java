// Stand-in for the server-time SDK: told whether the clock is synchronised with the time server.
package com.meituan.android.time;

public interface JsonSerializable {
    void trustedTimeCallBack(boolean isSynchronize);
}
