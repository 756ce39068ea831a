/*
 * Serializable bean for one user: codes, name, type, status, contact details, user id and
 * organisation id and name. It has no behavior beyond accessors and keeps identity equality, so
 * two loads of one user are different objects to equals.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;

/**
 * User record, value of USER_CACHE; filled by Object2UserInfo.
 */
public class SUserInfo implements Serializable {

	/**
	 * Fixed value for compatible deserialization.
	 */
	private static final long serialVersionUID = 1L;

	private String userCode;
	private String usererpCode;
	private String orgCode;
	private String gerpCode;
	private String userName;
	/**
	 * userType and status are boxed and may be null, so compare them with equals rather than
	 * unboxing them.
	 */
	private Integer userType;
	private Integer status;
	private String phone;
	private String mobilephone;
	private String email;
	private Integer userId;
	/**
	 * orgId is a Long, the same type as SOrgInfo.orgId, so the two can be compared directly with
	 * Long.equals.
	 */
	private Long orgId;
	private String orgName;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUsererpCode() {
		return usererpCode;
	}

	public void setUsererpCode(String usererpCode) {
		this.usererpCode = usererpCode;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getGerpCode() {
		return gerpCode;
	}

	public void setGerpCode(String gerpCode) {
		this.gerpCode = gerpCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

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

	/**
	 * userId is an Integer while orgId is a Long. Do not compare one against the other with
	 * equals, which is always false across the two types.
	 */
	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
}
