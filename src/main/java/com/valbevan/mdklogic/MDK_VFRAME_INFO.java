/*
 * Holds two public integers, width and height, and has no methods.
 */
package com.valbevan.mdklogic;

public class MDK_VFRAME_INFO {
	public int width;
	public int height;
}
