/*
 * Serializable bean for one superior platform: where it is reached, the login data, a status, the
 * local address, an access code and the set of vehicle ids attached to it. The id set has no
 * initializer and stays null until setVehicleIdList runs. After that, getter and setter share that
 * one set object with the caller.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;
import java.util.HashSet;

/**
 * Superior (809) platform config, value of vms_wy_cahce_upperlist; filled by
 * Object2SUpPlateformConfig, vehicleIdList by InitReconfig.
 */
public class SUpPlateformConfig implements Serializable {

	/**
	 * HashSet is itself serializable, so the id set travels with the config when the value is
	 * serialized.
	 */
	private static final long serialVersionUID = 1L;

	private Integer plateformId;
	private String plateformName;
	private String upperIp;
	private Integer upperPort;
	private String user;
	private String password;
	private Integer status;
	private String localIp;
	private Integer localPort;
	private String accessCode;
	/**
	 * Despite the name, this is a set. Ids are unique and unordered, adding one twice has no
	 * effect, and contains is constant time on average.
	 */
	private HashSet<Integer> vehicleIdList;

	public Integer getPlateformId() {
		return plateformId;
	}

	public void setPlateformId(Integer plateformId) {
		this.plateformId = plateformId;
	}

	public String getPlateformName() {
		return plateformName;
	}

	public void setPlateformName(String plateformName) {
		this.plateformName = plateformName;
	}

	public String getUpperIp() {
		return upperIp;
	}

	public void setUpperIp(String upperIp) {
		this.upperIp = upperIp;
	}

	public Integer getUpperPort() {
		return upperPort;
	}

	public void setUpperPort(Integer upperPort) {
		this.upperPort = upperPort;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getLocalIp() {
		return localIp;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public Integer getLocalPort() {
		return localPort;
	}

	public void setLocalPort(Integer localPort) {
		this.localPort = localPort;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	/**
	 * This returns the held set itself. Adding or removing ids through it changes this config, and
	 * changing the set while another thread iterates it can throw ConcurrentModificationException.
	 */
	public HashSet<Integer> getVehicleIdList() {
		return vehicleIdList;
	}

	/**
	 * The given set is stored as is, with no copy, and null is accepted.
	 */
	public void setVehicleIdList(HashSet<Integer> vehicleIdList) {
		this.vehicleIdList = vehicleIdList;
	}
}
