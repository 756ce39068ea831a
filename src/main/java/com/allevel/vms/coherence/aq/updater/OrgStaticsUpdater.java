/*
 * Keeps a cache of per-organization vehicle statistics in step with database change events. Org
 * codes nest in two-character steps, so an insert or update recounts a code and each of its
 * ancestor prefixes. It counts from department rows joined to vehicles whose org code starts with
 * that department's code, then fills running, stopped and offline counts by aggregating GPS cache
 * entries. A delete removes the entry and recounts only the ancestors. The sql builder is shared
 * scratch space that each update clears before rebuilding.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.UpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.aq.model.IDbEventListener;
import com.allevel.vms.coherence.aq.model.IUpdateCache;
import com.allevel.vms.coherence.entity.DOrgTreeInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.Filter;
import com.tangosol.util.QueryHelper;
import com.tangosol.util.aggregator.Count;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class OrgStaticsUpdater implements IUpdateCache {

	private NamedCache cache = CacheFactory.getCache("vms_wy_cahce_orgstatic");
	private NamedCache gpsCache = CacheFactory
			.getCache("vms_wy_cahce_gps_his");

	private DBUtil util = DBUtil.getConnection();

	private StringBuilder sql = new StringBuilder();

	private static final String columnSql;
	private static final String groupSql;

	private static final String updateOrgName;

	private static final Logger logger = Logger
			.getLogger(OrgStaticsUpdater.class);

	static {
		StringBuilder sb = new StringBuilder();
		// Counts vehicles under each department, including its sub-departments, because the join
		// matches on a code prefix rather than on equality.
		sb.append(" select pd.org_code,count(vv.vehicle_id) ,pd.org_name from ");
		sb.append(" p_department pd left join v_vehicleinfo vv  ");
		sb.append(" on vv.org_code like pd.org_code||'%' ");

		columnSql = sb.toString();
		sb.delete(0, sb.length());

		// Opens with the parenthesis that closes the IN list that update builds between these two
		// fragments.
		sb.append(") group by  pd.org_code,pd.org_name ");
		groupSql = sb.toString();
		sb.delete(0, sb.length());

		sb.append(" select org_name from p_department where org_code = ? ");
		updateOrgName = sb.toString();
	}

	public OrgStaticsUpdater() {
		logger.info("column sql: " + columnSql);
	}

	@Override
	public void processDelete(DbEvent event) {
		switch (event.getTt()) {
		case ST_ORG:
			delete(String.valueOf(event.getOldValue()));
			break;
		default:
			logger.warn("无法识别的事件标签" + event);
			break;
		}
	}

	@Override
	public void processUpdate(DbEvent event) {
		// Org codes that are blank or missing in the old value take the rename path below.
		String oldOrg = (String) event.getOldValue();
		String newOrg = String.valueOf(event.getNewValue());

		if (DbEvent.TableType.ST_ORG.equals(event.getTt())) {
			// A non-blank old code means the row moved or changed, so the old code's counts are
			// removed and recounted and the new code is counted along with its ancestors.
			if (oldOrg != null && !"".equals(oldOrg.trim())) {
				delete(oldOrg);
				update(newOrg, true);
			} else {
				// Otherwise only the name of the already-cached entry is refreshed from
				// p_department.
				Object obj = null;
				try {
					obj = util.getResult(updateOrgName,
							new Object[] { newOrg });
				} catch (SQLException e) {
					logger.error("查询组织机构名称错误, " + e.getMessage(), e);
					e.printStackTrace();
				}
				if (obj != null) {
					DOrgTreeInfo orgInfo = (DOrgTreeInfo) cache.get(newOrg);
					orgInfo.setOrgName((String) obj);
					cache.put(orgInfo.getOrgCode(), orgInfo);
				}
			}
		} else if (DbEvent.TableType.V_ORG.equals(event.getTt())) {
			update(newOrg, true);
		}
	}

	@Override
	public void processInsert(DbEvent event) {
		if (DbEvent.TableType.ST_ORG.equals(event.getTt())) {
			update(String.valueOf(event.getNewValue()), true);
		} else {
			logger.warn("无法识别的插入标识" + event);
		}
	}

	@Override
	public void addToListener(IDbEventListener dispatcher) {
		((UpdateCacheDispatcher) dispatcher).addUpdateCache(
				DbEvent.TableType.V_ORG, this);
		((UpdateCacheDispatcher) dispatcher).addUpdateCache(
				DbEvent.TableType.ST_ORG, this);
	}

	/**
	 * The entry is removed first so the recount of ancestors, which skips the code itself, cannot
	 * write it back.
	 */
	private void delete(String orgCode) {
		cache.remove(orgCode);
		update(orgCode, false);
	}

	/**
	 * With fromBase false the first element, the code itself, is dropped and only the ancestors
	 * are recounted.
	 */
	private void update(String orgCode, boolean fromBase) {
		ArrayList<String> codes = getCodes(orgCode);
		if (!fromBase) {
			codes.remove(0);
		}
		// A top-level code has no ancestors left to recount.
		if (codes.isEmpty()) {
			return;
		}

		sql.delete(0, sql.length());
		sql.append(columnSql);
		// Example: codes "0102" and "01" give "where pd.org_code in ('0102','01'", which groupSql
		// then closes and groups.
		sql.append(" where pd.org_code in (");
		for (String code : codes) {
			// quotes are doubled so the code stays inside the SQL literal
			sql.append("'").append(code.replace("'", "''")).append("',");
		}
		if (sql.length() > 0) {
			// Drops the comma left after the last quoted code.
			sql.deleteCharAt(sql.length() - 1);
		}
		sql.append(groupSql);
		logger.info("update org SQL " + sql.toString());
		List<Object[]> list = null;

		try {
			list = util.getOneTimeQuery(sql.toString());
		} catch (SQLException e) {
			logger.error("组织机构信息查询出错" + e.getMessage(), e);
			e.printStackTrace();
			// The cached counts are left as they were.
			return;
		}

		HashMap<String, DOrgTreeInfo> map = new HashMap<String, DOrgTreeInfo>();

		for (Object[] objs : list) {
			DOrgTreeInfo info = new DOrgTreeInfo();
			info.setOrgCode((String) objs[0]);
			// The query returns the count as a Number.
			info.setTotal(((Number) objs[1]).intValue());
			// Offline starts at the total but is replaced by the GPS count in getTotalInfo.
			info.setOffline(info.getTotal());
			info.setOrgName((String) objs[2]);
			info.setOnline(0);
			info.setRunning(0);
			info.setStopped(0);
			info.setUnUsed(0);
			info = getTotalInfo(info);
			map.put(info.getOrgCode(), info);
		}
		// Rows come back only for codes that exist in p_department, and other cached entries are
		// not touched.
		cache.putAll(map);
	}

	/**
	 * Lists the code and each ancestor, longest first, by trimming two characters at a time. For
	 * example, "0102" gives "0102" then "01". Codes shorter than two characters yield null.
	 */
	private ArrayList<String> getCodes(String orgCode) {
		if (null == orgCode || orgCode.length() < 2) {
			logger.error("非法的组织机构编号" + orgCode);
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < orgCode.length(); i += 2) {
			list.add(orgCode.substring(0, orgCode.length() - i));
		}
		return list;
	}

	/**
	 * Each count is a Coherence Count over GPS entries whose orgCode starts with this code and
	 * whose status matches. Example: total 10, running 3, stopped 2, offline 4 gives unUsed 1 and
	 * online 5.
	 */
	private DOrgTreeInfo getTotalInfo(DOrgTreeInfo info) {
		info.setRunning(0);
		info.setStopped(0);
		info.setUnUsed(0);
		Filter runFilter = QueryHelper.createFilter(
				"orgCode like ?1 and get().getStatus() = ?2",
				new Object[] { info.getOrgCode() + "%", "行驶中" });
		Filter stopFilter = QueryHelper.createFilter(
				"orgCode like ?1 and get().getStatus() = ?2", new Object[] {
						info.getOrgCode() + "%", "停车" });
		Filter offlineFilter = QueryHelper.createFilter(
				"orgCode like ?1 and get().getStatus() = ?2", new Object[] {
						info.getOrgCode() + "%", "离线" });

		info.setRunning((Integer) gpsCache.aggregate(runFilter, new Count()));
		info.setStopped((Integer) gpsCache.aggregate(stopFilter, new Count()));
		info.setOffline((Integer) gpsCache
				.aggregate(offlineFilter, new Count()));

		info.setUnUsed(info.getTotal() - info.getRunning() - info.getStopped()
				- info.getOffline());
		info.setOnline(info.getRunning() + info.getStopped());
		logger.debug(info);
		return info;
	}
}
