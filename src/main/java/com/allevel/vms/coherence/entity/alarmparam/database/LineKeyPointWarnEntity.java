/*
 * Maps one row of B_LINE_KEY_POINT_WARN_PARAM to a JPA entity. Each row ties a warn range to a
 * business point, identified by a type string and an id, and to a target scope of effect enum,
 * organisation code or vehicle id. Annotations sit on the getters, so the provider works through
 * the getter and setter pairs. The key is assigned by the caller, not generated.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import com.allevel.vms.coherence.entity.alarmparam.EfectObjectEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 关键点位预警参数实体
 * 
 * 
 */
@Entity
@Table(name = "B_LINE_KEY_POINT_WARN_PARAM")
public class LineKeyPointWarnEntity implements Serializable {

	/**
	 * Fixed stream version; changing it breaks deserialization of instances written under the
	 * current value.
	 */
	private static final long serialVersionUID = 6181323339300771176L;

	private Integer lineKeyPointWarnParamId;

	private String businessPointType;

	private Integer businessPointId;

	private EfectObjectEnum efectObject;

	private String orgCode;

	private Integer vehicleId;

	private Long warnRange;

	private String remark;

	public LineKeyPointWarnEntity() {
	}

	public LineKeyPointWarnEntity(Integer lineKeyPointWarnParamId) {
		this.lineKeyPointWarnParamId = lineKeyPointWarnParamId;
	}

	/**
	 * Sets every column in one call; no argument is checked, so any value may be null.
	 */
	public LineKeyPointWarnEntity(Integer lineKeyPointWarnParamId, String businessPointType, Integer businessPointId, EfectObjectEnum efectObject, String orgCode, Integer vehicleId, Long warnRange, String remark) {
		this.lineKeyPointWarnParamId = lineKeyPointWarnParamId;
		this.businessPointType = businessPointType;
		this.businessPointId = businessPointId;
		this.efectObject = efectObject;
		this.orgCode = orgCode;
		this.vehicleId = vehicleId;
		this.warnRange = warnRange;
		this.remark = remark;
	}

	@Id
	@Column(name = "LINE_KEY_POINT_WARN_PARAM_ID", unique = true, nullable = false, precision = 22, scale = 0)
	public Integer getLineKeyPointWarnParamId() {
		return this.lineKeyPointWarnParamId;
	}

	public void setLineKeyPointWarnParamId(Integer lineKeyPointWarnParamId) {
		this.lineKeyPointWarnParamId = lineKeyPointWarnParamId;
	}

	/**
	 * Together with getBusinessPointId, this says which business point the range applies to. No
	 * relationship mapping links it to that point's table, so keeping type and id consistent is
	 * left to callers.
	 */
	@Column(name = "BUSINESS_POINT_TYPE", length = 50)
	public String getBusinessPointType() {
		return this.businessPointType;
	}

	public void setBusinessPointType(String businessPointType) {
		this.businessPointType = businessPointType;
	}

	@Column(name = "BUSINESS_POINT_ID", precision = 22, scale = 0)
	public Integer getBusinessPointId() {
		return this.businessPointId;
	}

	public void setBusinessPointId(Integer businessPointId) {
		this.businessPointId = businessPointId;
	}

	/**
	 * ORDINAL stores the constant's position, so reordering EfectObjectEnum constants changes the
	 * meaning of stored rows.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "EFECT_OBJECT", precision = 22, scale = 0)
	public EfectObjectEnum getEfectObject() {
		return this.efectObject;
	}

	public void setEfectObject(EfectObjectEnum efectObject) {
		this.efectObject = efectObject;
	}

	@Column(name = "ORG_CODE", length = 16)
	public String getOrgCode() {
		return this.orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	@Column(name = "VEHICLE_ID", precision = 22, scale = 0)
	public Integer getVehicleId() {
		return this.vehicleId;
	}

	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	@Column(name = "WARN_RANGE", precision = 22, scale = 0)
	public Long getWarnRange() {
		return this.warnRange;
	}

	public void setWarnRange(Long warnRange) {
		this.warnRange = warnRange;
	}

	@Column(name = "REMARK", length = 500)
	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
