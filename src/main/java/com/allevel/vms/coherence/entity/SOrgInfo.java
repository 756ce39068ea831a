/*
 * Serializable bean for one organisation: code, name, ids, contact person, address and
 * coordinates, plus a hide marker. It has no behavior beyond accessors and keeps identity
 * equality.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;

/**
 * Organisation record, value of vms_wy_cahce_org; filled by Object2OrgInfo.
 */
public class SOrgInfo implements Serializable {

	/**
	 * Fixed value for compatible deserialization of cached records.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	private Integer cityId;
	private String contacter;
	private String gerpCode;
	private Integer indexId;
	private Double lat;
	private Double lon;
	private String orgCode;
	private Long orgId;
	private String orgName;
	private Integer isHide;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public String getContacter() {
		return contacter;
	}

	public void setContacter(String contacter) {
		this.contacter = contacter;
	}

	public String getGerpCode() {
		return gerpCode;
	}

	public void setGerpCode(String gerpCode) {
		this.gerpCode = gerpCode;
	}

	public Integer getIndexId() {
		return indexId;
	}

	public void setIndexId(Integer indexId) {
		this.indexId = indexId;
	}

	/**
	 * lat and lon are boxed Doubles, so an organisation without coordinates can hold null. Check
	 * for null before using them in double arithmetic.
	 */
	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	/**
	 * orgId is a Long while cityId and indexId are Integers. Long.equals(Integer) is false even
	 * for equal numbers, so Long 5 does not equal Integer 5; compare against a Long.
	 */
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

	public Integer getIsHide() {
		return isHide;
	}

	public void setIsHide(Integer isHide) {
		this.isHide = isHide;
	}
}
