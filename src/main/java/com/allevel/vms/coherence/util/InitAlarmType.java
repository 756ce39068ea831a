/*
 * Loads every row of A_ALARMTYPE into the vms_wy_cahce_alarmType cache as SAlarmType objects,
 * keyed by alarm type id. The named cache and the DBUtil handle are obtained when an instance is
 * created, and the query text is built once in the static block.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.SAlarmType;
import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * @desc 	(初始化报警类型表)
 */
public class InitAlarmType implements ICacheLoader {

	private static final Logger logger = Logger.getLogger(InitAlarmType.class);

	private NamedCache cache = CacheFactory.getCache("vms_wy_cahce_alarmType");

	/**
	 * Obtained when the instance is constructed, so it exists before loadData is ever called.
	 */
	private DBUtil util = DBUtil.getConnection();

	private static final String sql;

	static {
		StringBuilder sb = new StringBuilder();
		sb.append(" select ALARM_TYPE_ID, ALARM_TYPE_NAME, ALARM_TYPE_DESC,ORDER_NUMBER ");
		sb.append(" from A_ALARMTYPE ");
		sql = sb.toString();
	}

	@Override
	public void loadData() {
		logger.info(">>>>> 开始加载报警类型缓存 <<<<<");
		List<Object[]> list = null;
		try {
			// The null parameter array matches a query that has no placeholders.
			list = util.getResults(sql, null);
		} catch (SQLException e) {
			logger.error("报警类型初始化错误，" + e.getMessage(), e);
			e.printStackTrace();
			return;
		}
		// Cleared only once the query has succeeded; a failed query leaves the cache as it was.
		cache.clear();
		Map<Integer, SAlarmType> map = new HashMap<Integer, SAlarmType>();
		// Columns are read by position in SELECT order. Id and ORDER_NUMBER are cast to BigDecimal
		// and narrowed to int; name and description pass through String.valueOf, so a SQL NULL
		// there becomes the text "null". An empty result leaves the cache empty, and a repeated id
		// keeps the last row read.
		for (Object[] objs : list) {
			SAlarmType t = new SAlarmType();
			t.setAlarmTypeId(((BigDecimal) objs[0]).intValue());
			t.setAlarmTypeName(String.valueOf(objs[1]));
			t.setAlarmTypeDesc(String.valueOf(objs[2]));
			t.setOrderNumber(((BigDecimal) objs[3]).intValue());
			map.put(t.getAlarmTypeId(), t);
		}
		cache.putAll(map);
		logger.info(">>>>> 加载报警类型数据结束 <<<<<");
	}

	public static void main(String[] args) {
		InitAlarmType type = new InitAlarmType();
		type.loadData();
	}
}
