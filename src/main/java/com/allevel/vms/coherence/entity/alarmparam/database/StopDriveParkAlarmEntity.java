/*
 * Maps table B_STOP_DRIVE_PARK_ALARM in schema C5WEB to a JPA entity holding one area alarm
 * parameter. It stores the target enum, organization code, vehicle, graph type, area name,
 * property, geometry, remark, and optional point id, polygon id and radius. Unlike the drive-in
 * and drive-out entities, its key is generated by a database sequence and it carries an extra
 * pointId column. The annotations are on the getters, so the provider works through the getter and
 * setter pairs. The class does no processing and only carries values between callers and the
 * database.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import com.allevel.vms.coherence.entity.alarmparam.EfectObjectEnum;
import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "B_STOP_DRIVE_PARK_ALARM", schema = "C5WEB")
public class StopDriveParkAlarmEntity implements Serializable{

	/**
	 * Fixed serialization version, so serialized instances stay readable while the class is
	 * unchanged in shape.
	 */
	private static final long serialVersionUID = 3760313900128267915L;
	// Fields
	private Integer stopDriveParkAlarmId;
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
	private Integer pointId;
	/** 业务数据ID */
	private Integer polygonId;
	/** 业务数据半径 */
	private Long radius;

	// Constructors

	/** default constructor */
	public StopDriveParkAlarmEntity() {
	}

	/** minimal constructor */
	public StopDriveParkAlarmEntity(Integer stopDriveParkAlarmId) {
		// Sets just the key; every other property is null afterwards.
		this.stopDriveParkAlarmId = stopDriveParkAlarmId;
	}

	/** full constructor */
	public StopDriveParkAlarmEntity(Integer stopDriveParkAlarmId,
			EfectObjectEnum efectObject, String orgCode, Integer vehicleId,
			Integer areaGraphType, String areaName, Long radius,String areaProperty,
			Geometry areaRange, String remark) {
		// The parameter order places radius between areaName and areaProperty, which differs from
		// the sibling entities, so positional calls must follow this signature. pointId and
		// polygonId are not parameters and stay null.
		this.stopDriveParkAlarmId = stopDriveParkAlarmId;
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
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	@Column(name = "STOP_DRIVE_PARK_ALARM_ID", unique = true, nullable = false, precision = 0)
	public Integer getStopDriveParkAlarmId() {
		// GenerationType.SEQUENCE with no generator named makes the provider draw the key from its
		// default sequence when the row is inserted, rather than from the caller.
		return this.stopDriveParkAlarmId;
	}

	public void setStopDriveParkAlarmId(Integer stopDriveParkAlarmId) {
		this.stopDriveParkAlarmId = stopDriveParkAlarmId;
	}

	/**
	 * Stored as the enum ordinal, so the stored number depends on constant order in
	 * EfectObjectEnum.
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
	 * The Hibernate Spatial type converts the JTS Geometry to and from the spatial column.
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

	/**
	 * POINTID and POLYGONID are separate nullable columns, so a row can reference either, both or
	 * neither.
	 */
	@Column(name = "POINTID", nullable = true)
	public Integer getPointId() {
		return pointId;
	}

	public void setPointId(Integer pointId) {
		this.pointId = pointId;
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
