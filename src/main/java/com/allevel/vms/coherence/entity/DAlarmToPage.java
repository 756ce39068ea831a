/*
 * Serializable value object that pairs an organisation code with a sorted alarm map; it holds data
 * and does no work.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * 推送到页面的机构报警列表（缓存 vms_wy_cahce_alarmToPage 的值，key 为组织机构编码）
 */
public class DAlarmToPage implements Serializable {

	private static final long serialVersionUID = -1875530948271603446L;

	/**
	 * 组织机构编码
	 */
	private String orgCode;
	/**
	 * 报警编号 -> 报警 JSON
	 */
	private TreeMap<String, String> alarmMap;

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	/**
	 * TreeMap orders keys as strings, so alarm numbers sort by character: "10" comes before "9".
	 */
	public TreeMap<String, String> getAlarmMap() {
		return alarmMap;
	}

	public void setAlarmMap(TreeMap<String, String> alarmMap) {
		this.alarmMap = alarmMap;
	}
}
