/*
 * Keeps the StaticUser cache in step with P_USER events. On insert or update it re-reads a user
 * row by id and stores it under the user id taken from that row; on delete it removes the id. The
 * dispatcher is set only in registerToListener, so that call must come first.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.SchedualedUpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.entity.SUserInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2UserInfo;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 组织用户更新事件
 */
public class SchedualUpdaterUser extends SchedualUpdater {

	private static final Logger logger = Logger
			.getLogger(SchedualUpdaterUser.class);

	private final String updateSql;

	private final String columnSql;

	private DBUtil util = DBUtil.getConnection();

	private Object2UserInfo changeTool;

	private SchedualedUpdateCacheDispatcher dispatcher;

	private SchedualedUpdateCacheDispatcher.CacheName cacheName;

	public SchedualUpdaterUser() {

		StringBuilder sb = new StringBuilder();
		sb.append(" select USER_CODE, USERERP_CODE, ORG_CODE, GERP_CODE, USER_NAME, ");
		sb.append(" USER_TYPE, STATUS,PHONE,MOBILEPHONE,EMAIL,");
		sb.append(" USER_ID, ORG_ID, ORG_NAME");
		sb.append(" from P_USER");
		// columnSql is taken before the id filter is appended to the same builder. changeTool is
		// built from this unfiltered column list, while queries run updateSql.
		columnSql = sb.toString();

		sb.append(" where USER_ID = ? ");
		updateSql = sb.toString();

		changeTool = new Object2UserInfo(columnSql);
		cacheName = SchedualedUpdateCacheDispatcher.CacheName.StaticUser;
	}

	@Override
	public void processDelete(DbEvent event) {
		try {
			logger.info("删除" + event);
			// The key is the Integer parsed from the old value. Only InterruptedException is
			// caught here, so a non-numeric id throws NumberFormatException to the caller, as does
			// the parse in update.
			dispatcher.removeData(SchedualedUpdateCacheDispatcher.CacheName.StaticUser,
					Integer.parseInt((String) event.getOldValue()));
		} catch (InterruptedException e) {
			logger.info("更新被中断" + e.getMessage(), e);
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

	@Override
	public void registerToListener(SchedualedUpdateCacheDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		this.dispatcher.addUpdateCache(DbEvent.TableType.USER, this,
				new SchedualedUpdateCacheDispatcher.CacheName[] { SchedualedUpdateCacheDispatcher.CacheName.StaticUser });
	}

	private void update(DbEvent event) {
		Object[] objs = null;
		// 获取一个对象的新值
		Integer uid = Integer.parseInt((String) event.getNewValue());

		try {
			objs = util.getResultArray(this.updateSql, new Object[] { uid });
		} catch (SQLException e) {
			logger.info("sql is " + this.updateSql);
			logger.error(
					"同步用户静态信息缓存出错," + uid + "," + e.getMessage(),
					e);
			return;
		}
		// A null row is only logged and leaves any cached user in place; the key is the id read
		// back from the mapped row.
		if (objs != null) {
			SUserInfo user = this.changeTool.getObject(objs);
			logger.info("更新用户 " + user);
			try {
				dispatcher.putData(cacheName, user.getUserId(), user);
			} catch (InterruptedException e) {
				logger.error("进程被中断" + user + e.getMessage(), e);
				e.printStackTrace();
			}
		}else{
			logger.warn("更新用户为空" + updateSql + uid);
		}
	}
}
