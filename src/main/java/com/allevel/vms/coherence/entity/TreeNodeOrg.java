/*
 * Pairs an organisation code with lists of its vehicle ids and user codes, both created empty so a
 * new node is ready to fill.
 */
package com.allevel.vms.coherence.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织机构树的节点值：机构编码及本机构的车辆和用户
 */
public class TreeNodeOrg {

	/**
	 * 组织机构编码
	 */
	private String orgCode;
	/**
	 * 本机构的车辆id
	 */
	private List<Integer> vehicleIds = new ArrayList<Integer>();
	/**
	 * 本机构的用户编码
	 */
	private List<String> userCodes = new ArrayList<String>();

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public List<Integer> getVehicleIds() {
		return vehicleIds;
	}

	/**
	 * Stores the caller's list itself; passing null replaces the default empty list, and
	 * getVehicleIds then returns null.
	 */
	public void setVehicleIds(List<Integer> vehicleIds) {
		this.vehicleIds = vehicleIds;
	}

	public List<String> getUserCodes() {
		return userCodes;
	}

	public void setUserCodes(List<String> userCodes) {
		this.userCodes = userCodes;
	}
}
