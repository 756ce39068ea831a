/*
 * Rebuilds the user cache named by CoherenceConstant.USER_CACHE from P_USER. loadData clears the
 * cache, converts each row to an SUserInfo keyed by user id, and flushes the entries to the cache
 * whenever MAX_LENGTH of them have gathered, then sends the remainder.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.SUserInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2UserInfo;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @ClassName: InitUserCache 
 * @Description: 初始化缓存中用户静态信息数据
 *
 */
public class InitUserCache implements ICacheLoader{
	
	private static final Logger logger = Logger.getLogger(InitUserCache.class);
	
	private static final int MAX_LENGTH = 2000;
	
	private DBUtil util;
	
	private Object2UserInfo changeTool;
	
	private NamedCache cache;
	
	public InitUserCache() {
		this.util = DBUtil.getConnection();
	}
	
	/**
	 * Lets a caller inject the database helper; passing null makes loadData log an error and stop
	 * after clearing the cache.
	 */
	public InitUserCache(DBUtil util) {
		this.util = util;
	}
	
	@Override
	public void loadData() {
		logger.info(">>>>> 开始加载用户静态信息缓存 <<<<<");
		
		cache = CacheFactory.getCache(CoherenceConstant.USER_CACHE);
		cache.clear();
		
		StringBuilder sb = new StringBuilder();
		sb.append(" select USER_CODE, USERERP_CODE, ORG_CODE, GERP_CODE, USER_NAME, ");
		sb.append(" USER_TYPE, STATUS,PHONE,MOBILEPHONE,EMAIL,");
		sb.append(" USER_ID, ORG_ID, ORG_NAME");
		sb.append(" from P_USER");
		
		// The converter gets the same SQL text as the query, so both rely on the column order
		// written above.
		changeTool = new Object2UserInfo(sb.toString());
		
		if(util == null) {
			logger.error("加载数据失败：DBUtil == null");
			return;
		}
		
		List<Object[]> list = null;
		try {
			list = util.getResults(sb.toString(), null);
		} catch (SQLException e) {
			// The exception is only logged, so list stays null and no users are written to the
			// cache.
			logger.error("加载数据失败" + e);
		}
		
		if(list != null) {
			HashMap<Integer, SUserInfo> map = new HashMap<Integer, SUserInfo>();
			for(Object[] objs : list) {
				SUserInfo u = changeTool.getObject(objs);
				// A repeated user id replaces the earlier entry within a chunk, and across chunks
				// the later putAll overwrites it in the cache.
				map.put(u.getUserId(), u);
				
				// The map is emptied after each flush, so with 2000 distinct users the last putAll
				// sends an empty map.
				if(map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			
			cache.putAll(map);
		}
		
		logger.info(">>>>> 加载用户静态信息缓存结束 <<<<<");
		
	}
	
	public enum LoadCacheEnum {
		
	}
}
