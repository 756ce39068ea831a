/*
 * Keeps the user cache named by CoherenceConstant.USER_CACHE in line with P_USER changes.
 * addToListener registers this updater for the USER table type. Inserts and updates select one row
 * by USER_ID, convert it with Object2UserInfo into SUserInfo and put it under its user id. Deletes
 * remove the entry keyed by the old value as an Integer. SQL errors and empty results are logged
 * and skip the cache write.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.UpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.aq.model.IDbEventListener;
import com.allevel.vms.coherence.aq.model.IUpdateCache;
import com.allevel.vms.coherence.entity.SUserInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2UserInfo;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 用户信息静态数据缓存更新，更新缓存数据
 *
 */
public class StaticUserUpdater implements IUpdateCache {
    private static final Logger logger = Logger.getLogger(StaticUserUpdater.class);
    private static final String columnSql;
    private static final String updateSql;
    private Object2UserInfo changeTool ;
    private NamedCache cache = CacheFactory.getCache(CoherenceConstant.USER_CACHE);
    private DBUtil util = DBUtil.getConnection();

    static {
        StringBuilder sb = new StringBuilder();
        sb.append(" select USER_CODE, USERERP_CODE, ORG_CODE, GERP_CODE, USER_NAME, ");
        sb.append(" USER_TYPE, STATUS,PHONE,MOBILEPHONE,EMAIL,");
        sb.append(" USER_ID, ORG_ID, ORG_NAME" );
        sb.append(" from P_USER");
        columnSql = sb.toString();
        // columnSql is captured first, so updateSql is columnSql plus " where USER_ID = ? ".
        sb.append(" where USER_ID = ? ");
        updateSql = sb.toString();
    }

    public StaticUserUpdater() {
        // Set here rather than at the field, with columnSql already built by the static block; the
        // converter gets the select without the where clause.
        changeTool = new Object2UserInfo(columnSql);
        logger.debug("column sql: " + columnSql);
        logger.debug("update sql: " + updateSql);
    }

    @Override
    public void processDelete(DbEvent event) {
        logger.info("deleteing " + event);
        // Deletes need no database read; the id comes only from the old value.
        cache.remove(Integer.parseInt((String)event.getOldValue()));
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
        Integer uid = Integer.parseInt((String)event.getNewValue());
        try {
            objs = util.getResultArray(updateSql, new Object[]{uid});
        } catch (SQLException e) {
            logger.info("sql is " + updateSql);
            logger.error("同步用户静态信息缓存出错," + uid + "," + e.getMessage(), e);
            // Returning here keeps any existing cached user unchanged when the query fails.
            return;
        }
        if (objs != null) {
            SUserInfo user = changeTool.getObject(objs);
            logger.info("更新用户 " + user);
            // Keyed by the id from the returned row rather than by uid.
            cache.put(user.getUserId(), user);
        } else {
            logger.warn("更新用户为空" + updateSql + uid);
        }
    }

    @Override
    public void addToListener(IDbEventListener dispatcher) {
        ((UpdateCacheDispatcher)dispatcher).addUpdateCache(DbEvent.TableType.USER, this);
    }

}
