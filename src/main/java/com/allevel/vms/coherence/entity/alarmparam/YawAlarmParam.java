/*
 * Holds one yaw alarm parameter as a plain serializable value: an id, the EfectObjectEnum choosing
 * what the setting applies to, an organisation code or vehicle id, a road name and roadRange, a
 * yawDistance and a remark. Unlike the classes in the database package it carries no persistence
 * mapping. It is filled through its constructors or setters and compared by value: equals and
 * hashCode both read the same eight fields.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;

/**
 * 偏航预警参数
 * 
 * 
 */
public class YawAlarmParam implements Serializable {

	/**
	 * Fixed stream version; changing it makes instances serialized under the current value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2697032962430527105L;

	private Integer yawAlarmParamId;

	private EfectObjectEnum efectObject; // 作用对象

	private String orgCode;// 组织机构

	private Integer vehicleId;

	private String roadName;

	private String roadRange;

	private Long yawDistance;

	private String remark;

	public YawAlarmParam() {
	}

	public YawAlarmParam(Integer yawAlarmParamId) {
		this.yawAlarmParamId = yawAlarmParamId;
	}

	/**
	 * Sets every field in one call; no argument is checked, so any of them may be null.
	 */
	public YawAlarmParam(Integer yawAlarmParamId, EfectObjectEnum efectObject, String orgCode, Integer vehicleId, String roadName, String roadRange, Long yawDistance, String remark) {
		this.yawAlarmParamId = yawAlarmParamId;
		this.efectObject = efectObject;
		this.orgCode = orgCode;
		this.vehicleId = vehicleId;
		this.roadName = roadName;
		this.roadRange = roadRange;
		this.yawDistance = yawDistance;
		this.remark = remark;
	}

	public Integer getYawAlarmParamId() {
		return yawAlarmParamId;
	}

	public void setYawAlarmParamId(Integer yawAlarmParamId) {
		this.yawAlarmParamId = yawAlarmParamId;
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

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public String getRoadRange() {
		return roadRange;
	}

	public void setRoadRange(String roadRange) {
		this.roadRange = roadRange;
	}

	public Long getYawDistance() {
		return yawDistance;
	}

	public void setYawDistance(Long yawDistance) {
		this.yawDistance = yawDistance;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Folds the eight fields that equals compares into a 31-based polynomial, with null counting
	 * as 0, and int overflow simply wraps. With every field null, the result is 1 multiplied by 31
	 * eight times, which wraps to -1807454463. All fields are mutable, so changing one after the
	 * object is put in a hash-based collection changes its hash, and the collection can no longer
	 * find it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((efectObject == null) ? 0 : efectObject.hashCode());
		result = prime * result + ((orgCode == null) ? 0 : orgCode.hashCode());
		result = prime * result + ((remark == null) ? 0 : remark.hashCode());
		result = prime * result + ((roadName == null) ? 0 : roadName.hashCode());
		result = prime * result + ((roadRange == null) ? 0 : roadRange.hashCode());
		result = prime * result + ((vehicleId == null) ? 0 : vehicleId.hashCode());
		result = prime * result + ((yawAlarmParamId == null) ? 0 : yawAlarmParamId.hashCode());
		result = prime * result + ((yawDistance == null) ? 0 : yawDistance.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class check rather than instanceof, so a subclass instance never equals a
		// YawAlarmParam and equals stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		YawAlarmParam other = (YawAlarmParam) obj;
		// Reference comparison is enough here because EfectObjectEnum is an enum whose constants
		// are singletons; two nulls also match.
		if (efectObject != other.efectObject)
			return false;
		// Each remaining field follows the same pattern: two nulls are equal, null against
		// non-null is not, and otherwise the field's own equals decides. The first mismatch
		// returns false.
		if (orgCode == null) {
			if (other.orgCode != null)
				return false;
		} else if (!orgCode.equals(other.orgCode))
			return false;
		if (remark == null) {
			if (other.remark != null)
				return false;
		} else if (!remark.equals(other.remark))
			return false;
		if (roadName == null) {
			if (other.roadName != null)
				return false;
		} else if (!roadName.equals(other.roadName))
			return false;
		if (roadRange == null) {
			if (other.roadRange != null)
				return false;
		} else if (!roadRange.equals(other.roadRange))
			return false;
		if (vehicleId == null) {
			if (other.vehicleId != null)
				return false;
		} else if (!vehicleId.equals(other.vehicleId))
			return false;
		if (yawAlarmParamId == null) {
			if (other.yawAlarmParamId != null)
				return false;
		} else if (!yawAlarmParamId.equals(other.yawAlarmParamId))
			return false;
		if (yawDistance == null) {
			if (other.yawDistance != null)
				return false;
		} else if (!yawDistance.equals(other.yawDistance))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// String concatenation renders null fields as the text null, so this never throws on an
		// unset field.
		return "YawAlarmParam [yawAlarmParamId=" + yawAlarmParamId + ", efectObject=" + efectObject + ", orgCode=" + orgCode + ", vehicleId=" + vehicleId + ", roadName=" + roadName + ", yawDistance=" + yawDistance + ", remark=" + remark + "]";
	}

}
