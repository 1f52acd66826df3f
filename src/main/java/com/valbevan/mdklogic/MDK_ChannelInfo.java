/*
 * Holds one public integer field, nChlNum, and has no methods.
 */
package com.valbevan.mdklogic;

public class MDK_ChannelInfo {
	public int nChlNum;
}
