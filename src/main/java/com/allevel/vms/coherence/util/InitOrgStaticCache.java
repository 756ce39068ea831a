/*
 * Rebuilds the per-organisation vehicle counts in the "vms_wy_cahce_orgstatic" cache. loadData
 * runs one query that gives each department its code, name and the number of non-deleted vehicles
 * whose org code starts with that code. It seeds a DOrgTreeInfo per org with every vehicle counted
 * as unused. Each record in the GPS history cache is then passed to setStatisticsInfo. That method
 * sorts the status into running, stopped or offline and updates the record's org and each parent
 * org through setOrgStaticsInfo. The filled values map is written in batches of 2000.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.DOrgTreeInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 刷新组织机构车辆统计信息.
 */
public class InitOrgStaticCache implements ICacheLoader {
    private static final Logger logger = Logger
            .getLogger(InitOrgStaticCache.class);
    private static final int maxLength = 2000;
    private static final String sql;
    private DBUtil util;
    private NamedCache cache;
    private NamedCache gpsCache;
    /**
     * Kept across calls. Each call replaces the entries for the org codes its query returns.
     */
    private HashMap<String, DOrgTreeInfo> values = new HashMap<String, DOrgTreeInfo>();

    static {
        StringBuilder sb = new StringBuilder();
        sb.append(" select pd.org_code, ");
        sb.append(" (select count(v.vehicle_id)  ");
        sb.append(" from v_vehicleinfo v  ");
        sb.append(" left join  T_TERMINALINFO t on v.TERMINAL_ID = t.TERMINAL_ID ");
        sb.append(" left join  t_siminfo s on  t.SIM_ID = s.SIM_ID   ");
        sb.append(" left join p_department d  on v.ORG_CODE = d.ORG_CODE ");

        // The like condition matches the org and every code that extends it. For example, org 0101
        // counts vehicles of 0101 and of 010102.
        sb.append(" where d.org_code like pd.org_code ||'%' and v.DELETE_FLAG !=1 ) num, ");
        sb.append(" pd.org_name from p_department pd ");
        sql = sb.toString();
    }

    public InitOrgStaticCache(DBUtil util) {
        this.util = util;
    }

    public InitOrgStaticCache() {
        this.util = DBUtil.getConnection();
    }

    @Override
    public void loadData() {
        logger.info(">>>>> 开始加载组织机构统计信息缓存 <<<<<");

        List<Object[]> list = null;
        try {
            // On failure list stays null and the cache is left as it is.
            list = util.getResults(sql, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(new StringBuilder("数据库读取错误..").append(sql)
                    .append(ex.getMessage()).toString(), ex);
        }

        cache = CacheFactory.getCache("vms_wy_cahce_orgstatic");

        if (list != null) {
            // Emptied only after a successful query, so a database error keeps the previous
            // statistics.
            cache.clear();
            DOrgTreeInfo info;
            for (Object[] objs : list) {
                info = new DOrgTreeInfo();
                info.setOrgCode((String) objs[0]);
                // The count column is a Number.
                info.setTotal(((Number) objs[1]).intValue());
                info.setOrgName((String) objs[2]);
                info.setOnline(0);
                info.setRunning(0);
                info.setStopped(0);
                info.setOffline(0);
                // Every vehicle starts as unused. Each counted status takes one away, so online +
                // offline + unUsed stays equal to total.
                info.setUnUsed(info.getTotal());

                values.put(info.getOrgCode(), info);
            }

            // Counts the status of each vehicle's last fix into its org and the orgs above.
            gpsCache = CacheFactory.getCache(CoherenceConstant.GPS_HISTORY_CACHE);
            for (Object gps : gpsCache.values()) {
                setStatisticsInfo((DGpsInfoHis) gps);
            }

            HashMap<String, DOrgTreeInfo> map = new HashMap<String, DOrgTreeInfo>();
            for (Map.Entry<String, DOrgTreeInfo> ent : values.entrySet()) {
                map.put(ent.getKey(), ent.getValue());
                // Writes whenever the batch reaches 2000 entries. The map is emptied each time, so
                // the modulo fires at each full batch.
                if (map.size() % maxLength == 0) {
                    cache.putAll(map);
                    map.clear();
                }
            }

            cache.putAll(map);

            // Reports the cache size after all writes, which includes the final partial batch.
            logger.info(new StringBuilder("org statistics cache size: ")
                    .append(cache.size()).toString());
        }
    }

    /**
     * 设置组织机构统计数据.
     * 
     * @param gps
     */
    private void setStatisticsInfo(DGpsInfoHis gps) {
        // 组织机构编码长度必定为2的倍数.
        String orgCode = gps.getOrgCode();

        // An odd length is rejected so that every prefix taken below ends on a two-character
        // boundary and stays within the string.
        if (orgCode.length() % 2 != 0) {
            logger.error(new StringBuilder("组织机构编码异常:").append(orgCode)
                    .toString());
            return;
        }

        // Records with no ext part or an empty status are not counted and stay in unUsed.
        if (gps.getExt() == null || gps.getExt().getStatus() == null
                || "".equals(gps.getExt().getStatus())) {
            return;
        }

        int flag = 0;

        // The checks run in order, so a status holding more than one marker counts as the first
        // matched: running, then stopped, then offline.
        if (gps.getExt().getStatus().contains("行驶中")) {
            flag = 1;
        } else if (gps.getExt().getStatus().contains("停车")) {
            flag = 2;
        } else if (gps.getExt().getStatus().contains("离线")) {
            flag = 3;
        } else {
            // 其它情况不作记录
            return;
        }

        DOrgTreeInfo org = null;

        // 逐级设置各上级编码：前2位、前4位等
        for (int i = 0; i < orgCode.length(); i += 2) {
            org = values.get(orgCode.substring(0, i + 2));
            if (org == null) {
                logger.warn(new StringBuilder("can't find DOrgTreeInfo ")
                        .append(orgCode.substring(0, i + 2)).toString());
            } else {
                setOrgStaticsInfo(org, flag);
            }
        }
    }

    /**
     * 设置组织机构统计数据.
     * 
     * @param orgInfo
     *            DOrgTreeInfo
     * @param flag
     *            int
     */
    private void setOrgStaticsInfo(DOrgTreeInfo orgInfo, int flag) {
        // Called only with orgs found in values. The null guard returns without changes.
        if (orgInfo == null) {
            return;
        }

        switch (flag) {
        // Running and stopped both count as online, so online equals running + stopped. Offline
        // counts only toward offline.
        case 1:
            orgInfo.setOnline(orgInfo.getOnline() + 1);
            orgInfo.setRunning(orgInfo.getRunning() + 1);
            orgInfo.setUnUsed(orgInfo.getUnUsed() - 1);
            break;
        case 2:
            orgInfo.setStopped(orgInfo.getStopped() + 1);
            orgInfo.setOnline(orgInfo.getOnline() + 1);
            orgInfo.setUnUsed(orgInfo.getUnUsed() - 1);
            break;
        case 3:
            orgInfo.setOffline(orgInfo.getOffline() + 1);
            orgInfo.setUnUsed(orgInfo.getUnUsed() - 1);
            break;
        default:
            break;
        }
    }

    public static void main(String[] args) {
        InitOrgStaticCache init = new InitOrgStaticCache(DBUtil.getConnection());
        init.loadData();
    }

}
