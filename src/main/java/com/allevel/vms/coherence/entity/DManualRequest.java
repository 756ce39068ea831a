/*
 * Serializable record of one manual request from a superior 809 platform: command code, message
 * id, request time, platform id and request content; accessors and toString only.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 809 上级平台手动请求（缓存 vms_et_cahce_809_mRequest 的值）
 */
public class DManualRequest implements Serializable {

	private static final long serialVersionUID = 7760415316402387313L;

	/**
	 * 命令类型：5 查岗，6 报文，7 报警督办
	 */
	private int command;
	/**
	 * 消息id
	 */
	private long commandId;
	/**
	 * 请求时间
	 */
	private Date time;
	/**
	 * 平台id（数字文本）
	 */
	private String plateForm;
	/**
	 * 请求内容，督办请求为分号分隔的字段
	 */
	private String reportType;

	/**
	 * Stored as a plain int; no check limits it to the codes listed on the field.
	 */
	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public long getCommandId() {
		return commandId;
	}

	public void setCommandId(long commandId) {
		this.commandId = commandId;
	}

	/**
	 * Returns the stored Date, not a copy.
	 */
	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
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

	/**
	 * Prints all five fields; a null reportType appears as the text null.
	 */
	@Override
	public String toString() {
		return "DManualRequest [command=" + command + ", commandId=" + commandId + ", time=" + time
				+ ", plateForm=" + plateForm + ", reportType=" + reportType + "]";
	}

}
