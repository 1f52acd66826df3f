/*
 * Public-field record of a device's id, manufacturer, channel and alarm counts, IP, port and type,
 * with no methods.
 */
package com.valbevan.mdklogic;

public class MDK_DevInfo {
	public String szDeviceId;
	public String szManufactroy;
	public int nChannelNum;
	public int nAlarminNum;
	public int nAlarmoutNum;
	public String szIP;
	public String szReserve;
	public int nPort;
	public String deviceType;
}
