/*
 * Rebuilds the Coherence cache "vms_wy_cahce_sysconfig" from B_SYS_CONFIGURE. It clears the cache,
 * reads every row, copies the columns by position into SSysconfig objects and stores them keyed by
 * CONFIG_NAME.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.SSysconfig;
import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * @ClassName: InitSystemConfig 
 * @Description: 加载系统配置信息缓存
 *
 */
public class InitSystemConfig implements ICacheLoader {
	
	private static final Logger logger = Logger.getLogger(InitSystemConfig.class);

	private DBUtil util;
	
	private NamedCache cache = CacheFactory.getCache("vms_wy_cahce_sysconfig");
	
	public InitSystemConfig() {
		this.util = DBUtil.getConnection();
	}
	
	@Override
	public void loadData() {
		logger.info(">>>>> 开始初始化系统配置缓存 <<<<<");
		cache.clear();
		String sql = "select RECORD_TIME,CONFIG_GROUP,CONFIG_COMMENT,CONFIG_VALUE,CONFIG_NAME,SYS_CONFIGURE_ID from B_SYS_CONFIGURE";
		List<Object[]> list = null;
		try {
			list = util.getOneTimeQuery(sql);
		} catch (SQLException e) {
			logger.error("系统配置信息初始化缓存出错" + e.getMessage(), e);
			e.printStackTrace();
			// The cache was cleared before the query, so after this return it stays empty until
			// the next load.
			return;
		}
		
		logger.info("数据库数据条数为" + list.size());
		HashMap<String, SSysconfig> map = new HashMap<String, SSysconfig>();
		for(Object[] objs : list) {
			SSysconfig config = new SSysconfig();
			// Array indexes follow the select column order: RECORD_TIME is 0 and SYS_CONFIGURE_ID
			// is 5.
			config.setRecordTime((Timestamp)objs[0]);
			config.setConfigGroup((String)objs[1]);
			config.setConfigComment((String)objs[2]);
			config.setConfigValue((String)objs[3]);
			config.setConfigName((String)objs[4]);
			config.setSysConfigureId(((BigDecimal)objs[5]).intValue());
			// Rows that share a config name overwrite each other. For example, 10 database rows
			// with 2 repeated names give a map of 8 entries, which is why both counts are logged.
			map.put(config.getConfigName(), config);
		}
		logger.info("缓存加载条数为" + map.size());
		
		cache.putAll(map);
		logger.info(">>>>> 初始化系统配置缓存结束 <<<<<");
	}
	
	public static void main(String[] args) {
		InitSystemConfig init = new InitSystemConfig();
		init.loadData();
	}
}
