/*
 * Holds one rule for an alarm when speed stays over a limit: its target through efectObject,
 * orgCode, vehicleId and vehicleType, the alarmSpeedValue threshold and a lastTime value. It has
 * the same shape as SpeedWarnParam except that its threshold field is alarmSpeedValue rather than
 * warnSpeedValue.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;

/**
 * @description   速度连续超限报警参数
 */
public class SpeedAlarmParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer speedAlarmParamId;
	/**
	 * Holds ORG, VEHICLE or VEHICLE_TYPE, or null.
	 */
	private EfectObjectEnum efectObject;
	private String orgCode;
	private Integer vehicleId;
	private Integer vehicleType;
	private Double alarmSpeedValue;
	/**
	 * Both thresholds are wrappers and null until set, so unboxing an unset one throws
	 * NullPointerException.
	 */
	private Long lastTime;

	public Integer getSpeedAlarmParamId() {
		return speedAlarmParamId;
	}

	public void setSpeedAlarmParamId(Integer speedAlarmParamId) {
		this.speedAlarmParamId = speedAlarmParamId;
	}

	public EfectObjectEnum getEfectObject() {
		return efectObject;
	}

	public void setEfectObject(EfectObjectEnum efectObject) {
		this.efectObject = efectObject;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public Integer getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	public Integer getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(Integer vehicleType) {
		this.vehicleType = vehicleType;
	}

	public Double getAlarmSpeedValue() {
		return alarmSpeedValue;
	}

	public void setAlarmSpeedValue(Double alarmSpeedValue) {
		this.alarmSpeedValue = alarmSpeedValue;
	}

	public Long getLastTime() {
		return lastTime;
	}

	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}
}
