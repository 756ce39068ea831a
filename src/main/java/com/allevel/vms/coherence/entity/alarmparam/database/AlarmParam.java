/*
 * JPA entity mapped to table A_ALARM_PARAM: one row per parameter, a code with its text value,
 * keyed by ALARM_PARAM_ID. Mapping annotations sit on the getters, so the provider uses property
 * access and needs each getter/setter pair to stay matched.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 报警参数（按参数编码取值）
 */
@Entity
@Table(name = "A_ALARM_PARAM")
public class AlarmParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer alarmParamId;
	private String paramCode;
	private String paramValue;

	@Id
	@Column(name = "ALARM_PARAM_ID", unique = true, nullable = false)
	public Integer getAlarmParamId() {
		return this.alarmParamId;
	}

	public void setAlarmParamId(Integer alarmParamId) {
		this.alarmParamId = alarmParamId;
	}

	@Column(name = "PARAM_CODE")
	public String getParamCode() {
		return this.paramCode;
	}

	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}

	/**
	 * The value is always text; converting it to a number or flag is left to whoever reads it by
	 * code.
	 */
	@Column(name = "PARAM_VALUE")
	public String getParamValue() {
		return this.paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
