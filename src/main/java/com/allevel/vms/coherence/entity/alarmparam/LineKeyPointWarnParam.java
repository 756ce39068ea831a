/*
 * Holds one warning rule for a key point on a line: its target via efectObject, orgCode and
 * vehicleId, the point's business type, name and geometry text, a warning range and a remark. It
 * is a Serializable bean with no behaviour beyond its getters and setters.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;

/**
 * @description   线路关键点预警参数
 */
public class LineKeyPointWarnParam implements Serializable {

	/**
	 * Fixed at 1L so serialized instances stay readable after recompiling, as long as the field
	 * set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Integer lineKeyPointWarnParamId;
	private EfectObjectEnum efectObject;
	private String orgCode;
	private Integer vehicleId;
	private String businessPointType;
	private String businessPointName;
	/**
	 * The geometry is kept as a String; this class does no parsing or checking of its format.
	 */
	private String pointGeometry;
	/**
	 * Long wrapper: null means no range was set, which is distinct from a range of 0.
	 */
	private Long warnRange;
	private String remark;

	public Integer getLineKeyPointWarnParamId() {
		return lineKeyPointWarnParamId;
	}

	public void setLineKeyPointWarnParamId(Integer lineKeyPointWarnParamId) {
		this.lineKeyPointWarnParamId = lineKeyPointWarnParamId;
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

	public String getBusinessPointType() {
		return businessPointType;
	}

	public void setBusinessPointType(String businessPointType) {
		this.businessPointType = businessPointType;
	}

	public String getBusinessPointName() {
		return businessPointName;
	}

	public void setBusinessPointName(String businessPointName) {
		this.businessPointName = businessPointName;
	}

	public String getPointGeometry() {
		return pointGeometry;
	}

	public void setPointGeometry(String pointGeometry) {
		this.pointGeometry = pointGeometry;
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
