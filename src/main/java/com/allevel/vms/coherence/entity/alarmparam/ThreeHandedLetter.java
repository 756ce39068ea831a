/*
 * Serializable link between a vehicle id and a named period with begin and end dates. No member
 * checks that begin comes before end, or that either date is set.
 */
package com.allevel.vms.coherence.entity.alarmparam;

import java.io.Serializable;
import java.util.Date;

/**
 * @description   三停信息（车辆与三停统计单的对应）
 */
public class ThreeHandedLetter implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer threeHandedLetterId;
	private Integer vehicleId;
	private String threeName;
	/**
	 * The getter returns the stored Date object itself, so a caller that changes that object also
	 * changes this one.
	 */
	private Date beginDate;
	private Date endDate;

	public Integer getThreeHandedLetterId() {
		return threeHandedLetterId;
	}

	public void setThreeHandedLetterId(Integer threeHandedLetterId) {
		this.threeHandedLetterId = threeHandedLetterId;
	}

	public Integer getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getThreeName() {
		return threeName;
	}

	public void setThreeName(String threeName) {
		this.threeName = threeName;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
