/*
 * Callback interface for incoming media: raw stream buffers with their length, decoded video as
 * separate Y, U and V planes, and audio frames, each tagged with session, device, channel and data
 * type.
 */
package com.valbevan.mdklogic;

public interface MDK_StreamDataListener {
	void 	onStreamData(int nSsid, String szDeviceId, int nChl, int nDataType, MDK_VFRAME_INFO videoFrameInfo, byte[] bytebuf, int len);
	void onDecoderYUV(int nSsid, String szDeviceId, int nChl, int nDataType,
			MDK_VFRAME_INFO videoFrameInfo, byte[] yData, byte[] uData, byte[] vData);
	void onRealPlayAudio(int nSsid, String szDeviceId, int nChl, int nDataType,
			MDK_AFRAME_INFO audioFrameInfo, byte[] data);
}
