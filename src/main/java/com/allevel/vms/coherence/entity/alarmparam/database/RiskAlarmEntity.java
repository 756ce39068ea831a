/*
 * Maps a row of A_RISK_ALARM_PARAM to a serializable entity that pairs a typed, named integer
 * setting with its default value, with the mapping declared on the getters.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "A_RISK_ALARM_PARAM")
public class RiskAlarmEntity implements Serializable
{
	/**
	 * Changing this value breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = -7145396182210197771L;
	private Integer alarmParamId;
	private String paramType;
	private String paramName;
	private Integer paramValue;
	private Integer defaultValue;

	public RiskAlarmEntity()
	{
	}

	public RiskAlarmEntity(Integer alarmParamId)
	{

		this.alarmParamId = alarmParamId;
	}

	/**
	 * super() only runs Object's constructor; unlike the single-argument form, this constructor
	 * sets every column.
	 */
	public RiskAlarmEntity(Integer alarmParamId, String paramType, String paramName, Integer paramValue, Integer defaultValue) {
		super();
		this.alarmParamId = alarmParamId;
		this.paramType = paramType;
		this.paramName = paramName;
		this.paramValue = paramValue;
		this.defaultValue = defaultValue;
	}

	/**
	 * No generator is declared, so alarmParamId must be assigned before the entity is persisted.
	 */
	@Id
	@Column(name = "ALARM_PARAM_ID", unique = true, nullable = false, precision = 38, scale = 0)
	public Integer getAlarmParamId()
	{
		return this.alarmParamId;
	}

	public void setAlarmParamId(Integer alarmParamId)
	{
		this.alarmParamId = alarmParamId;
	}

	@Column(name = "PARAM_TYPE", nullable = true)
	public String getParamType()
	{
		return paramType;
	}

	public void setParamType(String paramType)
	{
		this.paramType = paramType;
	}

	@Column(name = "PARAM_NAME", nullable = true)
	public String getParamName()
	{
		return paramName;
	}

	public void setParamName(String paramName)
	{
		this.paramName = paramName;
	}

	/**
	 * nullable = true is the JPA default, so a row may lack a value, and this getter then returns
	 * null.
	 */
	@Column(name = "PARAM_VALUE", nullable = true)
	public Integer getParamValue()
	{
		return paramValue;
	}

	public void setParamValue(Integer paramValue)
	{
		this.paramValue = paramValue;
	}

	/**
	 * Column D_VALUE is exposed as defaultValue; queries written against the entity use the
	 * property name.
	 */
	@Column(name = "D_VALUE", nullable = true)
	public Integer getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(Integer defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	
}
