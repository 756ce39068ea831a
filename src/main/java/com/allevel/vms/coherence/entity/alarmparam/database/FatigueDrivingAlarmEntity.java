/*
 * Maps one row of B_FATIGUE_DRIVING_ALARM_PARAM to a JPA entity. It holds the maxLastTime,
 * maxLastKm and minRestTime limits, together with a target scope made of the effect enum,
 * organisation code, vehicle id and vehicle type. Annotations on the getters give property access,
 * so each getter and setter pair must stay matched. Unlike the other entities shown, its key comes
 * from a database sequence rather than from the caller.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import com.allevel.vms.coherence.entity.alarmparam.EfectObjectEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 疲劳驾驶预警实体
 * 
 * 
 */
@Entity
@Table(name = "B_FATIGUE_DRIVING_ALARM_PARAM")
public class FatigueDrivingAlarmEntity implements Serializable {

	/**
	 * Fixed stream version; changing it breaks deserialization of instances written under the
	 * current value.
	 */
	private static final long serialVersionUID = 6744392049652502168L;

	private Integer fatigueDrivingAlarmParamId;

	private EfectObjectEnum efectObject;

	private String orgCode;

	private Integer vehicleId;

	private Integer vehicleType;

	private Long maxLastTime;

	private Long maxLastKm;

	private Long minRestTime;

	private String remark;

	public FatigueDrivingAlarmEntity() {
	}

	public FatigueDrivingAlarmEntity(Integer fatigueDrivingAlarmParamId) {
		this.fatigueDrivingAlarmParamId = fatigueDrivingAlarmParamId;
	}

	/**
	 * When creating a new row, pass a null id so that the sequence assigns the key on persist. A
	 * non-null id only makes sense for an instance that stands for an existing row.
	 */
	public FatigueDrivingAlarmEntity(Integer fatigueDrivingAlarmParamId, EfectObjectEnum efectObject, String orgCode, Integer vehicleId, Integer vehicleType, Long maxLastTime, Long maxLastKm, Long minRestTime,
			String remark) {
		this.fatigueDrivingAlarmParamId = fatigueDrivingAlarmParamId;
		this.efectObject = efectObject;
		this.orgCode = orgCode;
		this.vehicleId = vehicleId;
		this.vehicleType = vehicleType;
		this.maxLastTime = maxLastTime;
		this.maxLastKm = maxLastKm;
		this.minRestTime = minRestTime;
		this.remark = remark;
	}

	/**
	 * SEQUENCE without a named generator leaves the choice of sequence to the provider's default.
	 * The generated value is set back through setFatigueDrivingAlarmParamId during persist.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	@Column(name = "FATIGUE_DRIVING_ALARM_PARAM_ID", unique = true, nullable = false, precision = 0)
	public Integer getFatigueDrivingAlarmParamId() {
		return this.fatigueDrivingAlarmParamId;
	}

	public void setFatigueDrivingAlarmParamId(Integer fatigueDrivingAlarmParamId) {
		this.fatigueDrivingAlarmParamId = fatigueDrivingAlarmParamId;
	}

	/**
	 * ORDINAL stores the constant's position, so EfectObjectEnum constants must keep their order
	 * for existing rows to read back the same value.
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

	@Column(name = "VEHICLE_TYPE", precision = 0)
	public Integer getVehicleType() {
		return this.vehicleType;
	}

	public void setVehicleType(Integer vehicleType) {
		this.vehicleType = vehicleType;
	}

	@Column(name = "MAX_LAST_TIME", precision = 0)
	public Long getMaxLastTime() {
		return this.maxLastTime;
	}

	public void setMaxLastTime(Long maxLastTime) {
		this.maxLastTime = maxLastTime;
	}

	@Column(name = "MAX_LAST_KM", precision = 0)
	public Long getMaxLastKm() {
		return this.maxLastKm;
	}

	public void setMaxLastKm(Long maxLastKm) {
		this.maxLastKm = maxLastKm;
	}

	/**
	 * minRestTime is a nullable Long, so callers must check for null before unboxing it to compare
	 * against a rest period.
	 */
	@Column(name = "MIN_REST_TIME", precision = 0)
	public Long getMinRestTime() {
		return this.minRestTime;
	}

	public void setMinRestTime(Long minRestTime) {
		this.minRestTime = minRestTime;
	}

	@Column(name = "REMARK", length = 500)
	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
