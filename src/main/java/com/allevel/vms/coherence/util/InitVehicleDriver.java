/*
 * Loads driver records into the cache "static-vms-driverInfo". It then maps every key found in the
 * vehicle cache to the fixed value "000001" in the cache "static-vms-driver". The two constructors
 * differ only in whether the DBUtil is passed in or taken from DBUtil.getConnection(). The second
 * step reads keys from the vehicle cache, so that cache must be loaded first for the mapping to
 * cover the current vehicles.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.SDriverInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2DriverInfo;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

@SuppressWarnings({"rawtypes", "unchecked"})
public class InitVehicleDriver implements ICacheLoader {
    private static final Logger logger = Logger.getLogger(InitVehicleCache.class);
    private static final int MAX_LENGTH = 2000;
    private DBUtil util;
    private Object2DriverInfo changeTool;
    private NamedCache cache;
    private NamedCache vehicleCache;
    private NamedCache driverCache;

    public InitVehicleDriver(DBUtil util) {
        driverCache = CacheFactory.getCache("static-vms-driverInfo");
        vehicleCache = CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE);
        cache = CacheFactory.getCache("static-vms-driver");
        this.util = util;
    }

    public InitVehicleDriver() {
        driverCache = CacheFactory.getCache("static-vms-driverInfo");
        vehicleCache = CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE);
        cache = CacheFactory.getCache("static-vms-driver");
        this.util = DBUtil.getConnection();
    }

    @Override
    public void loadData() {
        logger.info(">>>>> 开始车辆对应驾驶员信息表 <<<<<");

        StringBuilder sb = new StringBuilder();

        sb.append(" select a.driver_id, a.STATUS, a.PHONE, a.MOBILEPHONE, a.EMAIL, ");
        sb.append(" a.DRIVER_ID, a.DRIVER_NAME,a.ORG_CODE,a.QUALIFICATION_CODE,a.QUALIFICATION_ORG,");
        sb.append(" a.DRIVER_IDCODE,b.FLAG");
        sb.append(" from P_DRIVER a ");
        sb.append(" left join (");
        // FLAG is 1 when a driver has a matching v_blacklist row and 0 otherwise. Only rows with
        // tag 'A' enter this subquery, so drivers absent from it get a null FLAG from the left
        // join.
        sb.append(" select driver_id, decode(P_DIRVER_ID, null,0 , 1) FLAG ");
        sb.append(" from P_DRIVER left join v_blacklist on ");
        sb.append(" driver_id = P_DIRVER_ID ");
        sb.append(" where tag = 'A') b");
        sb.append(" on a.driver_id = b.driver_id ");
        sb.append(" where a.IS_DELETE !=1 ");

        logger.info("init driver sql is " + sb.toString());
        changeTool = new Object2DriverInfo(sb.toString());
        // The driver cache is cleared before the handle check, so a null DBUtil leaves it empty.
        driverCache.clear();

        if (util == null) {
            logger.error("加载数据失败：DBUtil == null");
            return;
        }
        List<Object[]> list = null;
        try {
            list = util.getResults(sb.toString(), null);
        } catch (SQLException e) {
            // A failed query skips the driver load, but the vehicle-to-driver step below still
            // runs.
            logger.error("加载数据失败" + e);
        }

        if (list != null) {
            HashMap<Integer, SDriverInfo> map = new HashMap<Integer, SDriverInfo>();
            SDriverInfo driver = null;
            for (Object[] objs : list) {
                driver = changeTool.getObject(objs);
                logger.debug(driver.getDriverId());
                // Entries are keyed by driver id, so a repeated id overwrites the earlier one.
                // Each batch of 2000 distinct ids is written and the map reset.
                map.put(driver.getDriverId(), driver);
                if (map.size() % MAX_LENGTH == 0) {
                    driverCache.putAll(map);
                    map.clear();
                }
            }
            logger.debug("map size is :" + map.size());
            driverCache.putAll(map);
            logger.debug(driverCache.size());
        }
        HashMap<Integer, String> map;
        // These are the vehicle ids present at this moment. The target cache is never cleared
        // here, so keys written by earlier runs for vehicles since removed stay in it.
        Set<Integer> set = vehicleCache.keySet();
        map = new HashMap<Integer, String>();
        for (Integer key : set) {
            map.put(key, "000001");
            if (map.size() >= MAX_LENGTH) {
                cache.putAll(map);
                map.clear();
            }
        }
        cache.putAll(map);
    }

    public static void main(String[] args) {
        logger.info("initing driver cache");
        InitVehicleDriver d = new InitVehicleDriver(DBUtil.getConnection());
        d.loadData();
    }
}
