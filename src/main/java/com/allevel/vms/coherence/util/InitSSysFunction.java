/*
 * Rebuilds the Coherence cache "vms_wy_cahce_sysFunction" from B_SYSFUNCTION. Each row becomes an
 * SSysFunction whose fields are read by column position, and the function is keyed by its URL.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.SSysFunction;
import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * @ClassName: InitSSysFunction 
 * @Description: 系统功能缓存初始化
 *
 */
public class InitSSysFunction implements ICacheLoader {
	private static final Logger logger = Logger.getLogger(InitSSysFunction.class);
	private DBUtil util;
	private NamedCache cache = CacheFactory.getCache("vms_wy_cahce_sysFunction");
	
	public InitSSysFunction() {
		this.util = DBUtil.getConnection();
	}

	@Override
	public void loadData() {
		logger.info(">>>>> 开始加载系统功能缓存 <<<<<");
		// The clear runs before the query, so a failed query leaves the cache empty.
		cache.clear();
		String sql = "select FUNCTION_ID,FUNCTION_NAME,URL,F_FUNCTION_ID,OPERATION,ISLOG,ISSON from B_SYSFUNCTION";
		List<Object[]> list = null;
		try {
			list = util.getOneTimeQuery(sql);
		} catch (SQLException e) {
			logger.error("系统功能信息初始化缓存出错" + e.getMessage(), e);
			e.printStackTrace();
			return;
		}
		
		HashMap<String, SSysFunction> map = new HashMap<String, SSysFunction>();
		for(Object[] objs : list) {
			SSysFunction config = new SSysFunction();
			// Each array index follows the column order of the select above, so a reordered select
			// needs matching index changes here.
			config.setFunctionId((BigDecimal)objs[0]);
			config.setFunctionName((String)objs[1]);
			config.setUrl((String)objs[2]);
			config.setfFunctionId((BigDecimal)objs[3]);
			config.setOperation((BigDecimal)objs[4]);
			config.setIsLog((BigDecimal)objs[5]);
			config.setIsSon((BigDecimal)objs[6]);
			// Keyed by URL rather than by id: two functions with the same URL collapse into one
			// entry, and the later row wins.
			map.put(config.getUrl(), config);
		}
		
		cache.putAll(map);
		logger.info(">>>>> 加载系统功能信息缓存结束 <<<<<");
	}
	
	public static void main(String[] args) {
		InitSSysFunction init = new InitSSysFunction();
		init.loadData();
	}
	
}
