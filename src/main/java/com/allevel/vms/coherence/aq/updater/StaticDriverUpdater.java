/*
 * Keeps the Coherence cache of driver static info in step with database change events for drivers
 * and blacklist entries. addToListener registers this updater for both table types. Inserts,
 * updates and blacklist deletes reload one driver row by id through updateSql, turn it into an
 * SDriverInfo and put it under its driver id. A driver delete just removes the cached entry.
 * Through the blacklist join, the last selected column is 1 for a driver found in v_blacklist and
 * 0 otherwise.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.UpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.aq.model.IDbEventListener;
import com.allevel.vms.coherence.aq.model.IUpdateCache;
import com.allevel.vms.coherence.entity.SDriverInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2DriverInfo;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 更新驾驶员静态信息数据缓存
 *
 */
public class StaticDriverUpdater implements IUpdateCache{
    private static final Logger logger = Logger.getLogger(StaticDriverUpdater.class);
    private NamedCache driverCache = CacheFactory.getCache("static-vms-driverInfo");
    private NamedCache driverListCache = CacheFactory.getCache("static-vms-driver");
    private DBUtil util = DBUtil.getConnection();
    /**
     * Built from the SQL without the where clause; the static block runs before instance fields
     * are initialised, so baseSql is already set although it is declared further down.
     */
    private Object2DriverInfo changeTool = new Object2DriverInfo(baseSql);
    private static final String baseSql;
    private static final String updateSql;
    static {
        StringBuilder sb = new StringBuilder();
        sb.append(" select a.driver_id, a.STATUS, a.PHONE, a.MOBILEPHONE, a.EMAIL, ");
        sb.append(" a.DRIVER_ID, a.DRIVER_NAME,a.ORG_CODE,a.QUALIFICATION_CODE,a.QUALIFICATION_ORG, " );
        sb.append(" a.DRIVER_IDCODE, decode(b.FLAG, null,0 , 1)");
        sb.append(" from P_DRIVER a left join ( ");
        sb.append(" select driver_id, decode(P_DIRVER_ID, null,0 , 1) FLAG " );
        sb.append(" from P_DRIVER left join v_blacklist on ");
        sb.append(" driver_id = P_DIRVER_ID where delete_time is null ) b " );
        sb.append(" on a.driver_id = b.driver_id ");
        baseSql = sb.toString();
        // baseSql is taken before this append, so updateSql is the same query plus the id filter,
        // ending in "on a.driver_id = b.driver_id  where a.driver_id = ? ".
        sb.append(" where a.driver_id = ? ");
        updateSql = sb.toString();
    }

    public StaticDriverUpdater() {
        logger.info("驾驶员信息 base sql：" + baseSql);
        logger.info("驾驶员信息 base sql：" + updateSql);
    }

    @Override
    public void processDelete(DbEvent event) {
        if (DbEvent.TableType.DRIVER.equals(event.getTt())) {
            logger.info("删除驾驶员信息" + event);
            // A driver delete drops the entry keyed by the Integer parsed from the old value;
            // nothing is reloaded from the database.
            driverCache.remove(Integer.parseInt((String) event.getOldValue()));
        } else {
            // 黑名单记录删除时重新加载驾驶员信息; a delete carries the driver id in its old value only
            update(new DbEvent(event.getEt(), event.getTt(), event.getOldValue(), event.getOldValue()));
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
    public void addToListener(IDbEventListener dispatcher) {
        ((UpdateCacheDispatcher)dispatcher).addUpdateCache(DbEvent.TableType.DRIVER, this);
        ((UpdateCacheDispatcher)dispatcher).addUpdateCache(DbEvent.TableType.BLACKLIST, this);
    }
    private void update(DbEvent event) {
        Object[] objs = null;
        // A null or non-numeric new value throws NumberFormatException out of this method, as only
        // SQLException is caught below.
        Integer driverId = Integer.parseInt((String)event.getNewValue());
        try {
            objs = util.getResultArray(updateSql, new Object[]{driverId});
        } catch (SQLException e) {
            logger.info("sql is " + updateSql);
            logger.error("同步驾驶员静态信息缓存出错," + driverId + "," + e.getMessage(), e);
            return;
        }
        if (objs != null) {
            SDriverInfo driver = changeTool.getObject(objs);
            logger.info("更新驾驶员" + driverId);
            // Keyed by the id read back from the row, not by the id taken from the event.
            driverCache.put(driver.getDriverId(), driver);
        } else {
            logger.warn("更新组织机构为空" + updateSql + driverId);
        }
    }
}
