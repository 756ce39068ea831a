/*
 * Serializable bean for one terminal: its ids, name, code, authentication code and two address and
 * port pairs, plus a reporting interval and an account flag. Numeric fields are boxed and may be
 * null. The class keeps identity equality and has no toString override.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;

/**
 * Terminal record, value of TERMINAL_CACHE; filled by Object2TerminalInfo.
 */
public class STerminalInfo implements Serializable {

	/**
	 * Fixed value for compatible deserialization.
	 */
	private static final long serialVersionUID = 1L;

	private Integer terminalId;
	private Integer ttypeId;
	/**
	 * simId is an Integer here, while InstructDetails.simId is a String, so matching the two needs
	 * an explicit conversion.
	 */
	private Integer simId;
	private String terminalname;
	private String authenticationCode;
	private Integer accountFlag;
	private Integer rinterval;
	private String ip;
	private Integer port;
	private String sip;
	private Integer sport;
	private String terminalCode;

	public Integer getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(Integer terminalId) {
		this.terminalId = terminalId;
	}

	public Integer getTtypeId() {
		return ttypeId;
	}

	public void setTtypeId(Integer ttypeId) {
		this.ttypeId = ttypeId;
	}

	public Integer getSimId() {
		return simId;
	}

	public void setSimId(Integer simId) {
		this.simId = simId;
	}

	public String getTerminalname() {
		return terminalname;
	}

	public void setTerminalname(String terminalname) {
		this.terminalname = terminalname;
	}

	public String getAuthenticationCode() {
		return authenticationCode;
	}

	public void setAuthenticationCode(String authenticationCode) {
		this.authenticationCode = authenticationCode;
	}

	public Integer getAccountFlag() {
		return accountFlag;
	}

	public void setAccountFlag(Integer accountFlag) {
		this.accountFlag = accountFlag;
	}

	public Integer getRinterval() {
		return rinterval;
	}

	public void setRinterval(Integer rinterval) {
		this.rinterval = rinterval;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * port is boxed. Handing it to an API that takes an int unboxes it and throws
	 * NullPointerException when it is unset; the same holds for sport.
	 */
	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getSip() {
		return sip;
	}

	public void setSip(String sip) {
		this.sip = sip;
	}

	public Integer getSport() {
		return sport;
	}

	public void setSport(Integer sport) {
		this.sport = sport;
	}

	public String getTerminalCode() {
		return terminalCode;
	}

	public void setTerminalCode(String terminalCode) {
		this.terminalCode = terminalCode;
	}
}
