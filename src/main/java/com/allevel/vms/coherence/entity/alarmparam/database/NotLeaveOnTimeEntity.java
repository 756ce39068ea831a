/*
 * Maps one row of table B_NOT_LEAVE_ON_TIME_PARAM onto a serializable JPA entity that holds a
 * leave time with the scope, organisation, vehicle, area and point it covers. Because @Id is
 * placed on a getter, the provider uses property access and moves state through the getter and
 * setter pairs. The area shape goes through the Hibernate Spatial geometry type, and the scope
 * enum is persisted by ordinal. Instances are built empty, with only the key, or through the full
 * constructor, whose arguments follow the field order.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import com.allevel.vms.coherence.entity.alarmparam.EfectObjectEnum;
import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "B_NOT_LEAVE_ON_TIME_PARAM")
public class NotLeaveOnTimeEntity implements Serializable
{

	/**
	 * This value is part of the serialized form; a new value breaks deserialization of instances
	 * written with the old one.
	 */
	private static final long serialVersionUID = 4850098337224681409L;
	// Fields

	private Integer notLeaveOnTimeParamId;
	/**
	 * Persisted by ordinal through the annotation on getEfectObject, so renumbering the enum's
	 * constants changes the meaning of stored values.
	 */
	private EfectObjectEnum efectObject;
	private String orgCode;
	private Integer vehicleId;
	private String areaOrPointName;
	private String businessDataType;
	private Integer businessDataProperty;
	private Geometry areaRange;
	private Integer areaGraphType;
	private Integer businessPointId;
	private Long businessPointRadius;
	private Date leaveTime;
	private String remark;

	// Constructors

	/** default constructor */
	public NotLeaveOnTimeEntity()
	{
	}

	/** minimal constructor */
	public NotLeaveOnTimeEntity(Integer notLeaveOnTimeParamId)
	{
		// Leaves all non-key properties null, and they are written as null if the entity is
		// persisted unchanged.
		this.notLeaveOnTimeParamId = notLeaveOnTimeParamId;
	}

	/** full constructor */
	public NotLeaveOnTimeEntity(Integer notLeaveOnTimeParamId, EfectObjectEnum efectObject, String orgCode,
			Integer vehicleId, String areaOrPointName, String businessDataType, Integer businessDataProperty,
			Geometry areaRange, Integer areaGraphType, Integer businessPointId, Long businessPointRadius, Date leaveTime,
			String remark)
	{
		// Each argument is copied into the field of the same name. Several neighbouring parameters
		// share a type, so swapped positional arguments compile without error.
		this.notLeaveOnTimeParamId = notLeaveOnTimeParamId;
		this.efectObject = efectObject;
		this.orgCode = orgCode;
		this.vehicleId = vehicleId;
		this.areaOrPointName = areaOrPointName;
		this.businessDataType = businessDataType;
		this.businessDataProperty = businessDataProperty;
		this.areaRange = areaRange;
		this.areaGraphType = areaGraphType;
		this.businessPointId = businessPointId;
		this.businessPointRadius = businessPointRadius;
		this.leaveTime = leaveTime;
		this.remark = remark;
	}

	// Property accessors
	@Id
	@Column(name = "NOT_LEAVE_ON_TIME_PARAM_ID", unique = true, nullable = false, precision = 22, scale = 0)
	public Integer getNotLeaveOnTimeParamId()
	{
		return this.notLeaveOnTimeParamId;
	}

	/**
	 * The provider also calls this when it loads a row. No generator is declared, so a key must be
	 * set before persisting, or Hibernate rejects the persist.
	 */
	public void setNotLeaveOnTimeParamId(Integer notLeaveOnTimeParamId)
	{
		this.notLeaveOnTimeParamId = notLeaveOnTimeParamId;
	}

	/**
	 * Stores the constant's position, for example 0 for the first constant and 1 for the second,
	 * not its name.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "EFECT_OBJECT", precision = 22, scale = 0)
	public EfectObjectEnum getEfectObject()
	{
		return this.efectObject;
	}

	public void setEfectObject(EfectObjectEnum efectObject)
	{
		this.efectObject = efectObject;
	}

	@Column(name = "ORG_CODE", length = 16)
	public String getOrgCode()
	{
		return this.orgCode;
	}

	public void setOrgCode(String orgCode)
	{
		this.orgCode = orgCode;
	}

	@Column(name = "VEHICLE_ID", precision = 22, scale = 0)
	public Integer getVehicleId()
	{
		return this.vehicleId;
	}

	public void setVehicleId(Integer vehicleId)
	{
		this.vehicleId = vehicleId;
	}

	@Column(name = "AREA_OR_POINT_NAME", length = 100)
	public String getAreaOrPointName()
	{
		return this.areaOrPointName;
	}

	public void setAreaOrPointName(String areaOrPointName)
	{
		this.areaOrPointName = areaOrPointName;
	}

	@Column(name = "BUSINESS_DATA_TYPE", length = 50)
	public String getBusinessDataType()
	{
		return this.businessDataType;
	}

	public void setBusinessDataType(String businessDataType)
	{
		this.businessDataType = businessDataType;
	}

	@Column(name = "BUSINESS_DATA_PROPERTY", precision = 22, scale = 0)
	public Integer getBusinessDataProperty()
	{
		return this.businessDataProperty;
	}

	public void setBusinessDataProperty(Integer businessDataProperty)
	{
		this.businessDataProperty = businessDataProperty;
	}

	/**
	 * Hibernate Spatial converts the JTS Geometry to and from the spatial AREA_RANGE column.
	 */
	@Type(type = "org.hibernate.spatial.GeometryType")
	@Column(name = "AREA_RANGE")
	public Geometry getAreaRange()
	{
		return this.areaRange;
	}

	public void setAreaRange(Geometry areaRange)
	{
		this.areaRange = areaRange;
	}

	@Column(name = "AREA_GRAPH_TYPE", precision = 22, scale = 0)
	public Integer getAreaGraphType()
	{
		return this.areaGraphType;
	}

	public void setAreaGraphType(Integer areaGraphType)
	{
		this.areaGraphType = areaGraphType;
	}

	@Column(name = "BUSINESS_POINT_ID", precision = 22, scale = 0)
	public Integer getBusinessPointId()
	{
		return this.businessPointId;
	}

	public void setBusinessPointId(Integer businessPointId)
	{
		this.businessPointId = businessPointId;
	}

	/**
	 * The radius is held as a Long; scale 0 keeps it as a whole number in the column.
	 */
	@Column(name = "BUSINESS_POINT_RADIUS", precision = 22, scale = 0)
	public Long getBusinessPointRadius()
	{
		return this.businessPointRadius;
	}

	public void setBusinessPointRadius(Long businessPointRadius)
	{
		this.businessPointRadius = businessPointRadius;
	}

	@Column(name = "LEAVE_TIME")
	public Date getLeaveTime()
	{
		return this.leaveTime;
	}

	public void setLeaveTime(Date leaveTime)
	{
		this.leaveTime = leaveTime;
	}

	@Column(name = "REMARK", length = 500)
	public String getRemark()
	{
		return this.remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

}
