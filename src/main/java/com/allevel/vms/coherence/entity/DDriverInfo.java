/*
 * Serializable result of one driver identification: the vehicle id, the driver's name and a login
 * time string; data only.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;

/**
 * 驾驶员身份识别结果（缓存 vms_et_cahce_driverResult 的值）
 */
public class DDriverInfo implements Serializable {

	private static final long serialVersionUID = 4213095527165183071L;

	/**
	 * 车辆id，即 GPS 历史缓存的 key
	 */
	private int vehicleId;
	/**
	 * 驾驶员姓名
	 */
	private String driverName;
	/**
	 * 登录时间，原样写入推送消息
	 */
	private String time;

	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	/**
	 * The time is kept as text and never parsed here, so no format is checked.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
