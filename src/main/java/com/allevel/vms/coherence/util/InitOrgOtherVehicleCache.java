/*
 * Builds the "vms_wy_cahce_otherVehicle" cache, which maps each org_code to the set of vehicle ids
 * listed for it in B_SYS_SPECIFIC_RIGHT_DATA. loadData empties the cache and runs a one-time
 * query. It groups the rows by org code into sets and writes those sets in batches of 1000. A
 * query failure is logged and leaves the cache empty.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * 初始化越权单位监控车辆缓存.
 */
public class InitOrgOtherVehicleCache implements ICacheLoader {
    private static final Logger logger = Logger
            .getLogger(InitOrgOtherVehicleCache.class);

    /**
     * The cache is looked up when the object is constructed, not in loadData.
     */
    private NamedCache cache = CacheFactory
            .getCache("vms_wy_cahce_otherVehicle");
    private DBUtil util;

    public InitOrgOtherVehicleCache(DBUtil util) {
        this.util = util;
    }

    public InitOrgOtherVehicleCache() {
        util = DBUtil.getConnection();
    }

    @Override
    public void loadData() {
        logger.info(">>>>> 开始加载越权单位车辆缓存 <<<<<");
        // Emptied before the query, so a failed query leaves no entries behind.
        cache.clear();

        StringBuilder sb = new StringBuilder();
        sb.append("select org_code,vehicle_id");
        sb.append(" from B_SYS_SPECIFIC_RIGHT_DATA order by org_code");

        List<Object[]> list = null;
        try {
            list = util.getOneTimeQuery(sb.toString());
        } catch (SQLException e) {
            logger.error(new StringBuilder("初始化组织机构对应的外单位监控车辆错误,")
                    .append(e.getMessage()).toString(), e);
            e.printStackTrace();
            return;
        }

        // Grouping happens in a hash map, so it does not rely on the ORDER BY.
        HashMap<String, HashSet<Integer>> map = new HashMap<String, HashSet<Integer>>();
        String org = null;
        HashSet<Integer> vids = null;
        for (Object[] objs : list) {
            // String.valueOf turns a null org_code into the key "null".
            org = String.valueOf(objs[0]);
            if (!map.containsKey(org)) {
                map.put(org, new HashSet<Integer>());
            }

            vids = map.get(org);
            // vehicle_id is cast to BigDecimal and cut to an int. A vehicle listed twice for one
            // org is stored once.
            vids.add(((BigDecimal) objs[1]).intValue());
        }

        HashMap<String, HashSet<Integer>> tmp = new HashMap<String, HashSet<Integer>>();
        for (Map.Entry<String, HashSet<Integer>> ent : map.entrySet()) {
            tmp.put(ent.getKey(), ent.getValue());
            // Batches hold up to 1000 orgs, and each value is that org's whole set.
            if (tmp.size() >= 1000) {
                cache.putAll(tmp);
                tmp.clear();
            }
        }

        // Writes the last group, which may be empty.
        cache.putAll(tmp);

        logger.info(">>>>> 加载越权单位车辆缓存结束 <<<<<");
    }

    public static void main(String[] args) {
        InitOrgOtherVehicleCache init = new InitOrgOtherVehicleCache(
                DBUtil.getConnection());
        init.loadData();
    }
}
