/*
 * Builds a map from each instruction command code to its function flag, read from N_INSTRUCT_TYPE,
 * and adds it to the vms_wy_cahce_cmdFuncMapper cache using a DBUtil that the caller supplies.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class InitCmdCodeAndFunctionCode {
	private static final Logger logger = Logger.getLogger(InitCmdCodeAndFunctionCode.class);
	
	/**
	 * The caller provides util, and main passes DBUtil.getConnection(). On SQLException the method
	 * logs and returns before the cache is touched.
	 */
	public static void loadData(DBUtil util) {
		
		String sql = "select distinct cmd_code, inst_flag from N_INSTRUCT_TYPE where inst_flag is not null";
		List<Object[]> list = null;
		try {
			list = util.getResults(sql, new Object[]{});
		} catch(SQLException e) {
			logger.error("初始化终端功能命令字对应功能标志位错误" + e.getMessage(), e);
			e.printStackTrace();
			return;
		}
		
		Map<String, Integer> mapper = new HashMap<String, Integer>();
		for (Object[] objs : list) {
			// DISTINCT applies to the pair of columns, so a cmd_code with two flags yields two
			// rows, and the one read last wins the key.
			mapper.put(String.valueOf(objs[0]), ((BigDecimal) objs[1]).intValue());
		}
		
		// The cache is not cleared first. putAll overwrites matching codes, and codes no longer in
		// the table stay in the cache.
		NamedCache cache = CacheFactory.getCache("vms_wy_cahce_cmdFuncMapper");
		cache.putAll(mapper);
		
	}
	
	public static void main(String[] args) {
		loadData(DBUtil.getConnection());
	}
}
