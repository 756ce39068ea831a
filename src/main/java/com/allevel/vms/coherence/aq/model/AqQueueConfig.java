package com.allevel.vms.coherence.aq.model;

import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * AQ队列连接配置 (db.properties: aq_name, aq_host, aq_port, aq_userName, aq_userPassword,
 * aq_queueName, jdbcurl)
 */
public class AqQueueConfig {
	private static final Logger logger = Logger.getLogger(AqQueueConfig.class);
	private String name;
	private String host;
	private int port;
	private String userName;
	private String userPassword;
	private String queueName;
	private String jdbcUrl;

	/**
	 * Defaults: the aq_* settings of db.properties on the system class path, as the listeners read them.
	 */
	public AqQueueConfig() {
		Properties pro = new Properties();
		try {
			pro.load(ClassLoader.getSystemResourceAsStream("db.properties"));
		} catch (IOException e) {
			logger.error("error in load pro." + e.getMessage(), e);
		}
		name = pro.getProperty("aq_name");
		host = pro.getProperty("aq_host");
		port = Integer.parseInt(pro.getProperty("aq_port"));
		userName = pro.getProperty("aq_userName");
		userPassword = pro.getProperty("aq_userPassword");
		queueName = pro.getProperty("aq_queueName");
	}

	/**
	 * The JDBC URL: jdbcUrl when given, else the URL of the replacement database (H2 server in Oracle
	 * mode) built from host, port and name.
	 */
	public String getDbConnection() {
		if (jdbcUrl != null) {
			return jdbcUrl;
		}
		return "jdbc:h2:tcp://" + host + ":" + port + "/./" + name + ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH";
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
