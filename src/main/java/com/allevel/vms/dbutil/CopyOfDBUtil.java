/*
 * Holds one Oracle JDBC connection behind a lazily built singleton and runs parameterized SQL on
 * it. The constructor reads url, user and password from db.properties on the classpath and opens
 * the connection. Every query and update method takes a PreparedStatement from a cache keyed by
 * SQL text, preparing it on first use. It then binds the parameters by position from 1 and either
 * reads rows in its own shape or runs an update in its own transaction. All these methods are
 * synchronized on the one instance, so calls over the shared connection and statements run one at
 * a time.
 */
package com.allevel.vms.dbutil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class CopyOfDBUtil {

	/**
	 * Static and set by the constructor, so the single instance and every cached statement use
	 * this one connection; it is closed only in finalize.
	 */
	private static Connection conn = null;
	private static CopyOfDBUtil util = null;
	private static Logger logger = Logger.getLogger(CopyOfDBUtil.class);
	/**
	 * Statements are cached by SQL text, so equal strings share one statement and its bound
	 * parameters across all callers; the query and update methods are synchronized, so one call
	 * at a time binds, runs and reads it.
	 */
	private static HashMap<String, PreparedStatement> sqls;
	/**
	 * Looked up at the classpath root by loadProperties.
	 */
	private static String config = "db.properties";

	private CopyOfDBUtil() {
		// Each key falls back on its own, so a file with only url still uses the built-in user and
		// password.
		Properties pro = loadProperties();
		String url = (pro.getProperty("url") == null ? "jdbc:oracle:thin:@10.185.161.74:1521:c5testdb"
				: pro.getProperty("url"));
		String user = (pro.getProperty("user") == null ? "c5web" : pro
				.getProperty("user"));
		String pwd = (pro.getProperty("password") == null ? "PASSWORD_PLACEHOLDER" : pro
				.getProperty("password"));
		// A missing driver class is only printed; a failed connect fails the constructor, so
		// getConnection throws and tries again on its next call.
		try {
			logger.info("connecting to " + url + " as " + user);
			Class.forName("oracle.jdbc.driver.OracleDriver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			conn = DriverManager.getConnection(url, user, pwd);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new IllegalStateException("connecting to " + url + " failed: " + e.getMessage(), e);
		}
		// The cache is created only after the connect succeeds, so a new instance starts with no
		// statements.
		sqls = new HashMap<String, PreparedStatement>();
	}

	/**
	 * Synchronized so concurrent first calls build only one instance; later calls return it. A
	 * constructor that throws leaves none, and the next call builds it again.
	 */
	public synchronized static CopyOfDBUtil getConnection() {
		if (util == null) {
			util = new CopyOfDBUtil();
		}
		return util;
	}

	private void closeConnection() {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns one Object[] per row holding all columns in select order; no rows gives an empty
	 * list.
	 */
	public synchronized List<Object[]> getResults(String sql, Object[] params)
			throws SQLException {
		PreparedStatement ps = null;
		if (sqls.containsKey(sql)) {
			ps = sqls.get(sql);
		} else {
			ps = conn.prepareStatement(sql);
			sqls.put(sql, ps);
		}

		if (params != null) {
			int i = 1;
			for (Object value : params) {
				ps.setObject(i, value);
				i++;
			}
		}

		ArrayList<Object[]> result = new ArrayList<Object[]>();
		ArrayList<Object> tmp = new ArrayList<Object>();

		ResultSet rs = ps.executeQuery();
		ResultSetMetaData rsmd = rs.getMetaData();
		int count = rsmd.getColumnCount();
		while (rs.next()) {
			// tmp is reused for every row, but toArray copies it into a new array, so rows never
			// share storage.
			tmp.clear();
			for (int i = 1; i <= count; i++)
				tmp.add(rs.getObject(i));
			result.add(tmp.toArray());
		}
		rs.close();
		return result;
	}

	/**
	 * Only the first column of each row is kept.
	 */
	public synchronized List<Object> getResultList(String sql, Object[] params)
			throws SQLException {
		PreparedStatement ps = null;
		if (sqls.containsKey(sql)) {
			ps = sqls.get(sql);
		} else {
			ps = conn.prepareStatement(sql);
			sqls.put(sql, ps);
		}

		if (params != null) {
			int i = 1;
			for (Object value : params) {
				ps.setObject(i, value);
				i++;
			}
		}
		ArrayList<Object> result = new ArrayList<Object>();
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			result.add(rs.getObject(1));
		}
		rs.close();
		return result;
	}

	public synchronized List<String> getResultStringList(String sql, Object[] params)
			throws SQLException {
		PreparedStatement ps = null;
		if (sqls.containsKey(sql)) {
			ps = sqls.get(sql);
		} else {
			ps = conn.prepareStatement(sql);
			sqls.put(sql, ps);
		}
		if (params != null) {
			int i = 1;
			for (Object value : params) {
				ps.setObject(i, value);
				i++;
			}
		}
		ArrayList<String> result = new ArrayList<String>();
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			// The cast fails with ClassCastException if column 1 holds a non-String value.
			result.add((String) rs.getObject(1));
		}
		rs.close();
		return result;
	}

	public synchronized Object getResult(String sql, Object[] param) throws SQLException {
		PreparedStatement ps = null;
		if (sqls.containsKey(sql)) {
			ps = sqls.get(sql);
		} else {
			ps = conn.prepareStatement(sql);
			sqls.put(sql, ps);
		}
		if (param != null) {
			int i = 1;
			for (Object value : param) {
				ps.setObject(i, value);
				i++;
			}
		}
		ResultSet rs = ps.executeQuery();
		// The result of next is not checked, so only the first row's first column is read; with no
		// rows, getObject runs with no current row and the driver raises an SQLException.
		rs.next();
		Object value = rs.getObject(1);
		rs.close();
		return value;
	}

	/**
	 * 用于更新数据，包括Insert,Update,Delete 有异常会回滚。
	 *
	 * @param param
	 *            如果没有参数，param设为null
	 */
	public synchronized boolean updateDB(String sql, Object[] param) {
		logger.debug(sql);
		PreparedStatement ps = null;
		try {
			// Autocommit is switched off on each call, so each update is committed or rolled back
			// here; on the shared connection this also leaves it off for the query methods.
			conn.setAutoCommit(false);
			if (sqls.containsKey(sql)) {
				ps = sqls.get(sql);
			} else {
				ps = conn.prepareStatement(sql);
				sqls.put(sql, ps);
			}

			if (param != null) {
				int i = 1;
				for (Object value : param) {
					logger.debug(value);
					ps.setObject(i, value);
					i++;
				}
			}
			ps.executeUpdate();
			conn.commit();
			return true;
		} catch (SQLException e) {
			// A failure is logged with the statement, rolled back and reported as false rather
			// than thrown, so callers must check the result.
			logger.error("update 错误:" + String.valueOf(ps) + "\n" + e);
			try {
				if (conn != null)
					conn.rollback();
			} catch (SQLException e1) {
				logger.error("rollback 错误:" + e1);
			}
			return false;
		}
	}

	public synchronized Object[] getResultArray(String sql, Object[] params)
			throws SQLException {
		PreparedStatement ps = null;
		if (sqls.containsKey(sql)) {
			ps = sqls.get(sql);
		} else {
			ps = conn.prepareStatement(sql);
			sqls.put(sql, ps);
		}
		if (params != null) {
			int i = 1;
			for (Object value : params) {
				ps.setObject(i, value);
				i++;
			}

		}
		ArrayList<Object> tmp = new ArrayList<Object>();

		ResultSet rs = ps.executeQuery();
		ResultSetMetaData rsmd = rs.getMetaData();
		int count = rsmd.getColumnCount();
		// Reads only the first row and returns all its columns; with no rows the reads hit no
		// current row, as in getResult.
		rs.next();
		tmp.clear();
		for (int i = 1; i <= count; i++) {
			tmp.add(rs.getObject(i));
		}
		rs.close();
		return tmp.toArray(new Object[0]);
	}

	@Override
	protected void finalize() throws Throwable {
		System.out.println("closed");
		super.finalize();
		this.closeConnection();
	}

	private Properties loadProperties() {
		Properties pro = new Properties();
		try {
			// Read from the classpath root through the system class loader; if it is not there, or
			// on IOException, the properties stay empty and all defaults apply.
			InputStream stream = ClassLoader.getSystemResourceAsStream(config);
			if (stream == null) {
				throw new FileNotFoundException(config);
			}
			pro.load(stream);
		} catch (IOException e) {
			logger.error("error in load pro." + e);
			e.printStackTrace();
		}
		return pro;
	}

}
