/*
 * Notice task sent as the value of a Kafka message. ProducerSend hands it to a producer configured
 * with VmsKafkaEncoder, which writes it with Java serialization, so the receiving side needs a
 * compatible copy of this class. Every field is a String, with no parsing or checks here.
 */
package com.allevel.vms.kafka.entity;

import java.io.Serializable;

/**
 * 发往通知平台的通知任务（Kafka 消息体）
 */
public class NoticeTaskDB implements Serializable {

	/**
	 * Fixed explicitly, so the sender and receiver treat their copies as the same class. Changing
	 * it makes messages written by the other side fail to deserialize.
	 */
	private static final long serialVersionUID = 3305718203637271482L;

	/**
	 * 通知标题
	 */
	private String noticeTitle;
	/**
	 * 通知类型id
	 */
	private String noticeTypeId;
	/**
	 * 通知状态
	 */
	private String noticeStatus;
	/**
	 * 创建时间 yyyy-MM-dd HH:mm:ss
	 */
	private String createDate;
	/**
	 * 接收车辆id
	 */
	private String receiveVehicles;
	/**
	 * 接收驾驶员id
	 */
	private String receiveDrivers;
	/**
	 * 通知内容
	 */
	private String parametersList;

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeTypeId() {
		return noticeTypeId;
	}

	public void setNoticeTypeId(String noticeTypeId) {
		this.noticeTypeId = noticeTypeId;
	}

	public String getNoticeStatus() {
		return noticeStatus;
	}

	public void setNoticeStatus(String noticeStatus) {
		this.noticeStatus = noticeStatus;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getReceiveVehicles() {
		return receiveVehicles;
	}

	public void setReceiveVehicles(String receiveVehicles) {
		this.receiveVehicles = receiveVehicles;
	}

	public String getReceiveDrivers() {
		return receiveDrivers;
	}

	public void setReceiveDrivers(String receiveDrivers) {
		this.receiveDrivers = receiveDrivers;
	}

	public String getParametersList() {
		return parametersList;
	}

	public void setParametersList(String parametersList) {
		this.parametersList = parametersList;
	}

}
