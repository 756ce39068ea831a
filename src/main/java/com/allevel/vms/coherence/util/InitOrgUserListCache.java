/*
 * Fills the org-to-users cache with the set of user codes for each right_code in p_user. loadData
 * empties the cache and runs the query, which sorts rows by right_code. It collects a set while
 * the code stays the same and stores that set when the code changes. Stored sets are written in
 * batches once 2000 orgs have built up, and the last org is added after the loop. An empty result
 * or any exception ends the load, with only the entries written so far left in the cache.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 初始化组织机构对应的用户列表信息.
 */
public class InitOrgUserListCache implements ICacheLoader {
    private static final Logger logger = Logger
            .getLogger(InitOrgUserListCache.class);

    /**
     * The connection is obtained when the object is constructed.
     */
    private DBUtil util = DBUtil.getConnection();
    private static final String queryOrgUserList = "select "
            + "user_code, right_code from p_user where right_code is not null order by right_code";

    private NamedCache cache;

    @Override
    public void loadData() {
        logger.info(">>>>>>>>>> 开始初始化组织机构对应的用户列表缓存 <<<<<<<<<<");
        cache = CacheFactory.getCache(CoherenceConstant.VEHICLE_USER_CACHE);

        // 清空缓存
        cache.clear();

        List<Object[]> results = null;
        HashMap<String, HashSet<String>> tmpData = new HashMap<String, HashSet<String>>();

        String orgCode = null;
        String userCode = null;
        String lastOrg = null;
        HashSet<String> userCodes = null;

        try {
            results = util.getResults(queryOrgUserList, null);
            // The cache has already been emptied, so an empty result leaves it empty.
            if (results == null || results.size() <= 0) {
                logger.warn("组织机构对应用户信息为空");
                return;
            }

            for (Object[] objs : results) {
                orgCode = objs[1] == null ? null : String.valueOf(objs[1]);
                userCode = objs[0] == null ? null : String.valueOf(objs[0]);

                // Rows whose user code or org is null are skipped, and they do not end the current
                // group.
                if (orgCode == null || userCode == null) {
                    continue;
                }

                // This relies on the ORDER BY. If an org appeared again after another one, its new
                // set would replace the earlier set in the batch or in the cache.
                if (!orgCode.equals(lastOrg)) {
                    // 更新原来的数据
                    if (lastOrg != null) {
                        tmpData.put(lastOrg, userCodes);
                    }
                    // The size is checked only when an org changes. The set for the org just
                    // finished is written in this batch, and the new org's set starts empty.
                    if (tmpData.size() >= 2000) {
                        cache.putAll(tmpData);
                        // 清理内存，优化
                        for (HashSet<String> ref : tmpData.values()) {
                            if (ref != null) {
                                ref.clear();
                            }
                        }
                        tmpData.clear();
                    }

                    // 设置新引用
                    userCodes = new HashSet<String>();
                    lastOrg = orgCode;
                }

                userCodes.add(userCode);
            }

            // 最后一个组织机构的数据
            if (lastOrg != null) {
                tmpData.put(lastOrg, userCodes);
            }

            cache.putAll(tmpData);

            // 内存优化
            for (HashSet<String> ref : tmpData.values()) {
                ref.clear();
            }

            tmpData.clear();
        } catch (Exception e) {
            // Any failure is logged and ends the load. Batches already written stay in the cache.
            logger.error(e.getMessage(), e);
            e.printStackTrace();
            return;
        }
        logger.info(">>>>> 初始化组织机构对应的用户列表缓存结束 <<<<<");
    }

}
