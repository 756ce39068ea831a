/*
 * Groups three Long thresholds, detemineNumber, detemineTime and detemineDistance, under one id.
 * Unlike its sibling rule classes it has no efectObject, orgCode or vehicleId field, so it names
 * no target of its own; every field starts as null.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;

/**
 * @description   终端失去定位预警参数
 */
public class LocationLostWarnParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer locationLostWarnParamId;
	/**
	 * Each threshold is a Long and stays null until set.
	 */
	private Long detemineNumber;
	private Long detemineTime;
	private Long detemineDistance;

	public Integer getLocationLostWarnParamId() {
		return locationLostWarnParamId;
	}

	public void setLocationLostWarnParamId(Integer locationLostWarnParamId) {
		this.locationLostWarnParamId = locationLostWarnParamId;
	}

	public Long getDetemineNumber() {
		return detemineNumber;
	}

	public void setDetemineNumber(Long detemineNumber) {
		this.detemineNumber = detemineNumber;
	}

	public Long getDetemineTime() {
		return detemineTime;
	}

	public void setDetemineTime(Long detemineTime) {
		this.detemineTime = detemineTime;
	}

	public Long getDetemineDistance() {
		return detemineDistance;
	}

	public void setDetemineDistance(Long detemineDistance) {
		this.detemineDistance = detemineDistance;
	}
}
