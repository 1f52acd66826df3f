package com.valbevan.mdklogic;

/**
 * Callback interface with one method that takes an integer type and an integer status.
 */
public interface MDK_StatusListener {
	void onStatus(int nType, int nStatus);
}
