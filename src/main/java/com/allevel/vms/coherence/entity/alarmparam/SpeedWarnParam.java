/*
 * Holds one rule for a warning when speed stays over a limit: its target through efectObject,
 * orgCode, vehicleId and vehicleType, the warnSpeedValue threshold and a lastTime value. It
 * mirrors SpeedAlarmParam field for field, with warnSpeedValue in place of alarmSpeedValue, and
 * has no logic.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;

/**
 * @description   速度连续超限预警参数
 */
public class SpeedWarnParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer speedWarnParamId;
	private EfectObjectEnum efectObject;
	private String orgCode;
	private Integer vehicleId;
	private Integer vehicleType;
	/**
	 * Double wrapper, so an unset threshold is null and not 0.0; compare values with equals or
	 * after unboxing.
	 */
	private Double warnSpeedValue;
	private Long lastTime;

	public Integer getSpeedWarnParamId() {
		return speedWarnParamId;
	}

	public void setSpeedWarnParamId(Integer speedWarnParamId) {
		this.speedWarnParamId = speedWarnParamId;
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

	public Double getWarnSpeedValue() {
		return warnSpeedValue;
	}

	public void setWarnSpeedValue(Double warnSpeedValue) {
		this.warnSpeedValue = warnSpeedValue;
	}

	public Long getLastTime() {
		return lastTime;
	}

	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}
}
