/*
 * Carries one vehicle's latest position and identity for display: its ids and codes, the two
 * drivers, GPS time, coordinates, altitude, speed, heading and a status string. It is a plain
 * Serializable bean that is filled through its setters and read through its getters, and toString
 * gives a one-line dump of every field.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 车辆当前位置的页面展示信息（DGpsInfoHis 的扩展，写成 JSON）
 */
public class VehicleGpsInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from rejecting streams written by an
	 * earlier compile of this class as long as the fields stay compatible; change it only when old
	 * serialized forms must be refused.
	 */
	private static final long serialVersionUID = -4620179413542375126L;

	/**
	 * 车辆id
	 */
	private Integer vehicleId;
	/**
	 * 车牌号
	 */
	private String idNumber;
	/**
	 * 组织机构编码
	 */
	private String orgCode;
	/**
	 * 终端编号
	 */
	private String terminalCode;
	/**
	 * SIM 卡号
	 */
	private String simNum;
	/**
	 * 登记的驾驶员
	 */
	private String driverName;
	/**
	 * 刷卡识别的实际驾驶员
	 */
	private String realDriver;
	/**
	 * GPS 时间
	 */
	private Date gpstime;
	/**
	 * 经度
	 */
	private double longitude;
	/**
	 * 纬度
	 */
	private double latitude;
	/**
	 * 海拔
	 */
	private float altitude;
	/**
	 * 速度
	 */
	private float speed;
	/**
	 * 方向
	 */
	private int direction;
	/**
	 * 状态：行驶中、停车、离线
	 */
	private String status;

	/**
	 * vehicleId is an Integer and may be null, while longitude, latitude, altitude, speed and
	 * direction are primitives, so an unset position reads as 0 rather than null and cannot be
	 * told apart from a real zero.
	 */
	public Integer getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getTerminalCode() {
		return terminalCode;
	}

	public void setTerminalCode(String terminalCode) {
		this.terminalCode = terminalCode;
	}

	public String getSimNum() {
		return simNum;
	}

	public void setSimNum(String simNum) {
		this.simNum = simNum;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getRealDriver() {
		return realDriver;
	}

	public void setRealDriver(String realDriver) {
		this.realDriver = realDriver;
	}

	/**
	 * Returns the stored Date itself, so a caller that modifies it changes this object's GPS time
	 * too.
	 */
	public Date getGpstime() {
		return gpstime;
	}

	public void setGpstime(Date gpstime) {
		this.gpstime = gpstime;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public float getAltitude() {
		return altitude;
	}

	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Null String and Integer fields print as the text null; gpstime prints through
		// Date.toString in the JVM's default time zone.
		return "VehicleGpsInfo [vehicleId=" + vehicleId + ", idNumber=" + idNumber + ", orgCode=" + orgCode
				+ ", terminalCode=" + terminalCode + ", simNum=" + simNum + ", driverName=" + driverName
				+ ", realDriver=" + realDriver + ", gpstime=" + gpstime + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", altitude=" + altitude + ", speed=" + speed + ", direction="
				+ direction + ", status=" + status + "]";
	}
}
