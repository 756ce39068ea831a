/*
 * Serializable holder for one alarm-handling workflow: a level count kept as text, the owning
 * organisation code, and two per-level arrays. It only stores values, and nothing here checks that
 * details, levelTime and totalLevel agree in length or count.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;

/**
 * 报警处置流程（缓存 vms_wy_cahce_workflow 的值，key 为流程所属组织机构编码）
 */
public class AlarmFlowCache implements Serializable {

	private static final long serialVersionUID = 5530274412076189382L;

	/**
	 * 流程总级别
	 */
	private String totalLevel;
	/**
	 * 流程所属组织机构编码
	 */
	private String orgFlow;
	/**
	 * 各级别的处置机构，下标为级别-1，逗号分隔的机构编码
	 */
	private String[] details;
	/**
	 * 各级别的处理时间
	 */
	private long[] levelTime;

	public String getTotalLevel() {
		return totalLevel;
	}

	public void setTotalLevel(String totalLevel) {
		this.totalLevel = totalLevel;
	}

	public String getOrgFlow() {
		return orgFlow;
	}

	public void setOrgFlow(String orgFlow) {
		this.orgFlow = orgFlow;
	}

	/**
	 * Hands out the stored array itself, so a caller that writes into it changes this cached
	 * object.
	 */
	public String[] getDetails() {
		return details;
	}

	public void setDetails(String[] details) {
		this.details = details;
	}

	public long[] getLevelTime() {
		return levelTime;
	}

	public void setLevelTime(long[] levelTime) {
		this.levelTime = levelTime;
	}
}
