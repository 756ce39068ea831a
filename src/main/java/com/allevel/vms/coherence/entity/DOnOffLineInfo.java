/*
 * Serializable record of one vehicle going online or offline: vehicle, terminal and SIM identity,
 * the position and address at that moment, the driver, an on/off flag and the GPS time. It holds
 * data only, with accessors and toString.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 车辆上下线信息（缓存 mapOnOffLine 的值）
 */
public class DOnOffLineInfo implements Serializable {

	private static final long serialVersionUID = -8318930771360874513L;

	/**
	 * 车辆id
	 */
	private int vehicleId;
	/**
	 * 车牌号
	 */
	private String plate;
	/**
	 * 终端id
	 */
	private String terminalId;
	/**
	 * SIM 卡号
	 */
	private String sim;
	/**
	 * 经度
	 */
	private double longitude;
	/**
	 * 海拔
	 */
	private int altitude;
	/**
	 * 纬度
	 */
	private double latitude;
	/**
	 * 驾驶员姓名
	 */
	private String driver;
	/**
	 * 位置描述
	 */
	private String address;
	/**
	 * 上下线标志
	 */
	private int flag;
	/**
	 * GPS 时间
	 */
	private Timestamp time;

	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * altitude is an int here, unlike the float altitude in the alarm record, so a fractional
	 * altitude must be rounded or truncated before it is set.
	 */
	public int getAltitude() {
		return altitude;
	}

	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * flag is a plain int; the setter accepts any value.
	 */
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * time is a java.sql.Timestamp, returned as the stored object rather than a copy.
	 */
	public Timestamp getTime() {
		return time;
	}

	public void setTime(Timestamp time) {
		this.time = time;
	}

	/**
	 * Prints all eleven fields in declaration order, so altitude appears between longitude and
	 * latitude.
	 */
	@Override
	public String toString() {
		return "DOnOffLineInfo [vehicleId=" + vehicleId + ", plate=" + plate + ", terminalId="
				+ terminalId + ", sim=" + sim + ", longitude=" + longitude + ", altitude="
				+ altitude + ", latitude=" + latitude + ", driver=" + driver + ", address="
				+ address + ", flag=" + flag + ", time=" + time + "]";
	}

}
