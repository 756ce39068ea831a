package com.allevel.vms.coherence.aq.model;

/**
 * AQ队列连接配置 (db.properties: aq_name, aq_host, aq_port, aq_userName, aq_userPassword,
 * aq_queueName, jdbcurl)
 */
public class AqQueueConfig {
	private String name;
	private String host;
	private int port;
	private String userName;
	private String userPassword;
	private String queueName;
	private String jdbcUrl;

	/**
	 * The JDBC URL: jdbcUrl when given, else the Oracle thin URL built from host, port and name (SID).
	 */
	public String getDbConnection() {
		if (jdbcUrl != null) {
			return jdbcUrl;
		}
		return "jdbc:oracle:thin:@" + host + ":" + port + ":" + name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}
}
