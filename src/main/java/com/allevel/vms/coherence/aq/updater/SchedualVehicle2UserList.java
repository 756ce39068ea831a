/*
 * Keeps a cache that maps a right code to the set of user codes holding it, driven by change
 * events on the vehicle-to-user table. Inserts and updates re-query p_user for the event's old
 * value and, when it differs, its new value, and store each result set under that value. Deletes
 * remove the entry for the old value. registerToListener must run first, as it supplies the
 * dispatcher that all writes use.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.SchedualedUpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.dbutil.DBUtil;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <b>function:</b>实现登录用户和监控列表同步关系表的更新
 */
public class SchedualVehicle2UserList extends SchedualUpdater {

    private static final Logger logger = Logger.getLogger(SchedualVehicle2UserList.class);

    private DBUtil dbutil = DBUtil.getConnection();

    private static final SchedualedUpdateCacheDispatcher.CacheName cacheName
            = SchedualedUpdateCacheDispatcher.CacheName.StaticVehicle2User;
    private static final String queryUserList;

    static {
        StringBuilder sb = new StringBuilder();
        sb.append("select user_code from p_user where right_code = ? ");

        queryUserList = sb.toString();
    }

    /**
     * Set by registerToListener and null until then.
     */
    private SchedualedUpdateCacheDispatcher dispatcher;

    @Override
    public void processDelete(DbEvent event) {
        // The removed key is the text form of the old value.
        String orgCode = String.valueOf(event.getOldValue());
        try {
            dispatcher.removeData(cacheName, orgCode);
        } catch (InterruptedException e) {
            logger.warn("组织机构对应用户监控列表更新被中断" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void processUpdate(DbEvent event) {
        updateCache(event);

    }

    @Override
    public void processInsert(DbEvent event) {
        updateCache(event);
    }

    private void updateCache(DbEvent event) {
        try {
            // The old value is refreshed first; null user codes are skipped and the HashSet drops
            // duplicates, so rows A, A, null store {A}.
            List<Object> objs = dbutil.getResultList(queryUserList, new Object[]{event.getOldValue()});
            HashSet<String> userCodes = new HashSet<>();
            // A null result ends the method before any put, which also skips the new-value
            // refresh.
            if (objs == null) {
                logger.warn("组织机构对应用户列表更新为空：" + event.getOldValue());
                return;
            }
            for (Object obj: objs) {
                if (obj != null) {
                    userCodes.add(String.valueOf(obj));
                }
            }
            dispatcher.putData(cacheName, event.getOldValue(), userCodes);

            // When the value did not change one query is enough; otherwise the new value is loaded
            // too, e.g. old 5 and new 7 give two queries and two puts. A null old value always
            // takes the second query.
            if (event.getOldValue() != null && event.getOldValue().equals(event.getNewValue())) return;
            objs = dbutil.getResultList(queryUserList, new Object[]{event.getNewValue()});
            if (objs == null) {
                logger.warn("组织机构对应用户列表更新为空：" + event.getNewValue());
                return;
            }
            userCodes = new HashSet<>();
            for (Object obj: objs) {
                if (obj != null) {
                    userCodes.add(String.valueOf(obj));
                }
            }
            dispatcher.putData(cacheName, event.getNewValue(), userCodes);
        } catch (SQLException | InterruptedException e) {
            logger.warn("更新监控列表信息出错：" + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    @Override
    public void registerToListener(SchedualedUpdateCacheDispatcher dispatcher) {
        logger.info("------- 数据库车辆对应用户监控列表静态信息同步  -----");
        this.dispatcher = dispatcher;
        // Only the vehicle-to-user table type is registered, with this single cache.
        this.dispatcher.addUpdateCache(DbEvent.TableType.VHICLE2USER, this, cacheName);
    }
}
