/*
 * Serializable bean for one system function entry: id, name, URL, parent id and several numeric
 * markers, all numbers held as BigDecimal. It has no behavior beyond accessors.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * System function entry, value of vms_wy_cahce_sysFunction (B_SYSFUNCTION).
 */
public class SSysFunction implements Serializable {

	/**
	 * Fixed value for compatible deserialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every numeric column here is a BigDecimal. BigDecimal.equals also compares scale, so 1 and
	 * 1.0 are unequal; use compareTo(...) == 0 when matching ids or flags.
	 */
	private BigDecimal functionId;
	private String functionName;
	private String url;
	private BigDecimal fFunctionId;
	private BigDecimal operation;
	private BigDecimal isLog;
	private BigDecimal isSon;

	public BigDecimal getFunctionId() {
		return functionId;
	}

	public void setFunctionId(BigDecimal functionId) {
		this.functionId = functionId;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The lowercase f after get keeps the bean property name as fFunctionId, matching the field.
	 */
	public BigDecimal getfFunctionId() {
		return fFunctionId;
	}

	public void setfFunctionId(BigDecimal fFunctionId) {
		this.fFunctionId = fFunctionId;
	}

	public BigDecimal getOperation() {
		return operation;
	}

	public void setOperation(BigDecimal operation) {
		this.operation = operation;
	}

	public BigDecimal getIsLog() {
		return isLog;
	}

	public void setIsLog(BigDecimal isLog) {
		this.isLog = isLog;
	}

	public BigDecimal getIsSon() {
		return isSon;
	}

	public void setIsSon(BigDecimal isSon) {
		this.isSon = isSon;
	}
}
