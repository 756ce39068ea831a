/*
 * Recomputes per-organization vehicle totals and hands them to a scheduled dispatcher instead of
 * writing a cache directly. Each event's org code is split into two-character prefixes from the
 * top level down. Each prefix is re-queried for its name and its count of vehicles not flagged
 * deleted. The result is queued with all status counts at zero and unUsed equal to the total.
 * registerToListener must run before any event, because it sets the dispatcher that every other
 * method uses.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.SchedualedUpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.entity.DOrgTreeInfo;
import com.allevel.vms.dbutil.DBUtil;


import org.apache.log4j.Logger;

public class SchedualOrgStatisticsUpdater extends SchedualUpdater {

	private static final Logger logger = Logger
			.getLogger(SchedualOrgStatisticsUpdater.class);

	private String updateSql;

	private SchedualedUpdateCacheDispatcher dispatcher;

	private DBUtil util;

	private SchedualedUpdateCacheDispatcher.CacheName cacheName;

	public SchedualOrgStatisticsUpdater() {
		StringBuilder sb = new StringBuilder();
		sb.append(" select pd.org_code, ");
		sb.append(" (select count(v.vehicle_id)  ");
		sb.append(" from v_vehicleinfo v  ");
		sb.append(" left join  T_TERMINALINFO t on v.TERMINAL_ID = t.TERMINAL_ID ");
		sb.append(" left join  t_siminfo s on  t.SIM_ID = s.SIM_ID   ");
		sb.append(" left join p_department d  on v.ORG_CODE = d.ORG_CODE ");

		// Vehicles are counted when their department code starts with the queried code, so
		// sub-departments are included.
		sb.append(" where d.org_code like pd.org_code ||'%'");
		sb.append(" and v.DELETE_FLAG !=1");
		sb.append(" ) num, ");
		sb.append(" pd.org_name from p_department pd ");
		sb.append(" where pd.org_code = ? ");
		updateSql = sb.toString();
		util = DBUtil.getConnection();
		cacheName = SchedualedUpdateCacheDispatcher.CacheName.DynamicOrgStatistic;
	}

	@Override
	public void processDelete(DbEvent event) {
		String orgCode = String.valueOf(event.getOldValue());
		if ((orgCode == null) || ("".equals(orgCode.trim())))
			return;
		try {
			this.dispatcher.removeData(this.cacheName, orgCode);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Example: "0102" recounts "01" and then "0102". The removed code is queried again, and it
		// is only re-queued if the row still exists.
		for (int i = 0; i < orgCode.length(); i += 2) {
			String orgPrefix = orgCode.substring(0, i + 2);
			if (orgPrefix != null){
				update(orgPrefix);
			} else {
				logger.warn("can't find DOrgTreeInfo " + orgCode.substring(0, i + 2));
			}
		}
	}

	@Override
	public void processUpdate(DbEvent event) {
		// The new code and its ancestors are counted first. Then the old code's entry is removed
		// and its prefixes are recounted.
		processInsert(event);
		processDelete(event);
	}

	@Override
	public void processInsert(DbEvent event) {
		logger.info("开始组织机构统计信息缓存");
		String orgCode = String.valueOf(event.getNewValue());

		// Codes of odd length are rejected because prefixes are cut two characters at a time.
		if ((orgCode == null) || (orgCode.length() % 2 != 0)) {
			logger.error("组织机构编码错误" + orgCode);
			return;
		}

		for (int i = 0; i < orgCode.length(); i += 2) {
			String orgPrefix = orgCode.substring(0, i + 2);
			if (orgPrefix != null) {
				update(orgPrefix);
			} else {
				logger.warn("can't find DOrgTreeInfo " + orgCode.substring(0, i + 2));
			}
		}
	}

	private void update(String orgCode) {
		logger.info("开始组织机构统计信息缓存" + orgCode);
		Object[] list = null;
		try {
			list = util.getResultArray(updateSql, new String[] { orgCode });
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("数据库读取错误.." + updateSql + ex.getMessage(), ex);

		}

		// A null result, whether from no matching row or a failed query, leaves the dispatcher
		// untouched.
		if (list != null) {
			DOrgTreeInfo info = new DOrgTreeInfo();
			info.setOrgCode((String) list[0]);
			info.setTotal(((Number) list[1]).intValue());
			info.setOrgName((String) list[2]);
			info.setOnline(0);
			info.setRunning(0);
			info.setStopped(0);
			info.setOffline(0);
			info.setUnUsed(info.getTotal());
			try {
				this.dispatcher.putData(this.cacheName, info.getOrgCode(), info);
			} catch (InterruptedException e) {
				logger.warn(e.getMessage(), e);
				e.printStackTrace();
			}
			logger.info("组织机构统计信息更新结束" + orgCode);
		}
	}

	@Override
	public void registerToListener(
			SchedualedUpdateCacheDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		this.dispatcher.addUpdateCache(DbEvent.TableType.VEHICLE_ORG, this,
				new SchedualedUpdateCacheDispatcher.CacheName[] { SchedualedUpdateCacheDispatcher.CacheName.DynamicOrgStatistic });

		// ST_ORG events reach this updater with an empty cache-name array.
		this.dispatcher.addUpdateCache(DbEvent.TableType.ST_ORG, this,
				new SchedualedUpdateCacheDispatcher.CacheName[0]);
	}
}
