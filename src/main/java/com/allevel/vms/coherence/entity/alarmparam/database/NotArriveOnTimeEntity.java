/*
 * Maps one row of table B_NOT_ARRIVE_ON_TIME_PARAM onto a serializable JPA entity that holds an
 * arrival time together with the scope, organisation, vehicle, area and point it applies to. The
 * mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through each getter and setter pair rather than through the fields directly. The area shape is
 * stored through the Hibernate Spatial geometry type, and the scope enum is stored by its ordinal.
 * An instance can start empty, with only its key, or filled by the thirteen-argument constructor.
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
@Table(name = "B_NOT_ARRIVE_ON_TIME_PARAM")
public class NotArriveOnTimeEntity implements Serializable
{

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 2710072097712347813L;
	// Fields

	private Integer notArriveOnTimeParamId;
	/**
	 * Stored by ordinal (see getEfectObject), so the declaration order of EfectObjectEnum's
	 * constants is part of the persisted data.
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
	private Date arriveTime;
	private String remark;

	// Constructors

	/** default constructor */
	public NotArriveOnTimeEntity()
	{
	}

	/** minimal constructor */
	public NotArriveOnTimeEntity(Integer notArriveOnTimeParamId)
	{
		// Only the key is set; every other property stays null until its setter runs.
		this.notArriveOnTimeParamId = notArriveOnTimeParamId;
	}

	/** full constructor */
	public NotArriveOnTimeEntity(Integer notArriveOnTimeParamId, EfectObjectEnum efectObject, String orgCode,
			Integer vehicleId, String areaOrPointName, String businessDataType, Integer businessDataProperty,
			Geometry areaRange, Integer areaGraphType, Integer businessPointId, Long businessPointRadius, Date arriveTime,
			String remark)
	{
		// Arguments are assigned in declaration order, so positional callers must pass them in
		// exactly this sequence. Several neighbouring parameters share a type (Integer, String),
		// so a swap still compiles.
		this.notArriveOnTimeParamId = notArriveOnTimeParamId;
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
		this.arriveTime = arriveTime;
		this.remark = remark;
	}

	// Property accessors
	@Id
	@Column(name = "NOT_ARRIVE_ON_TIME_PARAM_ID", unique = true, nullable = false, precision = 22, scale = 0)
	public Integer getNotArriveOnTimeParamId()
	{
		return this.notArriveOnTimeParamId;
	}

	/**
	 * Under getter-based access, the provider also uses this setter to fill the key when it loads
	 * a row. No generator is declared, so the key must be assigned before the entity is persisted.
	 */
	public void setNotArriveOnTimeParamId(Integer notArriveOnTimeParamId)
	{
		this.notArriveOnTimeParamId = notArriveOnTimeParamId;
	}

	/**
	 * ORDINAL writes the constant's zero-based position, for example the first constant as 0 and
	 * the second as 1. Inserting or reordering constants would silently reinterpret existing rows.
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
	 * Hibernate Spatial converts between the JTS Geometry and the database's spatial column; the
	 * plain column annotation alone gives no mapping for this type.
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

	@Column(name = "BUSINESS_POINT_RADIUS", precision = 22, scale = 0)
	public Long getBusinessPointRadius()
	{
		return this.businessPointRadius;
	}

	public void setBusinessPointRadius(Long businessPointRadius)
	{
		this.businessPointRadius = businessPointRadius;
	}

	@Column(name = "ARRIVE_TIME", length = 7)
	public Date getArriveTime()
	{
		return this.arriveTime;
	}

	public void setArriveTime(Date arriveTime)
	{
		this.arriveTime = arriveTime;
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
