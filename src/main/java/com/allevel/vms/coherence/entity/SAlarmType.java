/*
 * Serializable bean for one alarm type: id, name, description and sort number, with no behavior
 * beyond accessors.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;

/**
 * Alarm type, value of vms_wy_cahce_alarmType (A_ALARMTYPE).
 */
public class SAlarmType implements Serializable {

	/**
	 * Fixed value, so cached entries stay readable after compatible class edits.
	 */
	private static final long serialVersionUID = 1L;

	private Integer alarmTypeId;
	private String alarmTypeName;
	private String alarmTypeDesc;
	private Integer orderNumber;

	public Integer getAlarmTypeId() {
		return alarmTypeId;
	}

	public void setAlarmTypeId(Integer alarmTypeId) {
		this.alarmTypeId = alarmTypeId;
	}

	public String getAlarmTypeName() {
		return alarmTypeName;
	}

	public void setAlarmTypeName(String alarmTypeName) {
		this.alarmTypeName = alarmTypeName;
	}

	public String getAlarmTypeDesc() {
		return alarmTypeDesc;
	}

	public void setAlarmTypeDesc(String alarmTypeDesc) {
		this.alarmTypeDesc = alarmTypeDesc;
	}

	/**
	 * orderNumber is boxed and may be null. Sorting by unboxing it throws NullPointerException for
	 * such rows, so use a null-aware comparator.
	 */
	public Integer getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(Integer orderNumber) {
		this.orderNumber = orderNumber;
	}
}
