/*
 * Serializable record of one automatic 809 report: when it was sent, the platform, the report
 * type, the data source, a serial number and the vehicle id; accessors and toString only.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 809 自动上报数据（缓存 vms_et_cahce_809_aReport 的值）
 */
public class DReportRecord implements Serializable {

	private static final long serialVersionUID = 2961580344163842417L;

	/**
	 * 上报时间
	 */
	private Timestamp time;
	/**
	 * 平台id
	 */
	private String plateForm;
	/**
	 * 上报类型
	 */
	private String reportType;
	/**
	 * 数据来源
	 */
	private String dataSource;
	/**
	 * 流水号
	 */
	private long commandId;
	/**
	 * 车辆id
	 */
	private int vehicleId;

	/**
	 * Returns the stored java.sql.Timestamp, not a copy.
	 */
	public Timestamp getTime() {
		return time;
	}

	public void setTime(Timestamp time) {
		this.time = time;
	}

	public String getPlateForm() {
		return plateForm;
	}

	public void setPlateForm(String plateForm) {
		this.plateForm = plateForm;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * commandId is a primitive long and vehicleId a primitive int, so an unset record reads 0 for
	 * both rather than null.
	 */
	public long getCommandId() {
		return commandId;
	}

	public void setCommandId(long commandId) {
		this.commandId = commandId;
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	/**
	 * Prints all six fields; Timestamp.toString writes the date and time down to nanoseconds in
	 * the JVM's default time zone.
	 */
	@Override
	public String toString() {
		return "DReportRecord [time=" + time + ", plateForm=" + plateForm + ", reportType="
				+ reportType + ", dataSource=" + dataSource + ", commandId=" + commandId
				+ ", vehicleId=" + vehicleId + "]";
	}

}
