/*
 * Java binding to the native library "MDKLogic", reached through one lazily created instance whose
 * working methods are all native. The methods cover session setup, device, channel, sensor and
 * measure-point queries, and live and recorded playback. Query results come back through the
 * listener objects passed in, and several calls take a timeout. The int constants give names to
 * return codes and to the parameter and type values these calls use. The library is loaded once,
 * when the class is first initialized.
 */
package com.valbevan.mdklogic;

public class LogicJni {
	/**
	 * Every method here is implemented in native code. They return int results or report through
	 * the given listener, and their meaning cannot be checked from this class.
	 */
	public native int 	MDK_Init(MDK_StatusListener mdkStatusListener);
	public native int 	MDK_CleanUp();
	public native int 	MDK_Connect(String host, int port, String phoneDevId, String pszPasswd);
	public native int 	MDK_Discon();
	public native int 	MDK_QueryDevStatus(String name);
	public native int 	MDK_QueryChlStatus(String deviceId, int nChl);
	public native int 	MDK_QuerySensorStatus(String deviceId, int nChl);
	public native int 	MDK_QueryDevIotStatus(String deviceId, int nChl);
	public native int 	MDK_QueryPromotion(String szServerIP);
	public native int 	MDK_StartRealplay(String deviceId, int chl, int nStream, boolean bFull, int waitVChlTime);
	public native int 	MDK_StopRealplay(int nSsid);
	public native int 	MDK_StartPlayback(String deviceId, int chl, MDK_PlayTime playTime, MDK_PlayTime endTime, int streamType, MDK_Record record, boolean bCtl, boolean bFull);
	public native int 	MDK_StopPlayback(int nSsid);
	public native int 	MDK_PausePlayback(int nSsid, boolean bPause);
	public native int 	MDK_ReposPlayback(int nSsid, MDK_PlayTime time);
	public native int 	MDK_QueryRecord(String deviceId, int chl, int streamType, MDK_PlayTime playTime, MDK_PlayTime endTime,int resource,MDK_RecordListener mdkRecordListener, int timeOut);
	public native int 	MDK_QueryDevInfo(String deviceId,MDK_DevInfoListener mdkDevInfoListener);
	public native int 	MDK_QueryDevChannelInfo(String deviceId,MDK_ChannelInfoListener channelInfoListener,int channelType);
	public native int 	MDK_QuerySensorList(String deviceId, MDK_SensorInfoListener listener, int subDeviceId);
	public native int 	MDK_QueryDevList(MDK_DevInfoListener listener,int options);
	public native void 	MDK_SetCallback(MDK_AllTypeListener listener);
	public native void 	MDK_SubscribeAlarmAndState(boolean value,String []subDeviceAdds);

	public native void 	MDK_SetStreamCallback(MDK_StreamDataListener listener);	

	public native int MDK_GetMeasurePointValue(String deviceId, int chl,String metercode,int type, MDK_PointValuePairInfoListener mdkPointValuePairInfoListener,int timeout);

	public native int MDK_QueryMeasurePointList(String deviceId,int chl, MDK_MeasurePointInfoListener mdkMeasurePointInfoListener,int timeout);

	public native int MDK_SetMeasurePointValue(String deviceId,int chl, MDK_PointValuePairInfoListener mdkPointValuePairInfoListener,int timeout);
	
	
	// 错误码
	public static final int	MDK_ERROR_SUCCESS		=	0;
	public static final int	MDK_ERROR_READY			=	1;
	public static final int	MDK_ERROR_ERROR			=	-1;
	public static final int	MDK_ERROR_NETWORK		=	-2;
	public static final int	MDK_ERROR_USERPWD		=	-3;
	public static final int	MDK_ERROR_USER_LOCKED	=	-4;
	public static final int	MDK_ERROR_NODATA		=	-5;
	public static final int	MDK_ERROR_REFUSE		=	-6;
	public static final int	MDK_ERROR_NOSUPPORT		=	-7;	
	
