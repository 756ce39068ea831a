/*
 * Rebuilds the Coherence cache "vms_wy_cahce_upperlist" of upper-platform configurations. It reads
 * every row of B_REGULATORYCONF and converts each row to a config. For each config it queries
 * V_SPVN_VEHICLE for the vehicle ids tied to that platform id, then stores all configs keyed by
 * platform id. The cache is cleared before the first query runs, so any SQL failure leaves the
 * cache empty.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.SUpPlateformConfig;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2SUpPlateformConfig;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @ClassName: InitReconfig 
 * @Description: 加载监管服务上级平台配置缓存
 *
 */
public class InitReconfig implements ICacheLoader{

	private NamedCache cache;
	
	private DBUtil util;
	
	private Object2SUpPlateformConfig tool;
	
	private static final Logger logger = Logger.getLogger(InitReconfig.class);
	
	/**
	 * Lets a caller supply its own database helper, as main does, instead of taking the shared one
	 * from the no-argument constructor.
	 */
	public InitReconfig(DBUtil util) {
		this.util = util;
	}
	
	public InitReconfig() {
		this.util = DBUtil.getConnection();
	}
	
	@Override
	public void loadData() {
		logger.info(">>>>> 开始加载监管服务上级平台配置缓存 <<<<<");
		StringBuilder sb = new StringBuilder();
		sb.append(" select plateformId, plateformName, upperIp,upperPort,\"user\", ");
		sb.append(" \"password\",status,localIp,localPort,accessCode");
		sb.append(" from ");
		sb.append(" (select REGULATORY_ID plateformId, SUPERIORPLATFORM_NAME plateformName, SUPERIORPLATFORM_IP upperIp,")
			.append(" SUPERIORPLATFORM_PORT upperPort, SUPERIORPLATFORM_USERNAME \"user\", ")
			.append(" SUPERIORPLATFORM_PASSWORD \"password\",STATUS,")
			.append(" LOCALPLATFORM_IP localIp,LOCALPLATFORM_PORT localPort,superiorplatform_join accessCode");
	    sb.append(" from B_REGULATORYCONF)");
		
		// The converter must be built from the SQL before sb is cleared and reused for the second
		// query below.
		tool = new Object2SUpPlateformConfig(sb.toString());
		
		cache = CacheFactory.getCache("vms_wy_cahce_upperlist");
		cache.clear();
		
		List<Object[]> list = null;
		try {
			list = util.getResults(sb.toString(), null);
		} catch (SQLException e) {
			logger.error("初始化平台配置出错，" + e.getMessage(), e);
			e.printStackTrace();
			// The cache has already been cleared, so returning here leaves it empty.
			return;
		}
		logger.info("数据库记录数为" + list.size());
		sb.delete(0 , sb.length());
		sb.append(" select vehicle_id from V_SPVN_VEHICLE where REGULATORY_ID = ? ");
		
		HashMap<Integer, SUpPlateformConfig> map = new HashMap<Integer, SUpPlateformConfig>();
		// Each platform row costs one extra query. If any of these queries fails, the method
		// returns before putAll, and none of the configs built so far reach the cache.
		for (Object[] objs : list) {
			SUpPlateformConfig t = tool.getObject(objs);
			
			List<Object> vids = null;
			HashSet<Integer> set = new HashSet<Integer>();
			try {
				vids = util.getResultList(sb.toString(), new Object[]{t.getPlateformId()});
			} catch (SQLException e) {
				logger.error("初始化平台配置出错，" + e.getMessage(), e);
				e.printStackTrace();
				return;
			}
			for (Object obj : vids) {
				// Vehicle ids arrive as BigDecimal from the database and are narrowed to int; the
				// set drops repeated ids.
				set.add(((BigDecimal)obj).intValue());
			}
			
			t.setVehicleIdList(set);
			// When two rows share a platform id, the later row replaces the earlier one, so the
			// logged map size can be smaller than the row count.
			map.put(t.getPlateformId(), t);
		}
		logger.info("加载缓存条数为" + map.size());
		cache.putAll(map);
		logger.info(">>>>> 加载监管服务上级平台配置缓存结束 <<<<<");
	}
	
	public static void main(String[] args) {
		InitReconfig init = new InitReconfig(DBUtil.getConnection());
		init.loadData();
	}
}
