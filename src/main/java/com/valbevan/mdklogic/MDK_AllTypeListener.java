/*
 * Callback interface whose six methods each take one status, picture or info object, except one
 * that takes two ints.
 */
package com.valbevan.mdklogic;

public interface MDK_AllTypeListener {
	void onChannelStatus(MDK_ChaStatus status);
	void onDevStatus(MDK_DevStatus status);
	void onSensorStatus(MDK_SensorStatus status);
	void onFacePic(MDK_FacePic pic);
	void onPromotionMessage(int deviceId, int promotionType);
	void onPointValuePairInfo(MDK_PointValuePairInfo info);
}
