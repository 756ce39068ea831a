/*
 * Serializable holder for one stop condition: an id, a speed and a time. Speed and time are kept
 * as text, and nothing here parses, checks or links them, so their format and units are set by
 * whoever fills and reads the object.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;

/**
 * @description   停留条件参数
 */
public class StopCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer stopConditionId;
	/**
	 * Held as a String, not a number, so converting it, and failing on empty or malformed text, is
	 * left to the caller.
	 */
	private String stopConditionSpeed;
	private String stopConditionTime;

	public Integer getStopConditionId() {
		return stopConditionId;
	}

	public void setStopConditionId(Integer stopConditionId) {
		this.stopConditionId = stopConditionId;
	}

	public String getStopConditionSpeed() {
		return stopConditionSpeed;
	}

	public void setStopConditionSpeed(String stopConditionSpeed) {
		this.stopConditionSpeed = stopConditionSpeed;
	}

	public String getStopConditionTime() {
		return stopConditionTime;
	}

	public void setStopConditionTime(String stopConditionTime) {
		this.stopConditionTime = stopConditionTime;
	}
}
