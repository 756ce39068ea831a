/*
 * Serializable parameter set for an alarm tied to a named area. It has the same fields and plain
 * accessors as StopDriveInAlarm but is a separate type, so a change to one has to be repeated in
 * the other, and neither can be passed where the other is expected. No field is checked or
 * defaulted.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;

/**
 * @description   驶离指定区域报警参数
 */
public class StopDriveOutAlarm implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer stopDriveOutAlarmId;
	/**
	 * Set independently of orgCode and vehicleId; no member keeps the three consistent with each
	 * other.
	 */
	private EfectObjectEnum efectObject;
	private String orgCode;
	private Integer vehicleId;
	private Integer areaGraphType;
	private String areaName;
	private String areaProperty;
	/**
	 * Free text, and nothing here relates it to areaGraphType or radius, so parsing the range
	 * according to the graph type is up to the reader.
	 */
	private String areaRange;
	private Long radius;
	private String remark;

	public Integer getStopDriveOutAlarmId() {
		return stopDriveOutAlarmId;
	}

	public void setStopDriveOutAlarmId(Integer stopDriveOutAlarmId) {
		this.stopDriveOutAlarmId = stopDriveOutAlarmId;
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

	public Integer getAreaGraphType() {
		return areaGraphType;
	}

	public void setAreaGraphType(Integer areaGraphType) {
		this.areaGraphType = areaGraphType;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaProperty() {
		return areaProperty;
	}

	public void setAreaProperty(String areaProperty) {
		this.areaProperty = areaProperty;
	}

	public String getAreaRange() {
		return areaRange;
	}

	public void setAreaRange(String areaRange) {
		this.areaRange = areaRange;
	}

	public Long getRadius() {
		return radius;
	}

	public void setRadius(Long radius) {
		this.radius = radius;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
