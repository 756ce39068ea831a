/*
 * Rebuilds the vehicle cache from the database. loadData empties the Coherence cache named by
 * CoherenceConstant.VEHICLE_CACHE and runs one joined query over vehicles with their terminal,
 * SIM, department, terminal type and primary driver. Each row becomes an SVehicleInfo through
 * Object2VehicleInfo, and the objects are written keyed by vehicle id in batches. The DBUtil
 * handle is taken once when the object is built and is checked only inside loadData.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2VehicleInfo;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

@SuppressWarnings({"rawtypes", "unchecked"})
public class InitVehicleCache implements ICacheLoader {

    private static final Logger logger = Logger.getLogger(InitVehicleCache.class);
    // Largest number of entries sent in one putAll: with 4500 distinct vehicles the loader writes
    // 2000, then 2000, then the remaining 500.
    private static final int MAX_LENGTH = 2000;
    // Taken when the instance is created; loadData logs an error and stops if this came back null.
    private DBUtil util = DBUtil.getConnection();

    private Object2VehicleInfo changeTool;
    private NamedCache cache;

    @Override
    public void loadData() {
        logger.info(">>>>> 开始记载车辆静态信息缓存 <<<<<");
        cache = CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE);
        // The cache is cleared before the handle is checked, so a null handle or a failed query
        // leaves it empty instead of keeping the previous load.
        cache.clear();

        StringBuilder sb = new StringBuilder();
        sb.append(" select ");
        sb.append(" TER_ALARM_SPEED, "); //速度报警阈值
        sb.append(" FUNCTION_CODE, ORG_CODE, VEHICLE_ID, ID_NUMBER, TYPE_ID, TERMINAL_ID, ");
        sb.append(" MODEL_ID,USAGE_ID,TRADEMARK_ID,PATTERN,REGION_PROPERTY, ");
        sb.append(" COLOR_ID,COLOR_ID_NUMBER_ID,ENGINE_TYPE,ENGINE_NUMBER,FRAME_NUMBER, ");
        sb.append("  IS_IMPORT,FUEL_TYPE,DISPLACEMENT,DISPLACEMENT_ENGINEPOWER,FACTORY_ID, ");
        sb.append(" TOTALMASS, AUTHORIZED_PAY_MASS,PAY_LOAD,KERB_WEIGHT,SCRAPPED, ");
        sb.append(" SERVICE_TYPE,INIT_WORK_LOAD,TINMATERIAL,AUTHORIZED_CAPACITY,CAB_CAPACITY, ");
        sb.append(" OIL_CAN_CAPACITY,TRANSPORT_TYPE,TRACTOR_NUMBER,LOADING_FUEL,UNLOADING_FUEL, ");
        sb.append(" TRAVEL_LICENCE,TRAVEL_EXPIRED,TRAVEL_PHOTO_URLS,PRODUCT_DATE,BUY_DATE, ");
        sb.append(" VEHICLE_EXPIRED,YEAR_INSPECTION,YEAR_INSPECT_EXPIRED,PAY_HIGH_INSURANCE_DATE,PAY_HIGH_INSURANCE_EXPIRED, ");
        sb.append(" BUSINESS_INSURANCE_DATE,BUSINESS_INSURANCE_EXPIRED,WITH_PUMP,GPS_MODEL,SHORT_CODE, ");
        sb.append(" WITH_OIL_PUMP,ISSUING_ORGANS,TRANSPORT_PERMITS,TRANSPORT_EXPIRED,TRANSPORT_PHOTO_URLS, ");
        sb.append(" TRANSPORTATION_TYPE,VEHICLESTATUS,SPEED,RINTERVAL,WARNING_SPEED, ");
        sb.append(" P_DRIVER_ID,S_DRIVERID,SUPERCARGO_ID,DATA_FROM,REMARK, ");
        sb.append(" TAG,PARKING_ID,TERMINAL_CODE,ORG_NAME,SIM_NUM, DRIVER_NAME, ");
        sb.append(" terminalName, driverPhone, selfNumber "); //终端自编号
        // The outer select lists the inner columns in the same order, and the row loop relies on
        // that order: DRIVER_NAME sits at zero-based position 72.
        sb.append(" from ( select v.TER_ALARM_SPEED, "); //速度报警阈值
        sb.append(" TF.FUNCTION_CODE, v.ORG_CODE, v.VEHICLE_ID, v.ID_NUMBER, v.TYPE_ID, v.TERMINAL_ID, ");
        sb.append(" v.MODEL_ID,v.USAGE_ID,v.TRADEMARK_ID,v.PATTERN,v.REGION_PROPERTY,");
        sb.append(" v.COLOR_ID,v.COLOR_ID_NUMBER_ID,v.ENGINE_TYPE,v.ENGINE_NUMBER,v.FRAME_NUMBER,");
        sb.append(" v.IS_IMPORT,v.FUEL_TYPE,v.DISPLACEMENT,v.DISPLACEMENT_ENGINEPOWER,v.FACTORY_ID,");
        sb.append(" v.TOTALMASS, v.AUTHORIZED_PAY_MASS,v.PAY_LOAD,v.KERB_WEIGHT,v.SCRAPPED,");
        sb.append(" v.SERVICE_TYPE,v.INIT_WORK_LOAD,v.TINMATERIAL,v.AUTHORIZED_CAPACITY,v.CAB_CAPACITY,");
        sb.append(" v.OIL_CAN_CAPACITY,v.TRANSPORT_TYPE,v. TRACTOR_NUMBER,v.LOADING_FUEL,v.UNLOADING_FUEL,");
        sb.append(" v.TRAVEL_LICENCE,v.TRAVEL_EXPIRED,v.TRAVEL_PHOTO_URLS,v.PRODUCT_DATE,v.BUY_DATE,");
        sb.append(" v.VEHICLE_EXPIRED,v.YEAR_INSPECTION,v.YEAR_INSPECT_EXPIRED,v.PAY_HIGH_INSURANCE_DATE,v.PAY_HIGH_INSURANCE_EXPIRED,");
        sb.append(" v.BUSINESS_INSURANCE_DATE,v.BUSINESS_INSURANCE_EXPIRED,v.WITH_PUMP,v.GPS_MODEL,v.SHORT_CODE,");
        sb.append(" v.WITH_OIL_PUMP,v.ISSUING_ORGANS,v.TRANSPORT_PERMITS,v.TRANSPORT_EXPIRED,v.TRANSPORT_PHOTO_URLS,");
        sb.append(" v.TRANSPORTATION_TYPE,v.VEHICLESTATUS,v.SPEED,v.RINTERVAL,v.WARNING_SPEED,");
        sb.append(" v.P_DRIVER_ID,v.S_DRIVERID,v.SUPERCARGO_ID,v.DATA_FROM,v.REMARK,");
        sb.append(" v.TAG,v.PARKING_ID,t.TERMINAL_CODE,d.ORG_NAME,s.SIM_NUM, decode (pd.DRIVER_NAME , null ,'' ,pd.DRIVER_NAME ) DRIVER_NAME, ");
        sb.append(" tf.ttype_name terminalName, pd.mobilephone driverPhone, USER_DEFINED_CODE selfNumber ");
        sb.append(" from v_vehicleinfo v ");
        sb.append(" left join T_TERMINALINFO t on v.TERMINAL_ID = t.TERMINAL_ID ");
        sb.append(" left join t_siminfo s on t.SIM_ID = s.SIM_ID ");
        sb.append(" left join p_department d on v.ORG_CODE = d.ORG_CODE ");
        sb.append(" left join T_TERMINALTYPE tf  on t.TTYPE_ID = TF.TTYPE_ID ");
        // Left joins keep vehicles that have no terminal, SIM, department, terminal type or
        // primary driver; the joined columns then come back null.
        sb.append(" left join P_DRIVER pd on pd.DRIVER_ID = v.P_DRIVER_ID ");
        // Rows with DELETE_FLAG 1 are excluded, and so are rows where it is null, because the
        // comparison is then unknown.
        sb.append(" where v.DELETE_FLAG !=1 ) ");
        // The converter is built from the same query text that is run below.
        changeTool = new Object2VehicleInfo(sb.toString());


        if (util == null) {
            logger.error("加载数据失败：DBUtil == null");
            return;
        }
        List<Object[]> list = null;
        try {
            list = util.getResults(sb.toString(), null);
        } catch (SQLException e) {
            // On failure list stays null, so nothing is written and the cache stays cleared.
            logger.error("加载数据失败" + e.getMessage(), e);
        }

        if (list != null) {
            HashMap<Integer, SVehicleInfo> map = new HashMap<Integer, SVehicleInfo>();
            SVehicleInfo v = null;
            for (Object[] objs : list) {
                v = changeTool.getObject(objs);
                // The driver name is set again from column 72. String.valueOf gives the text
                // "null" when that cell is null.
                v.setDriverName(String.valueOf(objs[72])); // DRIVER_NAME
                // A repeated vehicle id replaces the earlier object without growing the map, so a
                // batch is flushed only once 2000 distinct ids have gathered.
                map.put(v.getVehicleId(), v);
                if (map.size() % MAX_LENGTH == 0) {
                    cache.putAll(map);
                    map.clear();
                }
            }
            // Writes the last partial batch; with no rows this is an empty putAll.
            cache.putAll(map);
        }
        logger.info(">>>>> 记载车辆静态信息缓存结束 <<<<<");
    }

    public static void main(String[] args) {
        InitVehicleCache init = new InitVehicleCache();
        init.loadData();
    }
}
