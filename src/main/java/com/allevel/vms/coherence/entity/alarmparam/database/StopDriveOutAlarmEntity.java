/*
 * Holds one row of B_STOP_DRIVE_OUT_ALARM as a JPA entity with the same set of area-alarm
 * properties as the drive-in entity: target enum, organization code, vehicle, graph type, name,
 * property, geometry, polygon id and radius. The @Id on the getter selects property access, so
 * Hibernate loads and saves every column through the getter and setter pairs below. Renaming a
 * getter therefore changes the mapped property even though the column name stays fixed by @Column.
 * Instances carry data only and are filled by constructors or setters before being passed to the
 * provider.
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

@Entity
@Table(name = "B_STOP_DRIVE_OUT_ALARM")
public class StopDriveOutAlarmEntity implements Serializable{
	/**
	 * Pinned so Java serialization keeps accepting earlier serialized instances of this class.
	 */
	private static final long serialVersionUID = 7446904315420604506L;
	// Fields
	private Integer stopDriveOutAlarmId;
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
	public StopDriveOutAlarmEntity() {
	}

	/** minimal constructor */
	public StopDriveOutAlarmEntity(Integer stopDriveOutAlarmId) {
		// Only the key is filled; the other properties remain null.
		this.stopDriveOutAlarmId = stopDriveOutAlarmId;
	}

	/** full constructor */
	public StopDriveOutAlarmEntity(Integer stopDriveOutAlarmId, EfectObjectEnum efectObject, String orgCode,
			Integer vehicleId, Integer areaGraphType, String areaName, String areaProperty, Geometry areaRange,
			Long radius, String remark) {
		// radius precedes remark in the parameter list, and polygonId has no parameter, so it is
		// left null.
		this.stopDriveOutAlarmId = stopDriveOutAlarmId;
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
	@Column(name = "STOP_DRIVE_OUT_ALARM_ID", unique = true, nullable = false, precision = 0)
	public Integer getStopDriveOutAlarmId() {
		// The key has no generation strategy, so it is assigned by the caller, and persisting with
		// it still null fails at flush.
		return this.stopDriveOutAlarmId;
	}

	public void setStopDriveOutAlarmId(Integer stopDriveOutAlarmId) {
		this.stopDriveOutAlarmId = stopDriveOutAlarmId;
	}

	/**
	 * The enum is written as its zero-based position, so the order of EfectObjectEnum constants
	 * must stay stable for stored rows to decode correctly.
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

	/**
	 * The capitalized parameter name is only local; the value still lands in areaGraphType.
	 */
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
	 * Needs Hibernate Spatial on the classpath to map the JTS Geometry onto the spatial column.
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
	 * POLYGONID and RADIUS are declared nullable, so rows may leave either empty.
	 */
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