	/**
	 * Repeats the MDK_ERROR_ values above under a second prefix with exactly the same numbers, so
	 * MDK_ERRCODE_NETWORK == MDK_ERROR_NETWORK == -2.
	 */
	public static final int	MDK_ERRCODE_SUCCESS		=	0;
	public static final int	MDK_ERRCODE_READY		=	1;
	public static final int	MDK_ERRCODE_ERROR		=	-1;
	public static final int	MDK_ERRCODE_NETWORK		=	-2;
	public static final int	MDK_ERRCODE_USERPWD		=	-3;
	public static final int	MDK_ERRCODE_USER_LOCKED	=	-4;
	public static final int	MDK_ERRCODE_NODATA		=	-5;
	public static final int	MDK_ERRCODE_REFUSE		=	-6;
	public static final int	MDK_ERRCODE_NOSUPPORT	=	-7;

	/**
	 * A second range of codes, with all ten values between -2999 and -2990, including
	 * MDK_ERROR_SUC. They never collide with the -1..-7 codes above.
	 */
	public static final int	MDK_ERROR_DATA			=	-2990;	
	public static final int	MDK_ERROR_NONSUPPORT	=	-2991;
	public static final int	MDK_ERROR_SUC			=	-2992;
	public static final int	MDK_ERROR_PARAM			=	-2993;
	public static final int	MDK_ERROR_SERVER		=	-2994;
	public static final int	MDK_ERROR_ABNORMAL		=	-2995;
	public static final int	MDK_ERROR_DISCONNECT	=	-2996;
	public static final int	MDK_ERROR_TIMEOUT		=	-2997;
	public static final int	MDK_ERROR_CONFLICT		=	-2998;
	public static final int	MDK_ERROR_FAILED		=	-2999;
	
	public static final int	MDK_SERVER_UNKNOWN		=	0;
	/**
	 * Defined through MDK_ERROR_READY, so it equals 1. Changing MDK_ERROR_READY would silently
	 * change this server type too.
	 */
	public static final int	MDK_SERVER_CMS			=	MDK_ERROR_READY;
	public static final int	MDK_SERVER_DMS			=	2;
	
	public static final int	MDK_STATUS_UNKNOWN		=	0;
	/**
	 * Also set to MDK_ERROR_READY (1). The offline value in this group is named MDK_SERVER_OFFLINE
	 * and equals 2.
	 */
	public static final int	MDK_STATUS_ONLINE		=	MDK_ERROR_READY;
	public static final int	MDK_SERVER_OFFLINE		=	2;
	
	/**
	 * Channel kinds numbered from 0 (unknown) to 4.
	 */
	public static final int	MDK_CHL_UNKNOWN			=	0;
	public static final int	MDK_CHL_VIDEO			=	1;
	public static final int	MDK_CHL_ALARMIN			=	2;
	public static final int	MDK_CHL_ALARMOUT		=	3;
	public static final int	MDK_CHL_TALK			=	4;
	
	public static final int	MDK_IOT_IOTYPE_UNKNOWN				= 0;
	public static final int	MDK_IOT_IOTYPE_ANALOG				= 1;
	public static final int	MDK_IOT_IOTYPE_SMARTSENSOR			= 2;
	
	public static final int	MDK_VALUE_TYPE_Int					= 0;
	public static final int	MDK_VALUE_TYPE_Double				= 1;
	public static final int	MDK_VALUE_TYPE_Char					= 2;
	public static final int	MDK_VALUE_TYPE_Bool					= 3;

	public static final int	MDK_Net_TCP				= 0;
	public static final int	MDK_Net_UDP				= 1;
	
	/**
	 * Stream index 0 is the main stream and 1 to 3 are the extra streams.
	 */
	public static final int	MDK_Stream_Main			= 0;
	public static final int	MDK_Stream_Flux1		= 1;
	public static final int	MDK_Stream_Flux2		= 2;
	public static final int	MDK_Stream_Flux3		= 3;
	
