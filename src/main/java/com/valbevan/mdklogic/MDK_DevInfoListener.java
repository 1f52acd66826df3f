/*
 * Callback that takes one device info object plus two integers, nStatus and nTotal.
 */
package com.valbevan.mdklogic;

public interface MDK_DevInfoListener {
	void onDevInfo(MDK_DevInfo devInfo, int nStatus, int nTotal);
}
