/*
 * Holds the latest position report for one vehicle as a serializable cache value. equals and
 * hashCode read only vehicleId. Two reports for the same vehicle therefore count as equal even
 * when their time or coordinates differ, so a set of these objects holds at most one report per
 * vehicle. All other fields are plain bean properties with no checks.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 终端上报的实时位置（GPS_CACHE 的值，key 为车辆id）
 */
public class GpsInfoFromTerminal implements Serializable {

	/**
	 * Fixed value, so cached positions written earlier still deserialize after compatible edits.
	 */
	private static final long serialVersionUID = 2818453204431896271L;

	/**
	 * 车辆id
	 */
	private Integer vehicleId;
	/**
	 * 终端编号
	 */
	private String terminalCode;
	/**
	 * SIM 卡号
	 */
	private String sim;
	/**
	 * 车牌号
	 */
	private String plain;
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

	public Integer getVehicleId() {
		return vehicleId;
	}

	/**
	 * Changing the id of an object already held in a hash-based set or map changes its hash, and
	 * the lookup will miss it. Remove the object, set the id, then add it again.
	 */
	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getTerminalCode() {
		return terminalCode;
	}

	public void setTerminalCode(String terminalCode) {
		this.terminalCode = terminalCode;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public String getPlain() {
		return plain;
	}

	public void setPlain(String plain) {
		this.plain = plain;
	}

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

	// One position per vehicle: equal by vehicle id.
	@Override
	public int hashCode() {
		// A null id hashes to 0. Otherwise Integer's hash is the int value itself, so vehicle 1024
		// hashes to 1024.
		return vehicleId == null ? 0 : vehicleId.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof is false for null, so equals(null) returns false here without a separate
		// check; subclasses pass the test.
		if (!(obj instanceof GpsInfoFromTerminal)) {
			return false;
		}
		Integer other = ((GpsInfoFromTerminal) obj).vehicleId;
		// Two null ids count as equal, so a set collapses every report that lacks a vehicle id
		// into one entry.
		return vehicleId == null ? other == null : vehicleId.equals(other);
	}

	@Override
	public String toString() {
		return "GpsInfoFromTerminal [vehicleId=" + vehicleId + ", terminalCode=" + terminalCode + ", sim=" + sim
				+ ", plain=" + plain + ", gpstime=" + gpstime + ", longitude=" + longitude + ", latitude=" + latitude
				+ ", altitude=" + altitude + ", speed=" + speed + ", direction=" + direction + ", status=" + status + "]";
	}
}
