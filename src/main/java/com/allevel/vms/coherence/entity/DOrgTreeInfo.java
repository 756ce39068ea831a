/*
 * Serializable per-organisation vehicle status counts with the organisation's name; each count is
 * set on its own and nothing here derives one from another.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;

/**
 * 组织机构车辆状态统计（缓存 vms_wy_cahce_orgstatic 的值，key 为组织机构编码）
 */
public class DOrgTreeInfo implements Serializable {

	private static final long serialVersionUID = 3349618530972611175L;

	/**
	 * 组织机构编码
	 */
	private String orgCode;
	/**
	 * 组织机构名称
	 */
	private String orgName;
	/**
	 * 车辆总数
	 */
	private int total;
	/**
	 * 在线数（行驶+停车）
	 */
	private int online;
	/**
	 * 行驶数
	 */
	private int running;
	/**
	 * 停车数
	 */
	private int stopped;
	/**
	 * 离线数
	 */
	private int offline;
	/**
	 * 未使用数
	 */
	private int unUsed;

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * total is stored as given and is not derived from the other counts.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * online is not computed: after setRunning(3) and setStopped(2) it stays 0 until setOnline(5)
	 * is called, so whoever fills the counts has to keep it equal to running plus stopped.
	 */
	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public int getRunning() {
		return running;
	}

	public void setRunning(int running) {
		this.running = running;
	}

	public int getStopped() {
		return stopped;
	}

	public void setStopped(int stopped) {
		this.stopped = stopped;
	}

	public int getOffline() {
		return offline;
	}

	public void setOffline(int offline) {
		this.offline = offline;
	}

	public int getUnUsed() {
		return unUsed;
	}

	public void setUnUsed(int unUsed) {
		this.unUsed = unUsed;
	}

	/**
	 * Prints the name and all seven counts, which makes a mismatch between online and running plus
	 * stopped visible in logs.
	 */
	@Override
	public String toString() {
		return "DOrgTreeInfo [orgCode=" + orgCode + ", orgName=" + orgName + ", total=" + total + ", online=" + online
				+ ", running=" + running + ", stopped=" + stopped + ", offline=" + offline + ", unUsed=" + unUsed + "]";
	}
}
