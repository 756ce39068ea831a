/*
 * Rebuilds the GPS history cache and the GPS JSON cache from the vehicle cache. loadData first
 * empties both target caches and then creates the VehicleGpsInfoHPack tool. If that tool can't be
 * built, it returns and leaves both caches empty. Otherwise, for each vehicle entry it builds a
 * DGpsInfoHis and converts that record's ext part to JSON. Both results are keyed by the record's
 * vehicle id and written in batches of 2000, then the remainder is written.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.util.VehicleGpsInfoHPack;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.beans.IntrospectionException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 初始化GPS数据
 */
public class InitGpsCache implements ICacheLoader {
    private static final Logger logger = Logger.getLogger(InitGpsCache.class);
    private NamedCache vInfoCache;
    private NamedCache hisCache;
    private NamedCache jsonCache;
    // 初始的map大小
    private static int length = 2000;
    private VehicleGpsInfoHPack hpackTool = null;

    @Override
    public void loadData() {
        logger.info(">>>>> 开始加载GPS信息缓存 <<<<<");
        vInfoCache = CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE);
        hisCache = CacheFactory.getCache("vms_wy_cahce_gps_his");
        jsonCache = CacheFactory.getCache("vms_wy_cahce_gps_json");

        // Both caches are emptied before the tool is built. A failure below therefore leaves them
        // empty rather than stale.
        hisCache.clear();
        jsonCache.clear();

        try {
            hpackTool = new VehicleGpsInfoHPack();
        } catch (IntrospectionException e) {
            logger.error(new StringBuilder("实例化VehicleGpsInfoHPack错误，").append(
                    e.getMessage()).toString(), e);
            logger.warn(">>>>> 加载GPS信息缓存异常结束 <<<<<");
            e.printStackTrace();
            return;
        }

        // 加载基本信息
        Set<Map.Entry<Integer, SVehicleInfo>> set = vInfoCache.entrySet();
        HashMap<Integer, DGpsInfoHis> map = new HashMap<Integer, DGpsInfoHis>();
        HashMap<Integer, String> jsonMap = new HashMap<Integer, String>();
        DGpsInfoHis ent;
        String json;
        for (Map.Entry<Integer, SVehicleInfo> entry : set) {
            ent = new DGpsInfoHis(entry.getValue());
            // JSON is made from the ext part only, not from the whole record.
            json = hpackTool.toJson(ent.getExt());
            map.put(ent.getVehicleId(), ent);
            jsonMap.put(ent.getVehicleId(), json);

            // The two maps are filled and emptied together, so checking one size covers both. A
            // flush happens each time the map reaches 2000 entries.
            if (map.size() % length == 0) {
                hisCache.putAll(map);
                jsonCache.putAll(jsonMap);
                map.clear();
                jsonMap.clear();
            }
        }

        // Writes the last partial batch. When there are no vehicles these are empty maps.
        hisCache.putAll(map);
        jsonCache.putAll(jsonMap);
        logger.info(">>>>> 初始GPS化缓存结束 <<<<<");
    }

    public static void main(String[] args) {
        new InitGpsCache().loadData();
    }
}
