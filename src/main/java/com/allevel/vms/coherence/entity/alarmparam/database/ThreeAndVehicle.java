/*
 * Maps view V_THEE_AND_VEHICLE to a read-side JPA entity that pairs a vehicle with a person's
 * identity number, a driver id and an alarm flag. The key is threeVehicleId, and the other five
 * columns are nullable. Because the annotations sit on the getters, Hibernate accesses each column
 * through its getter and setter pair.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 车辆报警需要发送的驾驶员
 */
@Entity
@Table(name = "V_THEE_AND_VEHICLE")
public class ThreeAndVehicle implements Serializable {

	/**
	 * Fixed serialization version for the Serializable contract.
	 */
	private static final long serialVersionUID = 564418109739029691L;

	private Integer threeId;
	private String idNumber;
	private String mDriverId;
	private String isAlarm;
	/**
	 * Identifier property; it is the only column declared non-null and unique.
	 */
	private Integer threeVehicleId;
	private Integer vehicleId;

	// Constructors

	/** default constructor */
	public ThreeAndVehicle() {
	}

	/** minimal constructor */
	public ThreeAndVehicle(Integer threeVehicleId) {
		// Sets only the key; the remaining properties are null.
		this.threeVehicleId = threeVehicleId;
	}

	/** full constructor */
	public ThreeAndVehicle(Integer threeId, String idNumber, String mDriverId, String isAlarm, Integer threeVehicleId,
			Integer vehicleId) {
		// Parameter order follows the field order, with the key in fifth position rather than
		// first.
		this.threeId = threeId;
		this.idNumber = idNumber;
		this.mDriverId = mDriverId;
		this.isAlarm = isAlarm;
		this.threeVehicleId = threeVehicleId;
		this.vehicleId = vehicleId;
	}

	// Property accessors

	@Column(name = "THREE_ID", nullable = true)
	public Integer getThreeId() {
		return this.threeId;
	}

	public void setThreeId(Integer threeId) {
		this.threeId = threeId;
	}

	@Column(name = "ID_NUMBER", nullable = true)
	public String getIdNumber() {
		return this.idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	@Column(name = "MDRIVERID", nullable = true)
	public String getMDriverId() {
		return mDriverId;
	}

	public void setMDriverId(String mDriverId) {
		this.mDriverId = mDriverId;
	}

	/**
	 * The alarm flag is mapped as a String, so callers compare its text rather than a boolean.
	 */
	@Column(name = "IS_ALARM", nullable = true)
	public String getIsAlarm() {
		return this.isAlarm;
	}

	public void setIsAlarm(String isAlarm) {
		this.isAlarm = isAlarm;
	}

	/**
	 * No generation strategy is given, so the key comes from the view's THREE_VEHICLE_ID column
	 * value.
	 */
	@Id
	@Column(name = "THREE_VEHICLE_ID", unique = true, nullable = false, precision = 38, scale = 0)
	public Integer getThreeVehicleId() {
		return this.threeVehicleId;
	}

	public void setThreeVehicleId(Integer threeVehicleId) {
		this.threeVehicleId = threeVehicleId;
	}

	@Column(name = "VEHICLE_ID", nullable = true)
	public Integer getVehicleId() {
		return this.vehicleId;
	}

	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

}