	/**
	 * These values are not in declaration order by number: ALL is 1, DEVICE is 2 and CENTER is 3.
	 */
	public static final int	MDK_SOURCE_ALL			= 1;
	public static final int	MDK_SOURCE_CENTER		= 3;
	public static final int	MDK_SOURCE_DEVICE		= 2;

	public static final int	MDK_Data_Unknown		= 0;
	public static final int	MDK_Data_Text			= 1;
	public static final int	MDK_Data_Stream			= 2;
	public static final int	MDK_Data_Audio			= 3;
	public static final int	MDK_Data_Video			= 4;
	
	/**
	 * Same numbers as MDK_Stream_Main and MDK_Stream_Flux1, under another name.
	 */
	public static final int	NETSTREAM_TYPE_MAIN		= 0;
	public static final int	NETSTREAM_TYPE_SUB1		= 1;

	public static final int	MDK_ALL_TYPE			= 1;
	public static final int	MDK_ALARM_TYPE			= 2;
	public static final int	MDK_MOVECHECK_TYPE		= 3;
	public static final int	MDK_HANDRECORD_TYPE		= 4;
	public static final int	MDK_CARDRECORD_TYPE		= 5;
	public static final int	MDK_TIMERECORD_TYPE		= 6;

	public static final int	VFRAME_TYPE_I			= 0;
	public static final int	VFRAME_TYPE_P			= 1;
	
	/**
	 * The PLAYBACK_CTRL_ set below repeats these five values, 0 to 4, one for one.
	 */
	public static final int	PLAYCTRL_PLAY			= 0;
	public static final int	PLAYCTRL_PAUSE			= 1;
	public static final int	PLAYCTRL_SLOW			= 2;
	public static final int	PLAYCTRL_FAST			= 3;
	public static final int	PLAYCTRL_VERY_FAST		= 4;

	public static final int	PLAYBACK_CTRL_PLAY		= 0;
	public static final int	PLAYBACK_CTRL_PAUSE		= 1;
	public static final int	PLAYBACK_CTRL_SLOW		= 2;
	public static final int	PLAYBACK_CTRL_FAST		= 3;
	public static final int	PLAYBACK_CTRL_VERY_FAST	= 4;

	/**
	 * Pixel format codes are split across this file: YUV420P is 10, and RGBA and RGB below are 11
	 * and 12.
	 */
	public static final int	PIX_FMT_YUV420P = 10;
	
	public static final int	VIDEOFRAME_TYPE_I = 0;
	public static final int	VIDEOFRAME_TYPE_P = 1;
	
	public static final int MDK_CALLTYPE_UNKNOWN      = 0;
	public static final int MDK_CALLTYPE_FACEPIC      = 1;  
	public static final int MDK_CALLTYPE_SENSORALARM  = 2;
	public static final int MDK_CALLTYPE_DEVSTATUS    = 3; 
	public static final int MDK_CALLTYPE_SENSORSTATUS = 4; 

	public static final int VIDEO_ENCODE_TYPE_H264 = 0;  
	public static final int VIDEO_ENCODE_TYPE_H265 = 1;

	public static final int PIX_FMT_RGBA = 11;
	public static final int PIX_FMT_RGB  = 12;	

	/**
	 * Stays null until the first call to instance().
	 */
	private static LogicJni	_slogic = null;
	
	/**
	 * Creates the object on the first call and returns the same one afterwards. The private
	 * constructor makes this the only way to get an instance.
	 */
	public static LogicJni instance(){
		if	(_slogic == null)
			_slogic	= new LogicJni();
		
		
		return	_slogic;
	}
	
	private LogicJni(){}

	
	
	static {
		try {
			// Because the int constants are compile-time constants, reading them does not
			// initialize this class. The library loads on the first instance() call.
			System.loadLibrary("MDKLogic");
			
		}catch (UnsatisfiedLinkError e) {   
            // A load failure is only printed. The class still initializes, but each native method
            // then throws UnsatisfiedLinkError when called.
            System.out.println("loadLibrary(API)," + e.getMessage());  
        } 
	}
}
