/*
 * Keeps the StaticDriver cache in step with driver and blacklist table events. It re-reads one
 * driver row from the database and stores it under its driver id, or removes that id on a driver
 * delete. Inserts and updates on either table, and blacklist deletes, all go through update, which
 * runs the id-filtered query and maps the row with changeTool. registerToListener must run before
 * any process call, because it sets the dispatcher that every cache write uses.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.SchedualedUpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.entity.SDriverInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2DriverInfo;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SchedualUpdaterDriver extends SchedualUpdater {

	private static final Logger logger = Logger
			.getLogger(SchedualUpdaterDriver.class);

	private DBUtil util;

	private Object2DriverInfo changeTool;

	// 查询语句
	private final String baseSql;

	// 更新一条的语句
	private final String updateSql;

	private SchedualedUpdateCacheDispatcher.CacheName cacheName;
	private SchedualedUpdateCacheDispatcher dispatcher;

	public SchedualUpdaterDriver() {
		// baseSql must be taken from the builder before the id clause is appended, since both
		// strings share this one builder; updateSql is exactly baseSql plus the driver id filter.
		StringBuilder sb = new StringBuilder();
		sb.append(" select a.driver_id, a.STATUS, a.PHONE, a.MOBILEPHONE, a.EMAIL, ");
		sb.append(" a.DRIVER_ID, a.DRIVER_NAME,a.ORG_CODE,a.QUALIFICATION_CODE,a.QUALIFICATION_ORG, ");
		// The last column comes from a decode over the blacklist subquery b and is 0 when the left
		// join finds no b row for the driver.
		sb.append(" a.DRIVER_IDCODE, decode(b.FLAG, null,0 , 1)");
		sb.append(" from P_DRIVER a left join ( ");
		sb.append(" select driver_id, decode(P_DIRVER_ID, null,0 , 1) FLAG ");
		sb.append(" from P_DRIVER left join v_blacklist on ");
		sb.append(" driver_id = P_DIRVER_ID where delete_time is null ) b ");
		sb.append(" on a.driver_id = b.driver_id ");
		sb.append(" where a.IS_DELETE !=1 ");
		baseSql = sb.toString();

		sb.append(" and a.driver_id = ? ");
		updateSql = sb.toString();

		util = DBUtil.getConnection();
		// changeTool is given the unfiltered query, whose column list matches the row that update
		// fetches with updateSql.
		changeTool = new Object2DriverInfo(this.baseSql);
		cacheName = SchedualedUpdateCacheDispatcher.CacheName.StaticDriver;
	}

	public void processDelete(DbEvent event) {
		// Only a DRIVER delete drops the cache entry, keyed by the Integer parsed from the old
		// value. Other tables, such as the blacklist, re-read the driver so its blacklist flag
		// column is recomputed; the delete carries the driver id in its old value only.
		if (DbEvent.TableType.DRIVER.equals(event.getTt())) {
			try {
				dispatcher.removeData(this.cacheName,
						Integer.parseInt((String) event.getOldValue()));
			} catch (NumberFormatException | InterruptedException e) {
				logger.error("驾驶员删除失败" + e.getMessage(), e);
				e.printStackTrace();
			}
		} else {
			// The old value is passed as the new value too, because update reads the driver id
			// only from getNewValue.
			update(new DbEvent(event.getEt(), event.getTt(), event.getOldValue(), event.getOldValue()));
		}
	}

	public void processUpdate(DbEvent event) {
		update(event);
	}

	public void processInsert(DbEvent event) {
		update(event);
	}

	private void update(DbEvent event) {
		// The new value must be a numeric string; it is parsed outside the try, which catches only
		// SQLException, so bad input throws NumberFormatException to the caller.
		Object[] objs = null;
		// 获取一个对象的新值
		Integer driverId = Integer.parseInt((String) event.getNewValue());
		try {
			objs = util.getResultArray(this.updateSql, new Object[] { driverId });
		} catch (SQLException e) {
			logger.info("sql is " + this.updateSql);
			logger.error(
					"同步驾驶员静态信息缓存出错," + driverId + "," + e.getMessage(),
					e);
			return;
		}

		// A null row is only logged and leaves the cache untouched. The entry is keyed by the id
		// read back from the mapped row, not by the parsed driverId.
		if (objs != null) {
			SDriverInfo driver = this.changeTool.getObject(objs);
			logger.info("更新驾驶员" + driverId);
			try {
				dispatcher.putData(this.cacheName, driver.getDriverId(), driver);
			} catch (InterruptedException e) {
				logger.error("新增驾驶员失败" + e.getMessage(), e);
				e.printStackTrace();
			}
		} else {
			logger.warn("更新组织机构为空" + updateSql + driverId);
		}
	}

	public void registerToListener(SchedualedUpdateCacheDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		// Driver events are linked to the StaticDriver cache. Blacklist events register with no
		// cache names but still reach this updater, which refreshes the affected driver.
		this.dispatcher.addUpdateCache(
				DbEvent.TableType.DRIVER, 
				this,
				new SchedualedUpdateCacheDispatcher.CacheName[] { this.cacheName});
		this.dispatcher.addUpdateCache(
				DbEvent.TableType.BLACKLIST, 
				this, 
				new SchedualedUpdateCacheDispatcher.CacheName[] {});
	}
}
