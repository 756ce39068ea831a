/*
 * Flattens one alarm record into a bean for the page and adds a vehicle type. The constructor
 * reads every alarm field from a DMapVehicle2AlarmInfo through its getters. vehicletype is the one
 * property it leaves untouched, so it stays null until setVehicletype is called. After
 * construction the object keeps no link to the source apart from the Date objects it took over.
 * Getters and setters then expose each field as a plain bean property.
 */
package com.allevel.vms.coherence.entity;

import java.util.Date;

/**
 * 带车辆类型的报警信息，推送到页面的 JSON 用；字段逐个复制自 DMapVehicle2AlarmInfo，
 * 因为 JSON 工具只读本类声明的 private 字段
 */
public class ExtendedAlarm {

	/**
	 * 报警编号（数字串）
	 */
	private String alarmId;
	/**
	 * 车辆id
	 */
	private int vehicleId;
	/**
	 * 车牌号
	 */
	private String plate;
	/**
	 * 组织机构编码
	 */
	private String orgCode;
	/**
	 * 报警类型
	 */
	private String alarmType;
	/**
	 * 报警属性，-1 不处理
	 */
	private int alarm;
	/**
	 * 报警级别，从 1 开始
	 */
	private int alarmLevel;
	/**
	 * 是否最高级别，1 是
	 */
	private int isMax;
	/**
	 * 位置描述
	 */
	private String address;
	/**
	 * GPS 时间
	 */
	private Date gpstime;
	/**
	 * 报警开始时间
	 */
	private Date startTime;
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
	 * 报警描述
	 */
	private String description;
	/**
	 * 车辆类型
	 */
	private String vehicletype;

	/**
	 * A null info throws NullPointerException at the first getter call, before any field is set.
	 * Each source getter is called exactly once, in declaration order.
	 */
	public ExtendedAlarm(DMapVehicle2AlarmInfo info) {
		alarmId = info.getAlarmId();
		vehicleId = info.getVehicleId();
		plate = info.getPlate();
		orgCode = info.getOrgCode();
		alarmType = info.getAlarmType();
		alarm = info.getAlarm();
		alarmLevel = info.getAlarmLevel();
		isMax = info.getIsMax();
		address = info.getAddress();
		// gpstime and startTime keep whatever Date objects the source getters return; no copy is
		// made here, so calling setTime on one of those objects changes what this alarm carries.
		gpstime = info.getGpstime();
		startTime = info.getStartTime();
		longitude = info.getLongitude();
		latitude = info.getLatitude();
		altitude = info.getAltitude();
		speed = info.getSpeed();
		// vehicletype is not assigned here. Callers that need it on the page must call
		// setVehicletype before the object is serialized.
		description = info.getDescription();
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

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

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public int getAlarm() {
		return alarm;
	}

	public void setAlarm(int alarm) {
		this.alarm = alarm;
	}

	public int getAlarmLevel() {
		return alarmLevel;
	}

	public void setAlarmLevel(int alarmLevel) {
		this.alarmLevel = alarmLevel;
	}

	public int getIsMax() {
		return isMax;
	}

	public void setIsMax(int isMax) {
		this.isMax = isMax;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Date getGpstime() {
		return gpstime;
	}

	public void setGpstime(Date gpstime) {
		this.gpstime = gpstime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * This is the only property with no counterpart in the constructor; it reads null until it is
	 * set.
	 */
	public String getVehicletype() {
		return vehicletype;
	}

	public void setVehicletype(String vehicletype) {
		this.vehicletype = vehicletype;
	}

	@Override
	public String toString() {
		// Every field is printed, vehicletype included, so an unset type appears as
		// "vehicletype=null". The dates print through Date.toString in the JVM default time zone.
		return "ExtendedAlarm [alarmId=" + alarmId + ", vehicleId=" + vehicleId + ", plate=" + plate
				+ ", orgCode=" + orgCode + ", alarmType=" + alarmType + ", alarm=" + alarm
				+ ", alarmLevel=" + alarmLevel + ", isMax=" + isMax + ", address=" + address + ", gpstime=" + gpstime
				+ ", startTime=" + startTime + ", longitude=" + longitude + ", latitude=" + latitude
				+ ", altitude=" + altitude + ", speed=" + speed + ", description=" + description
				+ ", vehicletype=" + vehicletype + "]";
	}
}
