/*
 * Serializable parameter set for a stop-overtime alarm. Unlike the area alarm classes, it names an
 * area or a point, and it keeps both an area range with graph type and a point radius, so a single
 * object can describe either shape. A Long stopTime gives the limit. Every field is a plain
 * get/set pair with no validation.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;

/**
 * @description   停车超时报警参数
 */
public class StopOuttimeAlarmParam implements Serializable {

	/**
	 * Fixed at 1L: adding or removing fields changes the serialized form but not this id, so old
	 * and new copies still deserialize into each other, with any field that is missing in the
	 * stream left null.
	 */
	private static final long serialVersionUID = 1L;

	private Integer stopOuttimeAlarmParamId;
	private EfectObjectEnum efectObject;
	private String orgCode;
	private Integer vehicleId;
	private String areaOrPointName;
	/**
	 * An Integer code, unlike the String areaProperty of the area alarm classes, so the two cannot
	 * be compared or copied without converting.
	 */
	private Integer businessDataProperty;
	private String areaRange;
	private Integer areaGraphType;
	/**
	 * Used alongside areaRange rather than replacing it; nothing here enforces that only one of
	 * the two is filled.
	 */
	private Long businessPointRadius;
	/**
	 * Boxed, and no unit is fixed in this class; a null here means no limit has been set, and it
	 * must be checked before arithmetic.
	 */
	private Long stopTime;
	private String remark;

	public Integer getStopOuttimeAlarmParamId() {
		return stopOuttimeAlarmParamId;
	}

	public void setStopOuttimeAlarmParamId(Integer stopOuttimeAlarmParamId) {
		this.stopOuttimeAlarmParamId = stopOuttimeAlarmParamId;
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

	public String getAreaOrPointName() {
		return areaOrPointName;
	}

	public void setAreaOrPointName(String areaOrPointName) {
		this.areaOrPointName = areaOrPointName;
	}

	public Integer getBusinessDataProperty() {
		return businessDataProperty;
	}

	public void setBusinessDataProperty(Integer businessDataProperty) {
		this.businessDataProperty = businessDataProperty;
	}

	public String getAreaRange() {
		return areaRange;
	}

	public void setAreaRange(String areaRange) {
		this.areaRange = areaRange;
	}

	public Integer getAreaGraphType() {
		return areaGraphType;
	}

	public void setAreaGraphType(Integer areaGraphType) {
		this.areaGraphType = areaGraphType;
	}

	public Long getBusinessPointRadius() {
		return businessPointRadius;
	}

	public void setBusinessPointRadius(Long businessPointRadius) {
		this.businessPointRadius = businessPointRadius;
	}

	public Long getStopTime() {
		return stopTime;
	}

	public void setStopTime(Long stopTime) {
		this.stopTime = stopTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
