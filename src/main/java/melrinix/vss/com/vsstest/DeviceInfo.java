/*
 * Holds one device's description as a serializable value object. setData fills most fields from an
 * MDK_DevInfo record, while Status, Pnum and TotalNum are set separately through their setters.
 */
package melrinix.vss.com.vsstest;

import com.valbevan.mdklogic.MDK_DevInfo;

import java.io.Serializable;

public class DeviceInfo  implements Serializable{
	/**
	 * A fixed serialVersionUID lets serialized instances stay readable as long as the field layout
	 * remains compatible.
	 */
	private static final long serialVersionUID = 2838790099397564806L;

	


	//设备ID
	public String szDeviceId = "";
	// 厂家信息
	public String szManufactroy = "";

	// 通道数
	public int nChannelNum = -1;
	// 报警输入
	public int nAlarminNum = -1;
	// 报警输出
	public int nAlarmoutNum = -1;
	// IP地址信息
	public String szIP = "";
	// 参考，自定义使用
	public String szReserve = "";
	// 端口号
	public int nPort = -1;
	// 设备状态
	public int Status=-1;

	private String deviceType = "";
	public int Pnum;
	public int TotalNum;
	
	
	
	/**
	 * Copies nine fields and leaves Status, Pnum and TotalNum unchanged. A null argument throws
	 * NullPointerException before any field is written.
	 */
	public void setData(MDK_DevInfo aDevInfo) {

		szDeviceId = aDevInfo.szDeviceId;
		szManufactroy = aDevInfo.szManufactroy;

		nChannelNum = aDevInfo.nChannelNum;
		nAlarminNum = aDevInfo.nAlarminNum;
		nAlarmoutNum = aDevInfo.nAlarmoutNum;

		szIP = aDevInfo.szIP;
		szReserve = aDevInfo.szReserve;
		nPort = aDevInfo.nPort;
		deviceType=aDevInfo.deviceType;
		

	}
	
	public int getPnum(){
		return Pnum;
	}
	public void setPnum(int pnum){
		this.Pnum=pnum;
	}
	public int getTotalNum(){
		return TotalNum;
	}
	public void setTotalNum(int totalNum){
		this.TotalNum=totalNum;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	
}
