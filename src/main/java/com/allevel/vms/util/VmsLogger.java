/*
 * log4j JDBC appender whose connections come from a BoneCP pool. The constructor reads
 * db.properties from the classpath, builds poolConfig and tries to open the pool. The overridden
 * connection methods then borrow and release a pooled connection for each write, and
 * getLogStatement keeps the parent's formatting.
 */
package com.allevel.vms.util;

import com.jolbox.bonecp.BoneCP;
import com.jolbox.bonecp.BoneCPConfig;

import java.lang.reflect.Method;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.jdbc.JDBCAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 日志记录工具类
 */
public class VmsLogger extends JDBCAppender {
	/**
	 * 配置文件地址
	 */
	private static String config = "db.properties";

    private BoneCP connectionPool;
    private BoneCPConfig poolConfig;
    /**
     * 加载配置文件
     * @return
     */
    private Properties loadProperties(){
    	Properties pro = new Properties();
    	try{
    		// A missing resource gives a null stream, and load then throws. That exception leads
    		// to the context class loader fallback below.
    		pro.load(ClassLoader.getSystemResourceAsStream(config));
    	}catch(Exception e){
    		errorHandler.error("error in load pro."+e.getMessage(), e, 0);
    		e.printStackTrace();
    		Method method = null;
			try {
				// If this fallback also fails, the error is reported and an empty Properties is
				// returned.
				method = Thread.class.getMethod("getContextClassLoader", null);
				URL in = null;
				in = ((ClassLoader) method.invoke(
						Thread.currentThread(), null))
						.getResource(config);
				pro.load(in.openStream());
			} catch (Exception ex) {
				errorHandler.error("加载数据库配置文件失败");
			}
    	}
		return pro;
    }

	public VmsLogger(){
		super();
		Properties pro = loadProperties();

		// Defaults are used only for url, user and password.
		String url = pro.getProperty("url") == null ? "jdbc:oracle:thin:@10.185.161.74:1521:c5testdb" : pro
				.getProperty("url");
		String user = pro.getProperty("user") == null ? "c5web" : pro
				.getProperty("user");
		String pwd = pro.getProperty("password") == null ? "PASSWORD_PLACEHOLDER" : pro
				.getProperty("password");

        try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
		} catch (ClassNotFoundException e) {
			errorHandler.error("创建数据库连接错误," + e.getMessage(), e, 0);
			e.printStackTrace();
		}
        BoneCPConfig config = new BoneCPConfig();
        config.setJdbcUrl(url);
        config.setUser(user); 
        config.setPassword(pwd);
        // The three pool-size settings have no default. A missing one makes parseInt throw
        // NumberFormatException, and the appender is not constructed.
        config.setMinConnectionsPerPartition(Integer.parseInt(pro
				.getProperty("db_min_connection")));
		config.setMaxConnectionsPerPartition(Integer.parseInt(pro
				.getProperty("db_max_connection")));
		config.setPartitionCount(Integer.parseInt(pro
				.getProperty("db_max_partition")));
        // Kept so getConnection can build the pool later if the attempt below fails.
        poolConfig = config;
        try {
			// On SQLException the error is reported and connectionPool stays null.
			connectionPool = new BoneCP(config);
		} catch (SQLException e) {
			errorHandler.error("数据库连接初始化错误" + e.getMessage(), e, 0);
			e.printStackTrace();
		} // setup the connection pool
	}

	@Override
	protected void closeConnection(Connection con) {
		try {
			// con is null when getConnection failed
			if (con != null) {
				// Closing a pooled connection hands it back to BoneCP.
				con.close();
			}
		} catch (SQLException e) {
			errorHandler.error("Error closing connection", e, 0);
		}

	}

	/**
	 * Each log write borrows a connection from the pool instead of using the appender's own single
	 * connection. When the database could not be reached as the appender was built, the pool is
	 * built here; until then each write fails with the SQLException, which the appender reports.
	 */
	@Override
	protected Connection getConnection() throws SQLException {
		if (connectionPool == null) {
			connectionPool = new BoneCP(poolConfig);
		}
		return connectionPool.getConnection();

	}

	@Override
	protected String getLogStatement(LoggingEvent event) {
		// Delegates unchanged to the parent, which formats the configured SQL pattern with the
		// event.
		return super.getLogStatement(event);
	}

}
