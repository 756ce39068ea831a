/*
 * Plain bean carrying the feedback details of one terminal command: who sent it, for which vehicle
 * and organisation, and its send and receipt state. It does not implement Serializable and does
 * not override equals, hashCode or toString. Instances therefore compare by identity and print as
 * the class name with a hash code.
 */
package com.allevel.vms.coherence.entity;

import java.sql.Timestamp;

/**
 * 808 指令反馈详情（推送到 vms_wy_cahce_command 的内容）
 */
public class InstructDetails {

	/**
	 * 反馈id
	 */
	private int backId;
	/**
	 * 回执状态
	 */
	private String backStatus;
	/**
	 * 反馈内容
	 */
	private String content;
	/**
	 * 组织机构编码
	 */
	private String orgCode;
	/**
	 * 发送状态
	 */
	private String sendStatus;
	/**
	 * 发送时间
	 */
	private Timestamp sendTime;
	/**
	 * 操作员编码
	 */
	private String userCode;
	/**
	 * 车辆id
	 */
	private int vehicleId;
	/**
	 * 点名id
	 */
	private int vehicleRollCallId;
	/**
	 * 指令名称
	 */
	private String commandType;
	/**
	 * 车牌号
	 */
	private String plate;
	/**
	 * 操作员姓名
	 */
	private String userName;
	/**
	 * 组织机构名称
	 */
	private String orgName;
	/**
	 * SIM 卡号
	 */
	private String simId;
	/**
	 * 指令类型id
	 */
	private String cmdID;
	/**
	 * 指令属性：0 车台信息，1 车台参数
	 */
	private String cmdProperty;

	/**
	 * backId is a primitive int that defaults to 0, so an unset id cannot be told apart from a
	 * real id of 0.
	 */
	public int getBackId() {
		return backId;
	}

	public void setBackId(int backId) {
		this.backId = backId;
	}

	public String getBackStatus() {
		return backStatus;
	}

	public void setBackStatus(String backStatus) {
		this.backStatus = backStatus;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	/**
	 * This returns the stored Timestamp object itself. Calling setTime on the result changes this
	 * record's send time.
	 */
	public Timestamp getSendTime() {
		return sendTime;
	}

	/**
	 * The given Timestamp is kept without a copy, so later changes the caller makes to it show up
	 * here.
	 */
	public void setSendTime(Timestamp sendTime) {
		this.sendTime = sendTime;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * Defaults to 0 when never set, the same as vehicleRollCallId below.
	 */
	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public int getVehicleRollCallId() {
		return vehicleRollCallId;
	}

	public void setVehicleRollCallId(int vehicleRollCallId) {
		this.vehicleRollCallId = vehicleRollCallId;
	}

	public String getCommandType() {
		return commandType;
	}

	public void setCommandType(String commandType) {
		this.commandType = commandType;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getSimId() {
		return simId;
	}

	public void setSimId(String simId) {
		this.simId = simId;
	}

	public String getCmdID() {
		return cmdID;
	}

	public void setCmdID(String cmdID) {
		this.cmdID = cmdID;
	}

	/**
	 * Held as text, so compare it with "0".equals(cmdProperty) rather than as a number; a null
	 * value simply fails that test.
	 */
	public String getCmdProperty() {
		return cmdProperty;
	}

	public void setCmdProperty(String cmdProperty) {
		this.cmdProperty = cmdProperty;
	}

}
