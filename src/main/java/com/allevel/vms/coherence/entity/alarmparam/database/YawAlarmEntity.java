/*
 * JPA entity mapped to table B_YAW_ALARM_PARAM, where each row holds one yaw-distance alarm
 * setting: the object it applies to (an enum, plus an org code or vehicle id), a road given by
 * name, geometry and polygon id, the threshold distance and a remark. The mapping annotations sit
 * on the getters rather than the fields, so JPA uses property access and reads and writes each
 * column through the matching getter and setter. The road geometry is stored through the Hibernate
 * Spatial geometry type.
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
 * 单条报警偏移距离数据库数据实体
 * 
 */
@Entity
@Table(name = "B_YAW_ALARM_PARAM")
public class YawAlarmEntity implements Serializable {

	private static final long serialVersionUID = 2697032962430527105L;
	//主键ID
	private Integer yawAlarmParamId;
	//作用对象
	private EfectObjectEnum efectObject;
	//部门ID
	private String orgCode;
	//车辆ID
	private Integer vehicleId;
	//道路名称
	private String roadName;
	//道路范围
	private Geometry roadRange;
	//报警阈值
	private Long yawDistance;
	//备注
	private String remark;
	
	//道路ID
	private Integer  polygonId;

	public YawAlarmEntity() {
		super();
	}

	public YawAlarmEntity(Integer yawAlarmParamId) {
		super();
		this.yawAlarmParamId = yawAlarmParamId;
	}

	/**
	 * Sets every field except polygonId, which stays null until setPolygonId is called.
	 */
	public YawAlarmEntity(Integer yawAlarmParamId, EfectObjectEnum efectObject, String orgCode, Integer vehicleId, String roadName, Geometry roadRange,
			Long yawDistance, String remark) {
		super();
		this.yawAlarmParamId = yawAlarmParamId;
		this.efectObject = efectObject;
		this.orgCode = orgCode;
		this.vehicleId = vehicleId;
		this.roadName = roadName;
		this.roadRange = roadRange;
		this.yawDistance = yawDistance;
		this.remark = remark;
	}

	/**
	 * Primary key; no generator is declared, so the caller must set the id before persisting.
	 */
	@Id
	@Column(name = "YAW_ALARM_PARAM_ID", unique = true, nullable = false, precision = 22, scale = 0)
	public Integer getYawAlarmParamId() {
		return yawAlarmParamId;
	}

	public void setYawAlarmParamId(Integer yawAlarmParamId) {
		this.yawAlarmParamId = yawAlarmParamId;
	}

	/**
	 * Stored as the enum's position rather than its name, so reordering or inserting
	 * EfectObjectEnum constants changes how existing rows are read back.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "EFECT_OBJECT", precision = 22, scale = 0)
	public EfectObjectEnum getEfectObject() {
		return efectObject;
	}

	public void setEfectObject(EfectObjectEnum efectObject) {
		this.efectObject = efectObject;
	}

	@Column(name = "ORG_CODE", length = 16)
	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	@Column(name = "VEHICLE_ID", precision = 22, scale = 0)
	public Integer getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	@Column(name = "ROAD_NAME", length = 100)
	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	/**
	 * The Hibernate Spatial type converts between the JTS Geometry and the database's spatial
	 * column.
	 */
	@Type(type="org.hibernate.spatial.GeometryType")
	@Column(name = "ROAD_RANGE")
	public Geometry getRoadRange() {
		return roadRange;
	}

	public void setRoadRange(Geometry geometry) {
		this.roadRange = geometry;
	}

	/**
	 * Threshold compared against the measured offset; its unit is not fixed by this class.
	 */
	@Column(name = "YAW_DISTANCE", precision = 22, scale = 0)
	public Long getYawDistance() {
		return yawDistance;
	}

	public void setYawDistance(Long yawDistance) {
		this.yawDistance = yawDistance;
	}

	@Column(name = "REMARK", length = 500)
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the polygonId
	 */
	@Column(name = "POLYGONID", nullable = true)
	public Integer getPolygonId() {
		return polygonId;
	}

	/**
	 * @param polygonId the polygonId to set
	 */
	public void setPolygonId(Integer polygonId) {
		this.polygonId = polygonId;
	}

	
}
