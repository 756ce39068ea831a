/*
 * Serializable bean for one driver: identity, contact details, organisation code, qualification
 * data, a status and a flag. Every numeric field is boxed and can hold null, and the class does
 * not override equals or hashCode, so two loads of the same driver compare as different objects.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;

/**
 * Driver record, value of static-vms-driverInfo; filled by Object2DriverInfo (DRIVER_ID is
 * selected twice and both columns map to driverId; flag is the blacklist 0/1).
 */
public class SDriverInfo implements Serializable {

	/**
	 * Fixed value, so cached driver records written earlier still deserialize after compatible
	 * edits.
	 */
	private static final long serialVersionUID = 1L;

	private Integer driverId;
	private Integer status;
	private String phone;
	private String mobilephone;
	private String email;
	private String driverName;
	private String orgCode;
	private String qualificationCode;
	private String qualificationOrg;
	private String driverIdcode;
	private Integer flag;

	public Integer getDriverId() {
		return driverId;
	}

	public void setDriverId(Integer driverId) {
		this.driverId = driverId;
	}

	/**
	 * status is boxed. A test such as status == 1 unboxes it and throws NullPointerException when
	 * the value is null.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getQualificationCode() {
		return qualificationCode;
	}

	public void setQualificationCode(String qualificationCode) {
		this.qualificationCode = qualificationCode;
	}

	public String getQualificationOrg() {
		return qualificationOrg;
	}

	public void setQualificationOrg(String qualificationOrg) {
		this.qualificationOrg = qualificationOrg;
	}

	public String getDriverIdcode() {
		return driverIdcode;
	}

	public void setDriverIdcode(String driverIdcode) {
		this.driverIdcode = driverIdcode;
	}

	/**
	 * Test it as Integer.valueOf(1).equals(flag), which is simply false for null. The form flag ==
	 * 1 unboxes and throws when flag is unset.
	 */
	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}
}
