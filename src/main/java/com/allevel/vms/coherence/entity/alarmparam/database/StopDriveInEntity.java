/*
 * Maps one row of table B_STOP_DRIVE_IN_ALARM to a serializable JPA entity. Each row is one alarm
 * parameter tied to a geographic area: whom it applies to, the organization code and vehicle, and
 * the area's graph type, name, property, geometry, polygon id and radius. All mapping annotations
 * sit on the getters, so the persistence provider reads and writes state through each getter and
 * setter pair rather than the fields. Each setter must therefore keep storing into the field its
 * getter returns. The class holds no logic: callers fill it through a constructor or the setters
 * and hand it to the provider.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import com.allevel.vms.coherence.entity.alarmparam.EfectObjectEnum;
import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

/**
 * 进入指定区域报警参数 Entity类
 */

@Entity
@Table(name = "B_STOP_DRIVE_IN_ALARM")
public class StopDriveInEntity implements Serializable {

	/**
	 * Fixed serialization version; keep it unchanged unless serialized copies written earlier are
	 * meant to stop loading.
	 */
	private static final long serialVersionUID = -2665512109702854831L;
	// Fields
	private Integer stopDriveInAlarmId;
	/** 报警对象 */
	private EfectObjectEnum efectObject;
	/** 企业组织Code */
	private String orgCode;
	/** 车辆ID */
	private Integer vehicleId;
	/** 图形类型 */
	private Integer areaGraphType;
	/** 业务数据名称 */
	private String areaName;
	/** 业务数据属性 */
	private String areaProperty;
	/** 业务数据范围 */
	private Geometry areaRange;
	/** 备注 */
	private String remark;
	/** 业务数据ID */
	private Integer polygonId;
	/** 业务数据半径 */
	private Long radius;

	// Constructors

	/** default constructor */
	public StopDriveInEntity() {
	}

	/** minimal constructor */
	public StopDriveInEntity(Integer stopDriveInAlarmId) {
		// Sets only the key; every other property stays null until a setter runs.
		this.stopDriveInAlarmId = stopDriveInAlarmId;
	}

	/** full constructor */
	public StopDriveInEntity(Integer stopDriveInAlarmId, EfectObjectEnum efectObject, String orgCode, Integer vehicleId,
			Integer areaGraphType, String areaName, String areaProperty, Geometry areaRange, Long radius, String remark) {
		// The arguments arrive with radius before remark, unlike the field order. polygonId is not
		// a parameter, so it stays null here.
		this.stopDriveInAlarmId = stopDriveInAlarmId;
		this.efectObject = efectObject;
		this.orgCode = orgCode;
		this.vehicleId = vehicleId;
		this.areaGraphType = areaGraphType;
		this.areaName = areaName;
		this.areaProperty = areaProperty;
		this.areaRange = areaRange;
		this.remark = remark;
		this.radius = radius;
	}

	// Property accessors
	@Id
	@Column(name = "STOP_DRIVE_IN_ALARM_ID", unique = true, nullable = false, precision = 0)
	public Integer getStopDriveInAlarmId() {
		// No @GeneratedValue goes with this key, so the caller must set the id before the entity
		// is persisted.
		return this.stopDriveInAlarmId;
	}

	public void setStopDriveInAlarmId(Integer stopDriveInAlarmId) {
		this.stopDriveInAlarmId = stopDriveInAlarmId;
	}

	/**
	 * ORDINAL stores the constant's position in EfectObjectEnum, so the first constant is saved as
	 * 0. Reordering or inserting constants changes what existing rows mean.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "EFECT_OBJECT", precision = 0)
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

	@Column(name = "VEHICLE_ID", precision = 0)
	public Integer getVehicleId() {
		return this.vehicleId;
	}

	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	@Column(name = "AREA_GRAPH_TYPE", precision = 0)
	public Integer getAreaGraphType() {
		return this.areaGraphType;
	}

	public void setAreaGraphType(Integer AreaGraphType) {
		this.areaGraphType = AreaGraphType;
	}

	@Column(name = "AREA_NAME", length = 50)
	public String getAreaName() {
		return this.areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	@Column(name = "AREA_PROPERTY", length = 50)
	public String getAreaProperty() {
		return this.areaProperty;
	}

	public void setAreaProperty(String areaProperty) {
		this.areaProperty = areaProperty;
	}

	/**
	 * Hibernate Spatial's GeometryType converts the JTS Geometry to and from the database's
	 * spatial column.
	 */
	@Type(type = "org.hibernate.spatial.GeometryType")
	@Column(name = "AREA_RANGE")
	public Geometry getAreaRange() {
		return this.areaRange;
	}

	public void setAreaRange(Geometry areaRange) {
		this.areaRange = areaRange;
	}

	@Column(name = "REMARK", length = 500)
	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Column(name = "POLYGONID", nullable = true)
	public Integer getPolygonId() {
		return polygonId;
	}

	public void setPolygonId(Integer polygonId) {
		this.polygonId = polygonId;
	}

	@Column(name = "RADIUS", nullable = true)
	public Long getRadius() {
		return radius;
	}

	public void setRadius(Long radius) {
		this.radius = radius;
	}
}
