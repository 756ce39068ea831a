/*
 * Loads organisation rows from p_department into the "vms_wy_cahce_org" cache, keyed by org id.
 * loadData empties the cache and then needs a non-null DBUtil. It runs the select and turns each
 * row into an SOrgInfo with Object2OrgInfo. Rows are written in batches of 2000 and the remainder
 * at the end. When the query fails or util is null, the cache stays empty.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.SOrgInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2OrgInfo;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 初始化组织机构静态数据.
 */
public class InitOrgCache implements ICacheLoader {
    private static final Logger logger = Logger.getLogger(InitUserCache.class);
    private static final int MAX_LENGTH = 2000;
    private DBUtil util;
    private Object2OrgInfo changeTool;
    private NamedCache cache;

    /**
     * Takes a DBUtil supplied by the caller, which may be null. loadData checks for that.
     */
    public InitOrgCache(DBUtil util) {
        this.util = util;
    }

    public InitOrgCache() {
        this.util = DBUtil.getConnection();
    }

    @Override
    public void loadData() {
        logger.info(">>>>> 开始加载组织机构静态信息缓存 <<<<<");

        cache = CacheFactory.getCache("vms_wy_cahce_org");
        // The cache is emptied before the null check and before the query, so any failure below
        // leaves it empty.
        cache.clear();

        StringBuilder sb = new StringBuilder();
        sb.append(" select address, city_id, CONTACTER, GERP_CODE, INDEX_ID, ");
        sb.append(" LAT, LON,ORG_CODE,ORG_ID,ORG_NAME, IS_HIDE ");
        sb.append(" from p_department");

        // The converter is given the same select text whose rows it will convert.
        changeTool = new Object2OrgInfo(sb.toString());

        if (util == null) {
            logger.error("加载数据失败：DBUtil == null");
            return;
        }

        List<Object[]> list = null;
        try {
            list = util.getResults(sb.toString(), null);
        } catch (SQLException e) {
            // Only logged. The list stays null and the write section is skipped.
            logger.error(new StringBuilder("加载数据失败").append(e.getMessage())
                    .toString(), e);
        }

        if (list != null) {
            HashMap<Long, SOrgInfo> map = new HashMap<Long, SOrgInfo>();
            SOrgInfo org;
            for (Object[] objs : list) {
                org = changeTool.getObject(objs);
                // A repeated org id replaces the earlier row in the current batch.
                map.put(org.getOrgId(), org);

                // The map is emptied at each multiple of 2000, so a batch is written each time it
                // reaches 2000 entries.
                if (map.size() % MAX_LENGTH == 0) {
                    cache.putAll(map);
                    map.clear();
                }
            }

            cache.putAll(map);
        }
        logger.info(">>>>> 加载组织机构静态信息缓存结束 <<<<<");
    }

    public static void main(String[] args) {
        InitOrgCache org = new InitOrgCache(DBUtil.getConnection());
        org.loadData();
    }

}
