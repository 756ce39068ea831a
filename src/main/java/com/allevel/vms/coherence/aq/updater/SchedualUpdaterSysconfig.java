/*
 * Mirrors B_SYS_CONFIGURE rows into the StaticSysConfigure cache, keyed by configuration name, and
 * the event values carry that name. Inserts and updates re-read the row by name and store a new
 * SSysconfig, while deletes remove the key for that name. A rename stores the new name first and
 * then removes the old one. registerToListener sets the dispatcher and must precede any event.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.SchedualedUpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.entity.SSysconfig;
import com.allevel.vms.dbutil.DBUtil;

import java.math.BigDecimal;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SchedualUpdaterSysconfig extends SchedualUpdater{

	private static final Logger logger = Logger.getLogger(SchedualUpdaterSysconfig.class);

	private static final String updateSql = "select RECORD_TIME,CONFIG_GROUP,CONFIG_COMMENT,CONFIG_VALUE,CONFIG_NAME,SYS_CONFIGURE_ID from B_SYS_CONFIGURE where CONFIG_NAME = ? ";

	private SchedualedUpdateCacheDispatcher dispatcher;

	private SchedualedUpdateCacheDispatcher.CacheName cacheName;

	private DBUtil util ;
	
	public SchedualUpdaterSysconfig(){
		cacheName = SchedualedUpdateCacheDispatcher.CacheName.StaticSysConfigure;
		util = DBUtil.getConnection();
	}

	@Override
	public void processDelete(DbEvent event) {
		String key = String.valueOf(event.getOldValue());
		try {
			dispatcher.removeData(cacheName, key);
		} catch (InterruptedException e) {
			logger.error("删除系统配置出错，" + e.getMessage(), e);
			e.printStackTrace();
		}
	}

	@Override
	public void processUpdate(DbEvent event) {
		String oldValue = String.valueOf(event.getOldValue());
		final String newValue = String.valueOf(event.getNewValue());
		// For example, renaming key a to b reads and stores b, then removes a; when the name is
		// unchanged, only the stored value is refreshed.
		if(oldValue.equals(newValue)){
			//只修改值
			processInsert(event);
		}else{
			processInsert(event);
			processDelete(event);
		}
	}

	@Override
	public void processInsert(DbEvent event) {
		Object[] objs =null;
		String configName = String.valueOf(event.getNewValue());
		try {
			objs = util
					.getResultArray(
							updateSql,
							new Object[] { configName });
		} catch (SQLException e) {
			logger.info("sql is " + updateSql);
			logger.error(
					"同步系统配置静态信息缓存出错," + configName + "," + e.getMessage(),
					e);
			return;
		}
		if(objs != null){
			SSysconfig config = new SSysconfig();
			// Columns are read by position in updateSql's select order. Index 0, RECORD_TIME, is
			// not copied, and index 5 must come back as a BigDecimal or the cast throws
			// ClassCastException.
			config.setConfigGroup(String.valueOf(objs[1]));
			config.setConfigComment(String.valueOf(objs[2]));
			config.setConfigValue(String.valueOf(objs[3]));
			config.setConfigName(String.valueOf(objs[4]));
			config.setSysConfigureId(((BigDecimal)objs[5]).intValue());
			
			try {
				// The key is the name read back from the row, not the event value.
				dispatcher.putData(cacheName, config.getConfigName(), config);
			} catch (InterruptedException e) {
				logger.error("系统配置更新出错" + e.getMessage(), e);
				e.printStackTrace();
			}
		}else{
			logger.warn("更新系统配置为空" + updateSql + configName);
		}
	}

	@Override
	public void registerToListener(SchedualedUpdateCacheDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		this.dispatcher.addUpdateCache(DbEvent.TableType.SYSCONFIG,
				this, new SchedualedUpdateCacheDispatcher.CacheName[] { this.cacheName });
	}
}
