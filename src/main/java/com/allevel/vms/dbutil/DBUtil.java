/*
 * Provides one shared DBUtil, built on first use, that owns a BoneCP connection pool configured
 * from db.properties on the classpath, along with query and update helpers. Most helpers borrow a
 * connection through getDbConnection, prepare the SQL with getps, bind the params by position from
 * index 1, and run the statement. In finally they close the statement with closePs and close the
 * connection, which returns it to the pool. The update methods turn off auto-commit, then commit,
 * or roll back on error. A Guava cache keyed by connection drops entries after the configured idle
 * time, and its listener clears the statement map of each expired entry.
 */
package com.allevel.vms.dbutil;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.jolbox.bonecp.BoneCP;
import com.jolbox.bonecp.BoneCPConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class DBUtil {

	/**
	 * 唯一对象，单例
	 */
	private static DBUtil util = null;
	
	/**
	 * log
	 */
	private static Logger logger = Logger.getLogger(DBUtil.class);
	
	
	/**
	 * 连接所属PreparedStatement的缓存，值为<sql,PreparedStatement>散列表
	 * 超时自动释放
	 */
	private Cache<Connection, ConcurrentHashMap<String, PreparedStatement>> conSqlPs;
	
	/**
	 * 配置文件名称
	 */
	private static String config = "db.properties";
	
	/**
	 * 数据库连接池
	 */
	private BoneCP connectionPool;
	/**
	 * Kept after construction so that getDbConnection can build the pool later if creating it in
	 * the constructor threw.
	 */
	private BoneCPConfig poolConfig;

	/**
	 * 私有构造函数，连接数据库。
	 */
	private DBUtil() {

		// If the file cannot be read, an empty Properties comes back, and url, user and password
		// fall back to the defaults below. The pool-size and timeout keys have no default, and
		// Integer.parseInt(null) or Long.parseLong(null) throws NumberFormatException, so those
		// keys must be present.
		Properties pro = loadProperties();
		
		// The fallback applies only when the key is absent. An empty value is used as it is.
		String url = pro.getProperty("url") == null ? "jdbc:oracle:thin:@203.0.113.10:1521:testdb" : pro.getProperty("url");
		String user = pro.getProperty("user") == null ? "dbuser" : pro.getProperty("user");
		String pwd = pro.getProperty("password") == null ? "changeme" : pro.getProperty("password");
		
				
		try {
			logger.info("connecting to " + url + " as " + user);
			// Loads the Oracle driver class by name so that the jdbc:oracle URL can be resolved. A
			// failure here is only logged, and construction continues.
			Class.forName("oracle.jdbc.driver.OracleDriver");
		} catch (ClassNotFoundException e) {
			logger.error("创建数据库连接错误,"+e.getMessage(),e);
			e.printStackTrace();
		}
		
		BoneCPConfig config = new BoneCPConfig();
		config.setJdbcUrl(url);
		config.setUser(user);
		config.setPassword(pwd);
		// BoneCP counts these per partition, so the total ranges from min×partitions to
		// max×partitions. For example, min 2, max 10 and 3 partitions give 6 to 30 connections.
		config.setMinConnectionsPerPartition(Integer.parseInt(pro.getProperty("db_min_connection")));
		config.setMaxConnectionsPerPartition(Integer.parseInt(pro.getProperty("db_max_connection")));
		config.setPartitionCount(Integer.parseInt(pro.getProperty("db_max_partition")));
		poolConfig = config;
		
		try {
			// On SQLException, connectionPool stays null and the error is only logged. The next
			// getDbConnection call retries with poolConfig.
			connectionPool = new BoneCP(config);
		} catch (SQLException e1) {
			logger.error("数据库连接初始化错误"+e1.getMessage(),e1);
			e1.printStackTrace();
		}
		
		// The value is in seconds and is used as the expireAfterAccess window below.
		long timeout = Long.parseLong(pro.getProperty("db_idle_timeout"));
		logger.info("数据库连接释放超时时间为"+timeout+"s");
		
		conSqlPs = CacheBuilder.newBuilder()	
			.expireAfterAccess(timeout, TimeUnit.SECONDS) //超过指定未被使用的则被清理
			.removalListener(new DbCacheListener()) //清理
			.build();
		
		
	}

	/**
	 * 获取数据库连接
	 * @return
	 */
	synchronized static public DBUtil getConnection() {

		// The method is static synchronized, so concurrent first calls still create only one
		// instance.
		if(util==null){
			util = new DBUtil();
		}
		return util;
	}
	
	/**
	 * 关闭数据库连接
	 */
	public void closeConnection(){
		//关闭所有数据库连接
		connectionPool.shutdown();
	}
	
	/**
	 * 获取数据库连接
	 * @return
	 * @throws SQLException
	 */
	public Connection getDbConnection() throws SQLException{
		// The caller must close the returned connection, which gives it back to the pool. A pool
		// that could not be created at start is created here, or the call fails with the cause.
		synchronized (this) {
			// The null check runs under the instance lock, so only one thread builds a missing
			// pool.
			if (connectionPool == null) {
				connectionPool = new BoneCP(poolConfig);
			}
		}
		// Borrowing runs outside the lock, which leaves concurrent callers waiting only on the
		// pool itself.
		return connectionPool.getConnection();
	}
	
	/**
	 * 获取结果集
	 * @param sql
	 * @param params
	 * @return
	 * @throws SQLException
	 */
	public List<Object[]> getResults(String sql,Object[] params) throws SQLException{
		// The connection is taken before the try block, so if getDbConnection throws there is
		// nothing to close.
		Connection con = getDbConnection();
		ArrayList<Object[]> result = new ArrayList<Object[]>();
		PreparedStatement ps = null;
		
		try{
			ps = getps(con,sql);
			if(params!=null){
				int i=1;
				for(Object value:params){
					// Values bind in array order starting at 1. For example, {a, b} sets the first
					// ? to a and the second to b.
					ps.setObject(i++, value);
				}
			}
	
			// One list is reused for every row. Each toArray call makes a new array, so clearing
			// the list does not touch rows already stored in result.
			ArrayList<Object> tmp = new ArrayList<Object>();
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int count = rsmd.getColumnCount();
	
			while(rs.next()){
				tmp.clear();
				for(int col=1;col<=count;col++){
					tmp.add(rs.getObject(col));
				}
				result.add(tmp.toArray());
	
			}
			rs.close();
			// Under JDBC, closing a statement that is already closed has no effect, so the second
			// close in closePs does nothing.
			ps.close();
			return result;
		}finally{
			closePs(ps);
			con.close();
		}
	}

	/**
	 * 返回每行第一列的数据列表
	 * @param sql
	 * @param params
	 * @return
	 * @throws SQLException 
	 */
	public List<Object> getResultList(String sql,Object[] params) throws SQLException{
		Connection con = getDbConnection();
		ArrayList<Object> result = new ArrayList<Object>();
		PreparedStatement ps = null;
		
		try{
			ps = getps(con,sql);
			if(params!=null){
				int i=1;
				for(Object value:params){
					ps.setObject(i++, value);
				}
			}
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				// Only the first column of each row is collected, and null values are kept.
				result.add(rs.getObject(1));
				
			}
			rs.close();
			return result;
		}finally{
			closePs(ps);
			con.close();
		}
	}
	
	/**
	 * 返回每行第一列的数据字符串型列表
	 * @param sql
	 * @param params
	 * @return
	 * @throws SQLException 
	 */
	public List<String> getResultStringList(String sql,Object[] params) throws SQLException{
		PreparedStatement ps = null;
		Connection con = getDbConnection();
		ArrayList<String> result = new ArrayList<String>();
		
		try{
			ps = getps(con,sql);
			if(params!=null){
				int i=1;
				for(Object value:params){
					ps.setObject(i++, value);
				}
			}
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				// The cast requires a String value in column 1; any other type throws
				// ClassCastException.
				result.add((String)rs.getObject(1));
			}
			rs.close();
			ps.close();
			return result;
		}finally{
			closePs(ps);
			con.close();
		}
		 
	}
	
	/**
	 * 返回第一行第一列的数据
	 * @param sql
	 * @param param
	 * @return
	 * @throws SQLException
	 */
	public Object getResult(String sql,Object[] param) throws SQLException{
		PreparedStatement ps = null;
		Object value = null;
		Connection con = getDbConnection();
		try{
			ps = getps(con,sql);
			if(param!=null){
				int i=1;
				for(Object obj:param){
					ps.setObject(i++, obj);
				}
			}
			
			ResultSet rs = ps.executeQuery();
			// The result of next() is not checked, so the query must return at least one row for
			// getObject to read.
			rs.next();
			value = rs.getObject(1);
			rs.close();
		}finally{
			closePs(ps);
			con.close();
		}
		return value;
	}
	
	/**
	 * 执行批量UPDATE, DELETE, INSERT更新数据库
	 * @param sql
	 * @param params
	 * @return
	 */
	public int[] updateDBBatch(String sql,Object[][] params){
		PreparedStatement ps = null;
		Connection con = null;
		int[] res = null;
		try {
			con = getDbConnection();
			// Auto-commit is turned off so that the whole batch commits as one unit, or is rolled
			// back on any exception.
			con.setAutoCommit(false);
			ps = getps(con,sql);
			
			if(params!=null){
				for(Object[] objs:params){
					int i=1;
					// Each inner array is one batch row, and its parameter index restarts at 1 for
					// every row.
					for(Object o:objs){
						ps.setObject(i++, o);
					}
					ps.addBatch();
				}
			}

			
			// Gives one update count per batch row. If anything before the commit throws, res
			// stays null, and a null return means failure.
			res = ps.executeBatch();
			con.commit();
		} catch (Exception e) {
			// Catching Exception also covers a failure in getDbConnection, in which case con is
			// still null and no rollback is attempted.
			logger.error("update 错误:"+ps+"\n"+e.getMessage(),e);
			try {
				if(con!=null) con.rollback();
			} catch (SQLException e1) {
				logger.error("rollback 错误:"+e.getMessage(),e);
			}
		}finally{
			closePs(ps);
			if(con!=null)
				try {
					con.close();
				} catch (SQLException e) {
					logger.error("数据库联接关闭异常"+e.getMessage(),e);
					e.printStackTrace();
				}
		}
		
		return res;
	}
	
	/**
	 * 执行UPDATE, DELETE, INSERT更新数据库
	 * @param sql
	 * @param param
	 * @return
	 */
	public boolean updateDB(String sql,Object[] param){
		logger.debug(sql);
		PreparedStatement ps = null;
		Connection con = null;
		try {
			con = getDbConnection();
			// Auto-commit is off, so the single statement is committed explicitly below or rolled
			// back in the catch.
			con.setAutoCommit(false);
			ps = getps(con,sql);
			
			if(param!=null){
				int i=1;
				for(Object obj:param){
					ps.setObject(i++, obj);
				}
			}
			
			ps.executeUpdate();
			con.commit();
		} catch (SQLException e) {
			// Builds the log text from the bound values, each followed by a comma. For example,
			// {1, "x"} appends "1,x,".
			String errMsg = "SQL 参数为：";
			if(param!=null){
				for(Object o:param){
					errMsg += o+",";
				}
			}
			logger.error("update 错误:"+errMsg+","+e.getMessage(),e);
			try {
				if(con!=null) con.rollback();
			} catch (SQLException e1) {
				logger.error("rollback 错误:"+e.getMessage(),e);
			}
			// Returns false only on SQLException. The finally block still closes the statement and
			// the connection before the method returns.
			return false;
		}finally{
			closePs(ps);
			if(con!=null)
				try {
					con.close();
				} catch (SQLException e) {
					logger.error("数据库连接关闭异常"+e.getMessage(),e);
					e.printStackTrace();
				}
		}
		
		return true;
	}

	/**
	 * 返回第一条记录
	 * @param sql
	 * @param params
	 * @return
	 * @throws SQLException
	 */
	public Object[] getResultArray(String sql,Object[] params) throws SQLException{
		PreparedStatement ps = null;
		Connection con = getDbConnection();
		ArrayList<Object> tmp = new ArrayList<Object>();
		try{
			ps = getps(con,sql);
			if(params!=null){
				int i=1;
				for(Object value:params){
					ps.setObject(i++, value);
				}
			}

			ResultSet rs = ps.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int count = rsmd.getColumnCount();

			// Only the first row is read. With no rows the method returns null, and finally still
			// releases the resources.
			if(rs.next()){
				tmp.clear();
				for(int col=1;col<=count;col++){
					tmp.add(rs.getObject(col));
				}
			}else{
				return null;
			}
			
			rs.close();
		}finally{
			closePs(ps);
			con.close();
		}
		// Copies the row into an Object[] sized to the column count.
		return tmp.toArray(new Object[]{});
	}
	
	/**
	 * 判断记录是否存在
	 * @param sql
	 * @param params
	 * @return
	 * @throws SQLException 
	 */
	public boolean isExist(String sql,Object[] params) throws SQLException{
		
		PreparedStatement ps = null;
		Connection con = getDbConnection();
		boolean res = false;
		try{
			ps = getps(con,sql);
			if(params!=null){
				int i=1;
				for(Object value:params){
					ps.setObject(i++, value);
				}
			}
	
			ResultSet rs = ps.executeQuery();
			
			// True when the query yields at least one row. The row's contents are never read.
			res = rs.next();
			rs.close();
		}finally{
			closePs(ps);
			con.close();
		}
		
		return res;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		// Shuts the pool down when this instance is finalized.
		logger.info("数据库联接关闭");
		super.finalize();
		this.closeConnection();
	}
	
	/**
	 * 加载配置文件
	 * @return
	 */
	private Properties loadProperties(){
		Properties pro = new Properties();
		try {
			// The file is looked up on the system class loader first. If it is not there, or on
			// IOException, the lookup is retried through the thread context class loader.
			InputStream stream = ClassLoader.getSystemResourceAsStream(config);
			// A missing resource is turned into FileNotFoundException so that the catch block runs
			// the context-class-loader fallback.
			if(stream==null){
				throw new FileNotFoundException(config);
			}
			pro.load(stream);
		} catch (IOException e) {
			logger.warn("error in load pro."+e.getMessage(),e);
			e.printStackTrace();
			
			Method method = null;
			try {
				// The thread's context class loader is fetched by reflection and then asked for
				// the same resource name.
				method = Thread.class.getMethod("getContextClassLoader", new Class[0]);
				URL in = null;
			    in = ((ClassLoader)method.invoke(Thread.currentThread(),new Object[0])).getResource(config);
			    if(in==null){
			    	throw new FileNotFoundException(config);
			    }
			    pro.load(in.openStream());
				
			} catch (NoSuchMethodException | IllegalAccessException
					| IllegalArgumentException | InvocationTargetException
					| IOException e1) {
				// On this second failure the Properties object is returned empty or partly loaded.
				logger.error("加载数据库配置文件失败");
			}
		}
		return pro;
	}
	
	/**
	 * 一次性sql语句执行
	 * @param sql
	 * @return
	 * @throws SQLException 
	 */
	public List<Object[]> getOneTimeQuery(String sql) throws SQLException{
		// The SQL runs as a plain Statement with no parameters, so it does not go through getps.
		Statement st = null;
		Connection con = getDbConnection();
		ArrayList<Object[]> result = new ArrayList<Object[]>();
		try{
		
			st = con.createStatement();
	
			ArrayList<Object> tmp = new ArrayList<Object>();
			ResultSet rs = st.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			int count = rsmd.getColumnCount();
	
			while(rs.next()){
				tmp.clear();
				for(int col=1;col<=count;col++){
					tmp.add(rs.getObject(col));
				}
				result.add(tmp.toArray());
	
			}
			rs.close();
	
			return result;
		}finally{
			if(st!=null)st.close();
			con.close();
		}
	}
	
	/**
	 * 创建sql语句的PreparedStatement，失败时抛出SQLException
	 * @param con
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	private PreparedStatement getps(Connection con,String sql) throws SQLException{
		// When prepareStatement fails, the error is logged and thrown to the caller.
		PreparedStatement ps=null;
		try {
			ps = con.prepareStatement(sql);
		} catch (SQLException e) {
			// The error is logged and then rethrown, so callers still receive the SQLException.
			logger.error(e.getMessage(),e);
			e.printStackTrace();
			throw e;
		}
		return ps;
		
	}
	
	/**
	 * 关闭PreparedStatement
	 * @param ps
	 */
	private void closePs(PreparedStatement ps){
		// A null statement is accepted, so a finally block can call this even when
		// prepareStatement failed.
		if(ps!=null){
			try {
				ps.close();
			} catch (SQLException e) {
				logger.error("PreparedStatement 关闭异常 "+e.getMessage(),e);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 清理从conSqlps中删除的关闭自动超时的connection
	 */
	public class DbCacheListener implements RemovalListener<Connection, ConcurrentHashMap<String,PreparedStatement>>{

		@Override
		public void onRemoval(
				RemovalNotification<Connection, ConcurrentHashMap<String,PreparedStatement>> notification) {
			// wasEvicted is true only for automatic removal such as idle expiry, not for explicit
			// invalidation or replacement. Only timed-out entries have their map cleared.
			if(notification.wasEvicted()){//自动超时remove
				logger.info("该连接对应的空闲超时"+notification.getKey());
				notification.getValue().clear();
			}
		}
		
	}

}
