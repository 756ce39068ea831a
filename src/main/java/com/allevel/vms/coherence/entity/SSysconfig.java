/*
 * Serializable bean for one configuration entry: its name, group, value, comment, record time and
 * id. The value is kept as text, so any numeric or boolean setting has to be parsed by whoever
 * reads it.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * System configuration entry, value of vms_wy_cahce_sysconfig (B_SYS_CONFIGURE).
 */
public class SSysconfig implements Serializable {

	/**
	 * Fixed value for compatible deserialization.
	 */
	private static final long serialVersionUID = 1L;

	private Timestamp recordTime;
	private String configGroup;
	private String configComment;
	private String configValue;
	private String configName;
	private Integer sysConfigureId;

	/**
	 * This returns the stored Timestamp itself, with no copy made here.
	 */
	public Timestamp getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(Timestamp recordTime) {
		this.recordTime = recordTime;
	}

	public String getConfigGroup() {
		return configGroup;
	}

	public void setConfigGroup(String configGroup) {
		this.configGroup = configGroup;
	}

	public String getConfigComment() {
		return configComment;
	}

	public void setConfigComment(String configComment) {
		this.configComment = configComment;
	}

	public String getConfigValue() {
		return configValue;
	}

	public void setConfigValue(String configValue) {
		this.configValue = configValue;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	/**
	 * sysConfigureId is boxed and is null on an entry that never had it set.
	 */
	public Integer getSysConfigureId() {
		return sysConfigureId;
	}

	public void setSysConfigureId(Integer sysConfigureId) {
		this.sysConfigureId = sysConfigureId;
	}
}
