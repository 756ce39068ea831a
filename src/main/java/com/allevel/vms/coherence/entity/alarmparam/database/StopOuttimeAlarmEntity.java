/*
 * Represents one row of B_STOP_OUTTIME_ALARM_PARAM as a JPA entity holding an alarm parameter
 * built around a stop time. Besides the target enum, organization code and vehicle, it keeps an
 * area-or-point name, a numeric business data property, an area geometry and graph type, and a
 * business point id with its radius. It also holds the stop time, a remark and an optional polygon
 * id. As in the sibling entities, the @Id on a getter selects property access, so every column is
 * read and written through the getter and setter pairs. Numeric columns declare precision 22 with
 * scale 0, and the stop time and radius use Long rather than Integer. The class only carries data.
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
@Table(name = "B_STOP_OUTTIME_ALARM_PARAM")
public class StopOuttimeAlarmEntity implements Serializable {

	/**
	 * Serialization version is fixed so earlier serialized copies keep deserializing while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 2615156582234295353L;
	// Fields
	private Integer stopOuttimeAlarmParamId;
	/** 报警对象 */
	private EfectObjectEnum efectObject;
	/** 企业组织Code */
	private String orgCode;
	/** 车辆ID */
	private Integer vehicleId;
	/** 业务数据名称 */
	private String areaOrPointName;
	/** 业务数据属性 */
	private Integer businessDataProperty;
	/** 业务数据范围 */
	private Geometry areaRange;
	/** 图形类型 */
	private Integer areaGraphType;
	/** 业务点ID */
	private Integer businessPointId;
	/** 业务点半径 */
	private Long businessPointRadius;
	/** 停车时间 */
	private Long stopTime;
	/** 备注 */
	private String remark;
	/** 业务数据ID */
	private Integer polygonId;

	// Constructors

	/** default constructor */
	public StopOuttimeAlarmEntity() {
	}

	/** minimal constructor */
	public StopOuttimeAlarmEntity(Integer stopOuttimeAlarmParamId) {
		// Only the key is set; all other properties start null.
		this.stopOuttimeAlarmParamId = stopOuttimeAlarmParamId;
	}

	/** full constructor */
	public StopOuttimeAlarmEntity(Integer stopOuttimeAlarmParamId, EfectObjectEnum efectObject, String orgCode,
			Integer vehicleId, String areaOrPointName, Integer businessDataProperty, Geometry areaRange,
			Integer areaGraphType, Integer businessPointId, Long businessPointRadius, Long stopTime, String remark) {
		// Assigns every field except polygonId, which has no parameter and stays null until
		// setPolygonId is called.
		this.stopOuttimeAlarmParamId = stopOuttimeAlarmParamId;
		this.efectObject = efectObject;
		this.orgCode = orgCode;
		this.vehicleId = vehicleId;
		this.areaOrPointName = areaOrPointName;
		this.businessDataProperty = businessDataProperty;
		this.areaRange = areaRange;
		this.areaGraphType = areaGraphType;
		this.businessPointId = businessPointId;
		this.businessPointRadius = businessPointRadius;
		this.stopTime = stopTime;
		this.remark = remark;
	}

	// Property accessors
	@Id
	@Column(name = "STOP_OUTTIME_ALARM_PARAM_ID", unique = true, nullable = false, precision = 22, scale = 0)
	public Integer getStopOuttimeAlarmParamId() {
		// Precision 22 and scale 0 affect only schema generation; at runtime the value is still a
		// Java Integer. The key has no generator, so the caller supplies it.
		return this.stopOuttimeAlarmParamId;
	}

	public void setStopOuttimeAlarmParamId(Integer stopOuttimeAlarmParamId) {
		this.stopOuttimeAlarmParamId = stopOuttimeAlarmParamId;
	}

	/**
	 * Ordinal mapping writes the enum's position, so changing the constant order in
	 * EfectObjectEnum reinterprets stored rows.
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

	/**
	 * Allows up to 100 characters, twice the area-name length used by the drive-in, drive-out and
	 * park entities.
	 */
	@Column(name = "AREA_OR_POINT_NAME", length = 100)
	public String getAreaOrPointName() {
		return this.areaOrPointName;
	}

	public void setAreaOrPointName(String areaOrPointName) {
		this.areaOrPointName = areaOrPointName;
	}

	/**
	 * Unlike the String areaProperty of the sibling entities, the business data property here is
	 * numeric.
	 */
	@Column(name = "BUSINESS_DATA_PROPERTY", precision = 22, scale = 0)
	public Integer getBusinessDataProperty() {
		return this.businessDataProperty;
	}

	public void setBusinessDataProperty(Integer businessDataProperty) {
		this.businessDataProperty = businessDataProperty;
	}

	/**
	 * Uses the Hibernate Spatial type to map the JTS Geometry onto the AREA_RANGE spatial column.
	 */
	@Type(type = "org.hibernate.spatial.GeometryType")
	@Column(name = "AREA_RANGE")
	public Geometry getAreaRange() {
		return this.areaRange;
	}

	public void setAreaRange(Geometry areaRange) {
		this.areaRange = areaRange;
	}

	@Column(name = "AREA_GRAPH_TYPE", precision = 22, scale = 0)
	public Integer getAreaGraphType() {
		return this.areaGraphType;
	}

	public void setAreaGraphType(Integer AreaGraphType) {
		this.areaGraphType = AreaGraphType;
	}

	@Column(name = "BUSINESS_POINT_ID", precision = 22, scale = 0)
	public Integer getBusinessPointId() {
		return this.businessPointId;
	}

	public void setBusinessPointId(Integer businessPointId) {
		this.businessPointId = businessPointId;
	}

	/**
	 * Long-typed like stopTime below, while the ids in this class are Integer.
	 */
	@Column(name = "BUSINESS_POINT_RADIUS", precision = 22, scale = 0)
	public Long getBusinessPointRadius() {
		return this.businessPointRadius;
	}

	public void setBusinessPointRadius(Long businessPointRadius) {
		this.businessPointRadius = businessPointRadius;
	}

	@Column(name = "STOP_TIME", precision = 22, scale = 0)
	public Long getStopTime() {
		return this.stopTime;
	}

	public void setStopTime(Long stopTime) {
		this.stopTime = stopTime;
	}

	@Column(name = "REMARK", length = 500)
	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * POLYGONID is nullable and is set only through this setter, since no constructor takes it.
	 */
	@Column(name = "POLYGONID", nullable = true)
	public Integer getPolygonId() {
		return polygonId;
	}

	public void setPolygonId(Integer polygonId) {
		this.polygonId = polygonId;
	}

}
