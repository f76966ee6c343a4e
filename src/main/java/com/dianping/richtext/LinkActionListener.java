/*
 * Callback that a view can implement to receive a tapped link's URL and action.
 */
package com.dianping.richtext;

public interface LinkActionListener {
	void onLinkAction(String url, String action);
}
