/*
 * Holds one speed rule for a road of a given level: its target through efectObject, orgCode,
 * vehicleId and vehicleType, the road's name and level, separate warning and alarm speeds for day
 * and night, the start and end of the day and night periods, and a remark. It has no logic of its
 * own; this class does not decide which speed applies at a given time.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;
import java.util.Date;

/**
 * @description   某级别道路限速报警参数
 */
public class RoadLevelAlarmParam implements Serializable {

	/**
	 * Fixed serialVersionUID; keep it unless old serialized rules must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	private Integer roadLevelAlarmParamId;
	private EfectObjectEnum efectObject;
	private String orgCode;
	private Integer vehicleId;
	private Integer vehicleType;
	private String roadName;
	/**
	 * roadLevel is a Double, not an integer type, so comparing two levels with == on the wrapper
	 * tests identity, not value; use equals or unbox first.
	 */
	private Double roadLevel;
	/**
	 * Four Double speeds, each null until set: a warning and an alarm value for day and for night.
	 */
	private Double dayWarnSpeedValue;
	private Double nightWarnSpeedValue;
	private Double dayAlarmSpeedValue;
	private Double nightAlarmSpeedValue;
	/**
	 * The Date period bounds are stored and returned by reference, so changing a Date taken from a
	 * getter changes this rule too.
	 */
	private Date dayTimeStart;
	private Date dayTimeEnd;
	private Date nightTimeStart;
	private Date nightTimeEnd;
	private String remark;

	public Integer getRoadLevelAlarmParamId() {
		return roadLevelAlarmParamId;
	}

	public void setRoadLevelAlarmParamId(Integer roadLevelAlarmParamId) {
		this.roadLevelAlarmParamId = roadLevelAlarmParamId;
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

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public Double getRoadLevel() {
		return roadLevel;
	}

	public void setRoadLevel(Double roadLevel) {
		this.roadLevel = roadLevel;
	}

	public Double getDayWarnSpeedValue() {
		return dayWarnSpeedValue;
	}

	public void setDayWarnSpeedValue(Double dayWarnSpeedValue) {
		this.dayWarnSpeedValue = dayWarnSpeedValue;
	}

	public Double getNightWarnSpeedValue() {
		return nightWarnSpeedValue;
	}

	public void setNightWarnSpeedValue(Double nightWarnSpeedValue) {
		this.nightWarnSpeedValue = nightWarnSpeedValue;
	}

	public Double getDayAlarmSpeedValue() {
		return dayAlarmSpeedValue;
	}

	public void setDayAlarmSpeedValue(Double dayAlarmSpeedValue) {
		this.dayAlarmSpeedValue = dayAlarmSpeedValue;
	}

	public Double getNightAlarmSpeedValue() {
		return nightAlarmSpeedValue;
	}

	public void setNightAlarmSpeedValue(Double nightAlarmSpeedValue) {
		this.nightAlarmSpeedValue = nightAlarmSpeedValue;
	}

	public Date getDayTimeStart() {
		return dayTimeStart;
	}

	public void setDayTimeStart(Date dayTimeStart) {
		this.dayTimeStart = dayTimeStart;
	}

	public Date getDayTimeEnd() {
		return dayTimeEnd;
	}

	public void setDayTimeEnd(Date dayTimeEnd) {
		this.dayTimeEnd = dayTimeEnd;
	}

	public Date getNightTimeStart() {
		return nightTimeStart;
	}

	public void setNightTimeStart(Date nightTimeStart) {
		this.nightTimeStart = nightTimeStart;
	}

	public Date getNightTimeEnd() {
		return nightTimeEnd;
	}

	public void setNightTimeEnd(Date nightTimeEnd) {
		this.nightTimeEnd = nightTimeEnd;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
