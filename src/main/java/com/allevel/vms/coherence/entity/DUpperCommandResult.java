/*
 * Serializable outcome of one command sent to a superior platform. It pairs the command code and
 * its sequence number with the raw result text, which this class stores as given without splitting
 * or checking it.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;

/**
 * 809 上级平台指令执行结果（缓存 vms_et_cahce_809_res 的值）
 */
public class DUpperCommandResult implements Serializable {

	/**
	 * Fixed value, so values already serialized stay readable after compatible edits to the class.
	 */
	private static final long serialVersionUID = -5164318733720651802L;

	/**
	 * 命令类型（0x19 登录，0x1a 注销）
	 */
	private int command;
	/**
	 * 指令流水号，即 S_INSTRUCT_RECORD.COMMANDID
	 */
	private long commandSeq;
	/**
	 * 结果，格式 "flag:content"，flag 为 0 表示成功
	 */
	private String result;

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public long getCommandSeq() {
		return commandSeq;
	}

	public void setCommandSeq(long commandSeq) {
		this.commandSeq = commandSeq;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// The command prints in decimal, so a logout of 0x1a shows as command=26.
		return "DUpperCommandResult [command=" + command + ", commandSeq=" + commandSeq
				+ ", result=" + result + "]";
	}

}
