/*
 * JPA entity for table B_VEHICLE_STATI_LIST: a statistics list with a name and a begin/end time,
 * keyed by THREE_STATI_ID. Mapping annotations are on the getters, so access is by property. It
 * has the same name and time-span fields as ThreeHandedLetter, but nothing here copies between the
 * two.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 三停统计单（名称与起止时间）
 */
@Entity
@Table(name = "B_VEHICLE_STATI_LIST")
public class BehicleStatiList implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer threeStatiId;
	private String threeName;
	/**
	 * Both times are mutable Dates returned as stored, and nothing orders them; a list whose begin
	 * is after its end is accepted.
	 */
	private Date beginTime;
	private Date endTime;

	@Id
	@Column(name = "THREE_STATI_ID", unique = true, nullable = false)
	public Integer getThreeStatiId() {
		return this.threeStatiId;
	}

	public void setThreeStatiId(Integer threeStatiId) {
		this.threeStatiId = threeStatiId;
	}

	@Column(name = "THREE_NAME")
	public String getThreeName() {
		return this.threeName;
	}

	public void setThreeName(String threeName) {
		this.threeName = threeName;
	}

	@Column(name = "BEGIN_TIME")
	public Date getBeginTime() {
		return this.beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	@Column(name = "END_TIME")
	public Date getEndTime() {
		return this.endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
