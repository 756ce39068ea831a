/*
 * Rebuilds the terminal cache named by CoherenceConstant.TERMINAL_CACHE from T_TERMINALINFO.
 * loadData clears the cache, converts each row to an STerminalInfo keyed by terminal id, and
 * writes the entries in chunks so that no single putAll carries more than MAX_LENGTH entries.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.STerminalInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2TerminalInfo;
import com.allevel.vms.dbutil.ObjectArray2Class;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class InitTerminalCache implements ICacheLoader{

	private static final Logger logger = Logger.getLogger(InitUserCache.class);

	/**
	 * Chunk size for putAll: the map is flushed each time it reaches this many entries.
	 */
	private static final int MAX_LENGTH = 2000;
	
	private DBUtil util;
	
	private ObjectArray2Class<STerminalInfo> changeTool;
	
	private NamedCache cache;
	
	public InitTerminalCache(DBUtil util) {
		this.util = util;
	}
	
	public InitTerminalCache() {
		this.util = DBUtil.getConnection();
	}
	
	@Override
	public void loadData() {
		logger.info(">>>>> 开始加载缓终端静态信息存数据 <<<<<");
		
		cache = CacheFactory.getCache(CoherenceConstant.TERMINAL_CACHE);
		cache.clear();
		
		StringBuilder sb = new StringBuilder();
		sb.append(" select TERMINAL_ID, TTYPE_ID, SIM_ID, TERMINALNAME, AUTHENTICATION_CODE, ");
		sb.append(" ACCOUNT_FLAG, RINTERVAL,IP,PORT,SIP,");
		sb.append(" SPORT,TERMINAL_CODE");
		sb.append(" from T_TERMINALINFO");
		
		changeTool = new Object2TerminalInfo(sb.toString());
		
		// The check comes after cache.clear, so a missing helper leaves the cache empty.
		if(util == null) {
			logger.error("加载数据失败：DBUtil == null");
			return;
		}
		
		List<Object[]> list = null;
		try {
			list = util.getResults(sb.toString(), null);
		} catch (SQLException e) {
			// A query failure leaves list null, so the block below is skipped and the cache stays
			// cleared.
			logger.error("加载数据失败" + e);
		}
		
		if(list != null) {
			HashMap<Integer, STerminalInfo> map = new HashMap<Integer, STerminalInfo>();
			for(Object[] objs : list) {
				STerminalInfo t = changeTool.getObject(objs);
				map.put(t.getTerminalId(), t);
				
				// With 4500 distinct ids, this flushes at 2000 and again at the next 2000, and the
				// final putAll sends the remaining 500.
				if(map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			
			cache.putAll(map);
		}
		
		logger.info(">>>>>加载终端信息缓存结束<<<<<");
	}
}
