/*
 * Refreshes the org cache from database events on p_department. addToListener registers this
 * updater for the ORG table type. Inserts and updates re-read one row by org_id with updateSql,
 * convert it to SOrgInfo and put it under its org id. Deletes remove the entry keyed by the old
 * value parsed as a Long.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.UpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.aq.model.IDbEventListener;
import com.allevel.vms.coherence.aq.model.IUpdateCache;
import com.allevel.vms.coherence.entity.SOrgInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2OrgInfo;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 机构发生变化时，根据变化的数据更新缓存
 *
 */
public class StaticOrgUpdater implements IUpdateCache {
    private static final Logger logger = Logger.getLogger(StaticOrgUpdater.class);
    private static final String columnSql;
    private static final String updateSql;
    private NamedCache cache = CacheFactory.getCache("vms_wy_cahce_org");
    /**
     * Uses the column SQL without the where clause; the static block has already run when instance
     * fields are initialised.
     */
    private Object2OrgInfo orgInfoTool = new Object2OrgInfo(columnSql);
    private DBUtil util = DBUtil.getConnection();

    static {
        StringBuilder sb = new StringBuilder();
        sb.append(" select address, city_id, CONTACTER, GERP_CODE, INDEX_ID, ");
        sb.append(" LAT, LON,ORG_CODE,ORG_ID,ORG_NAME");
        sb.append(" from p_department");
        columnSql = sb.toString();
        // columnSql is captured before this append, so updateSql equals columnSql + " where org_id
        // = ? ".
        sb.append(" where org_id = ? ");
        updateSql = sb.toString();
    }

    /**
     * 初始化静态更新类
     */
    public StaticOrgUpdater() {
        logger.info("column sql: " + columnSql);
        logger.info("update sql: " + updateSql);
    }

    @Override
    public void processDelete(DbEvent event) {
        // Parses as Long, the same type used for the query id in update(); a non-numeric old value
        // throws NumberFormatException.
        cache.remove(Long.parseLong((String) event.getOldValue()));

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
        Long orgId = Long.parseLong((String)event.getNewValue());
        try {
            objs = util.getResultArray(updateSql, new Object[]{orgId});
        } catch (SQLException e) {
            logger.info("sql is " + updateSql);
            logger.error("同步组织机构静态信息缓存出错," + orgId + "," + e.getMessage(), e);
            return;
        }
        // When the query gives no row array, the cache is left untouched and only a warning is
        // logged.
        if (objs != null) {
            SOrgInfo org = orgInfoTool.getObject(objs);
            logger.info("更新组织机构" + org);
            cache.put(org.getOrgId(), org);
        } else {
            logger.warn("更新组织机构为空" + updateSql + orgId);
        }
    }

    @Override
    public void addToListener(IDbEventListener dispatcher) {
        ((UpdateCacheDispatcher)dispatcher).addUpdateCache(DbEvent.TableType.ORG, this);
    }
}
