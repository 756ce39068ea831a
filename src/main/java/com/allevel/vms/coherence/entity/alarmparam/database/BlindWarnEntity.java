/*
 * Maps one row of B_BLIND_WARN_PARAM to a JPA entity describing a blind-zone warning. Each row
 * holds a named area with its type, graph type and property, a JTS geometry, a warn range, and a
 * target scope given by the effect enum, organisation code or vehicle id. Mapping annotations sit
 * on the getters, so the provider reads and writes state through each getter and setter pair, and
 * renaming one side alone breaks the mapping. The identifier has no generator, so callers must set
 * it before persisting.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import com.allevel.vms.coherence.entity.alarmparam.EfectObjectEnum;
import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

/**
 * 盲区预警参数实体
 * 
 * 
 */
@Entity
@Table(name = "B_BLIND_WARN_PARAM")
public class BlindWarnEntity implements Serializable {

	/**
	 * Fixed stream version; changing it breaks deserialization of instances written under the
	 * current value.
	 */
	private static final long serialVersionUID = -4904607645648814353L;

	private Integer blindWarnParamId;

	private String areaName;

	private String areaType;

	private Integer areaGraphType;

	private String areaProperty;

	private EfectObjectEnum efectObject;

	private String orgCode;

	private Integer vehicleId;

	private Geometry areaRange;

	private Long warnRange;

	private String remark;

	/**
	 * Not taken by either argument constructor, so it stays null unless setPolygonId is called.
	 */
	private Integer polygonId;

	public BlindWarnEntity() {
	}

	public BlindWarnEntity(Integer blindWarnParamId) {
		this.blindWarnParamId = blindWarnParamId;
	}

	public BlindWarnEntity(Integer blindWarnParamId, String areaName, String areaType, Integer areaGraphType, String areaProperty, EfectObjectEnum efectObject, String orgCode, Integer vehicleId, Geometry areaRange, Long warnRange, String remark) {
		this.blindWarnParamId = blindWarnParamId;
		this.areaName = areaName;
		this.areaType = areaType;
		this.areaGraphType = areaGraphType;
		this.areaProperty = areaProperty;
		this.efectObject = efectObject;
		this.orgCode = orgCode;
		this.vehicleId = vehicleId;
		this.areaRange = areaRange;
		this.warnRange = warnRange;
		this.remark = remark;
	}

	@Id
	@Column(name = "BLIND_WARN_PARAM_ID", unique = true, nullable = false, precision = 22, scale = 0)
	public Integer getBlindWarnParamId() {
		return this.blindWarnParamId;
	}

	public void setBlindWarnParamId(Integer blindWarnParamId) {
		this.blindWarnParamId = blindWarnParamId;
	}

	@Column(name = "AREA_NAME", length = 100)
	public String getAreaName() {
		return this.areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	@Column(name = "AREA_TYPE", length = 50)
	public String getAreaType() {
		return this.areaType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	@Column(name = "AREA_GRAPH_TYPE", precision = 22, scale = 0)
	public Integer getAreaGraphType() {
		return this.areaGraphType;
	}

	public void setAreaGraphType(Integer areaGraphType) {
		this.areaGraphType = areaGraphType;
	}

	@Column(name = "AREA_PROPERTY", length = 50)
	public String getAreaProperty() {
		return this.areaProperty;
	}

	public void setAreaProperty(String areaProperty) {
		this.areaProperty = areaProperty;
	}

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

	/**
	 * JPA has no standard mapping for a JTS Geometry, so the Hibernate Spatial type converts it to
	 * and from the database's spatial column.
	 */
	@Type(type = "org.hibernate.spatial.GeometryType")
	@Column(name = "AREA_RANGE")
	public Geometry getAreaRange() {
		return this.areaRange;
	}

	public void setAreaRange(Geometry areaRange) {
		this.areaRange = areaRange;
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

	/**
	 * Declared nullable, so rows with no polygon reference can be stored, which is what the
	 * constructors produce.
	 */
	@Column(name = "POLYGON_ID", nullable = true)
	public Integer getPolygonId() {
		return polygonId;
	}

	public void setPolygonId(Integer polygonId) {
		this.polygonId = polygonId;
	}

}
