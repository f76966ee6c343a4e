/*
 * Reacts to each broadcast it receives by checking connectivity. Only when a network is available
 * does it post message 1004, with arguments 0 and 1, to the handler given at construction. An
 * offline broadcast is ignored.
 */
package com.dianping.sharkpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dianping.nvnetwork.util.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver{
	private Handler		handler;
	
	NetworkChangeReceiver(Handler handlerThread) {
		super();
		this.handler = handlerThread;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(!NetworkUtils.isNetworkAvailable(context)){
			return;
		}
		// replace any pending message of this kind with a fresh one
		handler.removeMessages(1004);
		handler.sendMessage(handler.obtainMessage(1004, 0, 1));
	}
}
