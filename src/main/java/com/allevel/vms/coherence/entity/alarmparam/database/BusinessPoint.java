/*
 * JPA entity for table B_BUSINESS_POINT: a named point with longitude and latitude, keyed by
 * BADDR_ID, with annotations on the getters for property access.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 业务点（点名称与经纬度）
 */
@Entity
@Table(name = "B_BUSINESS_POINT")
public class BusinessPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer baddrId;
	private String businesAddressName;
	private Double lon;
	private Double lat;

	@Id
	@Column(name = "BADDR_ID", unique = true, nullable = false)
	public Integer getBaddrId() {
		return this.baddrId;
	}

	public void setBaddrId(Integer baddrId) {
		this.baddrId = baddrId;
	}

	/**
	 * The property name differs from the column BADDR_NAME, so queries written in JPQL use
	 * businesAddressName as spelled, while SQL uses BADDR_NAME.
	 */
	@Column(name = "BADDR_NAME")
	public String getBusinesAddressName() {
		return this.businesAddressName;
	}

	public void setBusinesAddressName(String businesAddressName) {
		this.businesAddressName = businesAddressName;
	}

	/**
	 * Boxed Doubles: a point whose LON or LAT column is null loads with null here, not 0.0.
	 */
	@Column(name = "LON")
	public Double getLon() {
		return this.lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	@Column(name = "LAT")
	public Double getLat() {
		return this.lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}
}
