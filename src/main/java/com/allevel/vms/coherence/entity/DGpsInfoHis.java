/*
 * Per-vehicle cache value built once from an SVehicleInfo and then updated with each new fix. The
 * constructor copies identity fields both into this object and into a fresh VehicleGpsInfo ext;
 * put then stores the latest fix and mirrors its position fields into ext, so ext carries both the
 * static data and the last position for display.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;

/**
 * 车辆 GPS 历史缓存（vms_wy_cahce_gps_his）的值：车辆静态信息、最新一次定位及其页面展示信息
 */
public class DGpsInfoHis implements Serializable {

	private static final long serialVersionUID = 7431158807562934012L;

	/**
	 * 车辆id
	 */
	private Integer vehicleId;
	/**
	 * 组织机构编码
	 */
	private String orgCode;
	/**
	 * 车牌号
	 */
	private String idNumber;
	/**
	 * 最新定位，未收到定位前为 null
	 */
	private GpsInfoFromTerminal gps;
	/**
	 * 页面展示信息
	 */
	private VehicleGpsInfo ext;

	/**
	 * vehicle must be non-null; terminal code, SIM number and driver name are kept only in ext,
	 * not in fields of this object.
	 */
	public DGpsInfoHis(SVehicleInfo vehicle) {
		vehicleId = vehicle.getVehicleId();
		orgCode = vehicle.getOrgCode();
		idNumber = vehicle.getIdNumber();
		ext = new VehicleGpsInfo();
		ext.setVehicleId(vehicleId);
		ext.setOrgCode(orgCode);
		ext.setIdNumber(idNumber);
		ext.setTerminalCode(vehicle.getTerminalCode());
		ext.setSimNum(vehicle.getSimNum());
		ext.setDriverName(vehicle.getDriverName());
	}

	/**
	 * Takes a new fix as the current position and copies its position fields into ext.
	 */
	public void put(GpsInfoFromTerminal gps) {
		// gps is stored before it is read, so a null argument leaves the field null and throws
		// NullPointerException at the next line with ext unchanged.
		this.gps = gps;
		ext.setGpstime(gps.getGpstime());
		ext.setLongitude(gps.getLongitude());
		ext.setLatitude(gps.getLatitude());
		ext.setAltitude(gps.getAltitude());
		ext.setSpeed(gps.getSpeed());
		ext.setDirection(gps.getDirection());
		ext.setStatus(gps.getStatus());
	}

	public GpsInfoFromTerminal get() {
		return gps;
	}

	public void setRealDriver(String realDriver) {
		ext.setRealDriver(realDriver);
	}

	public Integer getVehicleId() {
		return vehicleId;
	}

	/**
	 * Changes only this field; ext keeps the id set by the constructor.
	 */
	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public VehicleGpsInfo getExt() {
		return ext;
	}

	public void setExt(VehicleGpsInfo ext) {
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "DGpsInfoHis [vehicleId=" + vehicleId + ", orgCode=" + orgCode + ", idNumber=" + idNumber
				+ ", gps=" + gps + ", ext=" + ext + "]";
	}
}
