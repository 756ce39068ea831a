/*
 * Serializable record of one automatic 809 reply: the command and its message id, the send time,
 * the platform, the request content and the reply; only accessors and toString are defined.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 809 自动应答（缓存 vms_et_cahce_809_aResponse 的值）
 */
public class DAutoResponse implements Serializable {

	/**
	 * A change to this fixed value makes copies serialized under the old value fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2650263010862398577L;

	/**
	 * 命令类型
	 */
	private int command;
	/**
	 * 消息id
	 */
	private long commandId;
	/**
	 * 发送时间
	 */
	private Date time;
	/**
	 * 平台id（数字文本）
	 */
	private String plateForm;
	/**
	 * 发送类型
	 */
	private String reportType;
	/**
	 * 命令内容
	 */
	private String cmdContent;
	/**
	 * 应答内容
	 */
	private String result;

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
	 * Returns the stored Date object, not a copy, so a caller that modifies it changes this
	 * record.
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

	public String getCmdContent() {
		return cmdContent;
	}

	public void setCmdContent(String cmdContent) {
		this.cmdContent = cmdContent;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Lists all seven fields; time prints through Date.toString, so its text depends on the JVM's
	 * default time zone.
	 */
	@Override
	public String toString() {
		return "DAutoResponse [command=" + command + ", commandId=" + commandId + ", time=" + time
				+ ", plateForm=" + plateForm + ", reportType=" + reportType + ", cmdContent="
				+ cmdContent + ", result=" + result + "]";
	}

}
