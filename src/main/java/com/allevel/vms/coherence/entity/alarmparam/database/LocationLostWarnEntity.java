/*
 * Maps one row of B_LOCATION_LOST_WARN_PARAM to a JPA entity holding three Long limits:
 * detemineNumber, detemineTime and detemineDistance. Unlike the other warning entities, it has no
 * target scope fields. Mapping is by getter, and the key has no generator, so callers assign it.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 位置丢失预警参数实体
 * 
 * 
 */
@Entity
@Table(name = "B_LOCATION_LOST_WARN_PARAM")
public class LocationLostWarnEntity implements Serializable {

	/**
	 * Fixed stream version; changing it breaks deserialization of instances written under the
	 * current value.
	 */
	private static final long serialVersionUID = 8164957946136921587L;

	private Integer locationLostWarnParamId;

	private Long detemineNumber;

	private Long detemineTime;

	private Long detemineDistance;

	public LocationLostWarnEntity() {
	}

	public LocationLostWarnEntity(Integer locationLostWarnParamId) {
		this.locationLostWarnParamId = locationLostWarnParamId;
	}

	/**
	 * Sets all four columns; any limit may be null, since only the key column is declared
	 * non-null.
	 */
	public LocationLostWarnEntity(Integer locationLostWarnParamId, Long detemineNumber, Long detemineTime, Long detemineDistance) {
		this.locationLostWarnParamId = locationLostWarnParamId;
		this.detemineNumber = detemineNumber;
		this.detemineTime = detemineTime;
		this.detemineDistance = detemineDistance;
	}

	/**
	 * Assigned key: the caller supplies a unique, non-null value before persisting.
	 */
	@Id
	@Column(name = "LOCATION_LOST_WARN_PARAM_ID", unique = true, nullable = false, precision = 22, scale = 0)
	public Integer getLocationLostWarnParamId() {
		return this.locationLostWarnParamId;
	}

	public void setLocationLostWarnParamId(Integer locationLostWarnParamId) {
		this.locationLostWarnParamId = locationLostWarnParamId;
	}

	@Column(name = "DETEMINE_NUMBER", precision = 22, scale = 0)
	public Long getDetemineNumber() {
		return this.detemineNumber;
	}

	public void setDetemineNumber(Long detemineNumber) {
		this.detemineNumber = detemineNumber;
	}

	@Column(name = "DETEMINE_TIME", length = 100)
	public Long getDetemineTime() {
		return this.detemineTime;
	}

	public void setDetemineTime(Long detemineTime) {
		this.detemineTime = detemineTime;
	}

	@Column(name = "DETEMINE_DISTANCE", precision = 10)
	public Long getDetemineDistance() {
		return this.detemineDistance;
	}

	public void setDetemineDistance(Long detemineDistance) {
		this.detemineDistance = detemineDistance;
	}

}
