/*
 * Holds one risk-area warning rule: its target through efectObject, orgCode, vehicleId and
 * vehicleType, the area's type, graph type, name, property and range text, a warning range and a
 * remark. It mirrors BlindWarnParam field for field, adding vehicleType, and like it has no logic
 * beyond accessors.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;

/**
 * @description   危险区域预警参数
 */
public class RiskAreaWarnParam implements Serializable {

	/**
	 * Kept at 1L; changing it breaks reading of instances serialized before.
	 */
	private static final long serialVersionUID = 1L;

	private Integer riskAreaWarnParamId;
	/**
	 * One of EfectObjectEnum's ORG, VEHICLE or VEHICLE_TYPE; this class has a field for each of
	 * the three targets.
	 */
	private EfectObjectEnum efectObject;
	private String orgCode;
	private Integer vehicleId;
	private Integer vehicleType;
	private String areaType;
	/**
	 * areaGraphType is an Integer code while areaType and areaProperty are free text; none of them
	 * is checked here.
	 */
	private Integer areaGraphType;
	private String areaName;
	private String areaProperty;
	private String areaRange;
	/**
	 * Long, so an unset warning range is null rather than 0.
	 */
	private Long warnRange;
	private String remark;

	public Integer getRiskAreaWarnParamId() {
		return riskAreaWarnParamId;
	}

	public void setRiskAreaWarnParamId(Integer riskAreaWarnParamId) {
		this.riskAreaWarnParamId = riskAreaWarnParamId;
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

	public String getAreaType() {
		return areaType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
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

	public Long getWarnRange() {
		return warnRange;
	}

	public void setWarnRange(Long warnRange) {
		this.warnRange = warnRange;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
