/*
 * Holds a single public integer status value and has no behaviour.
 */
package com.valbevan.mdklogic;

public class MDK_ChaStatus {
	public int status;
}
