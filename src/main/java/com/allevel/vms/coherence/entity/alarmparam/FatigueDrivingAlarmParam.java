/*
 * Holds one fatigue-driving alarm rule: a target chosen through efectObject with orgCode,
 * vehicleId and vehicleType, the limits maxLastTime, maxLastKm and minRestTime, and a remark. It
 * carries no logic of its own, and every field starts as null.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;

/**
 * @description   疲劳驾驶报警参数
 */
public class FatigueDrivingAlarmParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer fatigueDrivingAlarmParamId;
	/**
	 * Holds an EfectObjectEnum constant, ORG, VEHICLE or VEHICLE_TYPE, or null when no scope has
	 * been set.
	 */
	private EfectObjectEnum efectObject;
	private String orgCode;
	private Integer vehicleId;
	private Integer vehicleType;
	/**
	 * The three limits are Long wrappers, so reading one into a long without a null check throws
	 * NullPointerException when the rule left it unset.
	 */
	private Long maxLastTime;
	private Long maxLastKm;
	private Long minRestTime;
	private String remark;

	public Integer getFatigueDrivingAlarmParamId() {
		return fatigueDrivingAlarmParamId;
	}

	public void setFatigueDrivingAlarmParamId(Integer fatigueDrivingAlarmParamId) {
		this.fatigueDrivingAlarmParamId = fatigueDrivingAlarmParamId;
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

	public Long getMaxLastTime() {
		return maxLastTime;
	}

	public void setMaxLastTime(Long maxLastTime) {
		this.maxLastTime = maxLastTime;
	}

	public Long getMaxLastKm() {
		return maxLastKm;
	}

	public void setMaxLastKm(Long maxLastKm) {
		this.maxLastKm = maxLastKm;
	}

	public Long getMinRestTime() {
		return minRestTime;
	}

	public void setMinRestTime(Long minRestTime) {
		this.minRestTime = minRestTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
