/*
 * Holds one speed-limit rule for a stretch of road: its target through efectObject, orgCode,
 * vehicleId and vehicleType, day and night warning speeds, a single alarm speed, the road and
 * segment names, the segment range text, a remark and the bounds of the day and night periods.
 * Unlike RoadLevelAlarmParam it has one alarmSpeedValue for both periods, and its time fields are
 * named dayStartTime rather than dayTimeStart. It is a bean with no logic.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;
import java.util.Date;

/**
 * @description   路段限速报警参数
 */
public class SegmentLimitAlarm implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer segmentLimitAlarmId;
	private EfectObjectEnum efectObject;
	private String orgCode;
	private Integer vehicleId;
	private Integer vehicleType;
	/**
	 * The night warning speed is declared before the day one here; field order has no effect on
	 * the accessors or on default Java serialization, which matches fields by name.
	 */
	private Double nightWarnSpeedValue;
	private Double dayWarnSpeedValue;
	/**
	 * A single Double alarm speed with no day or night split, null until set.
	 */
	private Double alarmSpeedValue;
	private String roadName;
	private String segmentName;
	/**
	 * The segment's extent is a String; its format is neither parsed nor checked here.
	 */
	private String segmentRange;
	private String remark;
	/**
	 * These four Date fields are stored and returned as the same objects, not copies.
	 */
	private Date dayStartTime;
	private Date dayEndTime;
	private Date nightStartTime;
	private Date nightEndTime;

	public Integer getSegmentLimitAlarmId() {
		return segmentLimitAlarmId;
	}

	public void setSegmentLimitAlarmId(Integer segmentLimitAlarmId) {
		this.segmentLimitAlarmId = segmentLimitAlarmId;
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

	public Double getNightWarnSpeedValue() {
		return nightWarnSpeedValue;
	}

	public void setNightWarnSpeedValue(Double nightWarnSpeedValue) {
		this.nightWarnSpeedValue = nightWarnSpeedValue;
	}

	public Double getDayWarnSpeedValue() {
		return dayWarnSpeedValue;
	}

	public void setDayWarnSpeedValue(Double dayWarnSpeedValue) {
		this.dayWarnSpeedValue = dayWarnSpeedValue;
	}

	public Double getAlarmSpeedValue() {
		return alarmSpeedValue;
	}

	public void setAlarmSpeedValue(Double alarmSpeedValue) {
		this.alarmSpeedValue = alarmSpeedValue;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public String getSegmentName() {
		return segmentName;
	}

	public void setSegmentName(String segmentName) {
		this.segmentName = segmentName;
	}

	public String getSegmentRange() {
		return segmentRange;
	}

	public void setSegmentRange(String segmentRange) {
		this.segmentRange = segmentRange;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getDayStartTime() {
		return dayStartTime;
	}

	public void setDayStartTime(Date dayStartTime) {
		this.dayStartTime = dayStartTime;
	}

	public Date getDayEndTime() {
		return dayEndTime;
	}

	public void setDayEndTime(Date dayEndTime) {
		this.dayEndTime = dayEndTime;
	}

	public Date getNightStartTime() {
		return nightStartTime;
	}

	public void setNightStartTime(Date nightStartTime) {
		this.nightStartTime = nightStartTime;
	}

	public Date getNightEndTime() {
		return nightEndTime;
	}

	public void setNightEndTime(Date nightEndTime) {
		this.nightEndTime = nightEndTime;
	}
}
