/*
 * Callback that takes one channel info object plus two integers, nStatus and nTotal.
 */
package com.valbevan.mdklogic;

public interface MDK_ChannelInfoListener {
	void onDevInfo(MDK_ChannelInfo channelInfo, int nStatus, int nTotal);
}
