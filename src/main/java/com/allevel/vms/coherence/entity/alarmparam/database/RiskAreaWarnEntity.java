/*
 * Maps a row of B_RISK_AREA_WARN_PARAM onto a serializable JPA entity describing a risk area: its
 * name, type and shape, the warning range around it, and the organisation, vehicle or vehicle type
 * it applies to. The mapping annotations sit on the getters, so the provider moves state through
 * each getter and setter pair. The shape uses the Hibernate Spatial geometry type. The full
 * constructor fills every property except polygonId, which only setPolygonId assigns.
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

@Entity
@Table(name = "B_RISK_AREA_WARN_PARAM")
public class RiskAreaWarnEntity implements Serializable
{

	/**
	 * This value is part of the serialized form; changing it stops older serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = -6893951622075145646L;
	private Integer riskAreaWarnParamId;
	private String areaName;
	private String areaType;
	private Integer areaGraphType;
	private String areaProperty;
	private EfectObjectEnum efectObject;
	private String orgCode;
	private Integer vehicleId;
	private Integer vehicleType;
	private Geometry areaRange;
	private Long warnRange;
	private String remark;
	/**
	 * Not a constructor argument; it stays null unless setPolygonId is called.
	 */
	private Integer polygonId;

	// Constructors

	/** default constructor */
	public RiskAreaWarnEntity()
	{
	}

	/** minimal constructor */
	public RiskAreaWarnEntity(Integer riskAreaWarnParamId)
	{
		// Every property besides the key stays null.
		this.riskAreaWarnParamId = riskAreaWarnParamId;
	}

	/** full constructor */
	public RiskAreaWarnEntity(Integer riskAreaWarnParamId, String areaName, String areaType, Integer areaGraphType,
			String areaProperty, EfectObjectEnum efectObject, String orgCode, Integer vehicleId, Integer vehicleType,
			Geometry areaRange, Long warnRange, String remark)
	{
		this.riskAreaWarnParamId = riskAreaWarnParamId;
		this.areaName = areaName;
		this.areaType = areaType;
		this.areaGraphType = areaGraphType;
		this.areaProperty = areaProperty;
		this.efectObject = efectObject;
		this.orgCode = orgCode;
		this.vehicleId = vehicleId;
		this.vehicleType = vehicleType;
		this.areaRange = areaRange;
		this.warnRange = warnRange;
		this.remark = remark;
	}

	// Property accessors
	@Id
	@Column(name = "RISK_AREA_WARN_PARAM_ID", unique = true, nullable = false, precision = 22, scale = 0)
	public Integer getRiskAreaWarnParamId()
	{
		return this.riskAreaWarnParamId;
	}

	/**
	 * No generator is declared, so the key must be set here or through a constructor before
	 * persisting; the provider also calls this setter when it loads a row.
	 */
	public void setRiskAreaWarnParamId(Integer riskAreaWarnParamId)
	{
		this.riskAreaWarnParamId = riskAreaWarnParamId;
	}
	
	@Column(name = "AREA_NAME", length = 100)
	public String getAreaName()
	{
		return this.areaName;
	}

	public void setAreaName(String areaName)
	{
		this.areaName = areaName;
	}

	@Column(name = "AREA_TYPE", length = 50)
	public String getAreaType()
	{
		return this.areaType;
	}

	public void setAreaType(String areaType)
	{
		this.areaType = areaType;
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

	@Column(name = "AREA_PROPERTY", length = 50)
	public String getAreaProperty()
	{
		return this.areaProperty;
	}

	public void setAreaProperty(String areaProperty)
	{
		this.areaProperty = areaProperty;
	}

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

	@Column(name = "VEHICLE_TYPE", precision = 22, scale = 0)
	public Integer getVehicleType()
	{
		return this.vehicleType;
	}

	public void setVehicleType(Integer vehicleType)
	{
		this.vehicleType = vehicleType;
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

	@Column(name = "WARN_RANGE", precision = 22, scale = 0)
	public Long getWarnRange()
	{
		return this.warnRange;
	}

	public void setWarnRange(Long warnRange)
	{
		this.warnRange = warnRange;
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

	/**
	 * nullable = true is also the JPA default; a null polygonId is persisted as a database null.
	 */
	@Column(name = "POLYGON_ID", nullable = true)
	public Integer getPolygonId()
	{
		return polygonId;
	}

	public void setPolygonId(Integer polygonId)
	{
		this.polygonId = polygonId;
	}
}
