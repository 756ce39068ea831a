/*
 * Mirrors department rows into the static org cache through the scheduled dispatcher, keyed by org
 * id. Inserts and updates both reload the row whose id is the event's new value, then convert it
 * with an Object2OrgInfo built from the same column list. Deletes remove the entry by the id
 * parsed from the old value. registerToListener must supply the dispatcher before any event is
 * processed.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.SchedualedUpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.entity.SOrgInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2OrgInfo;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SchedualOrgUpdater extends SchedualUpdater {

	private static final Logger logger = Logger
			.getLogger(SchedualOrgUpdater.class);

	private DBUtil util = DBUtil.getConnection();

	private String columnSql;

	private String updateSql;

	private SchedualedUpdateCacheDispatcher.CacheName cacheName = SchedualedUpdateCacheDispatcher.CacheName.StaticOrg;

	private Object2OrgInfo objectTool;

	private SchedualedUpdateCacheDispatcher dispatcher;

	public SchedualOrgUpdater() {
		StringBuilder sb = new StringBuilder();
		sb.append(" select address, city_id, CONTACTER, GERP_CODE, INDEX_ID, ");
		sb.append(" LAT, LON,ORG_CODE,ORG_ID,ORG_NAME, is_hide");
		sb.append(" from p_department");

		// The column list is captured before the where clause is added, so the converter and the
		// query share one column order.
		columnSql = sb.toString();
		sb.append(" where org_id = ? ");
		updateSql = sb.toString();

		objectTool = new Object2OrgInfo(columnSql);
		cacheName = SchedualedUpdateCacheDispatcher.CacheName.StaticOrg;
	}

	@Override
	public void processDelete(DbEvent event) {
		// The old value must be a numeric string, otherwise parseLong throws out of this method.
		Long key = Long.parseLong((String) event.getOldValue());
		try {
			dispatcher.removeData(cacheName, key);
		} catch (InterruptedException e) {
			logger.warn("组织机构静态信息删除被中断 " + e.getMessage(), e);
			e.printStackTrace();
		}
	}

	@Override
	public void processUpdate(DbEvent event) {
		update(event);
	}

	@Override
	public void processInsert(DbEvent event) {
		update(event);

	}

	private void update(DbEvent event) {
		Object[] objs = null;
		// The row id comes from the event's new value, parsed the same way as in processDelete.
		Long orgId = Long.parseLong((String) event.getNewValue());
		try {
			objs = util.getResultArray(updateSql,
					new Object[] { orgId });
		} catch (SQLException e) {
			logger.info("sql is " + updateSql);
			logger.error("同步组织机构静态信息缓存出错," + orgId + "," + e.getMessage(),
					e);
			return;
		}

		if (objs != null) {
			SOrgInfo orgInfo = objectTool.getObject(objs);
			logger.info("更新组织机构" + orgInfo);
			try {
				dispatcher.putData(cacheName, orgInfo.getOrgId(), orgInfo);
			} catch (InterruptedException e) {
				logger.warn("组织机构更新被中断，" + e.getMessage(), e);
				e.printStackTrace();
			}
		} else {
			logger.warn("更新组织机构为空" + updateSql + orgId);
		}
	}

	@Override
	public void registerToListener(
			SchedualedUpdateCacheDispatcher dispatcher) {
		logger.info("------- 数据库组织机构静态信息同步  -----");
		this.dispatcher = dispatcher;
		this.dispatcher.addUpdateCache(DbEvent.TableType.ORG, this,
				new SchedualedUpdateCacheDispatcher.CacheName[] { cacheName });
	}
}
