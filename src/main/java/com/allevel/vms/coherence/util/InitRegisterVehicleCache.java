/*
 * Rebuilds the Coherence cache of registered-vehicle records from the database. loadData clears
 * the named cache and runs one query that joins each non-deleted vehicle with its terminal, SIM,
 * department, terminal type and primary driver. An Object2RegisterVehicleInfo built from the same
 * SQL text turns each result row into a DRegisterVehicle. The records are keyed by vehicle id and
 * written to the cache in batches.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.DRegisterVehicle;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2RegisterVehicleInfo;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class InitRegisterVehicleCache implements ICacheLoader {
	
	private static final Logger logger = Logger.getLogger(InitRegisterVehicleCache.class);

    /**
     * Batch size: the pending map is written to the cache each time its size reaches a multiple of
     * this value.
     */
    private static final int MAX_LENGTH = 2000;
    /**
     * Set once when the instance is created; loadData checks it for null before querying.
     */
    private DBUtil util = DBUtil.getConnection();
    private Object2RegisterVehicleInfo changeTool;
    private NamedCache cache;

	@Override
	public void loadData() {
		logger.info(">>>>> 开始加载车辆注册信息缓存 <<<<<");
		// The cache is cleared before the connection check and the query, so if either fails the
		// cache stays empty.
		cache = CacheFactory.getCache("vms_wy_cahce_registerVehicleInfo");
		cache.clear();
		StringBuilder sb = new StringBuilder();
		sb.append(" select ");
		sb.append(" TER_ALARM_SPEED, ");//超速告警设置
		sb.append(" FUNCTION_CODE, ORG_CODE, VEHICLE_ID, ID_NUMBER, TYPE_ID, TERMINAL_ID, ");//7
		sb.append(" MODEL_ID,USAGE_ID,TRADEMARK_ID,PATTERN,REGION_PROPERTY, ");//12
		sb.append(" COLOR_ID,COLOR_ID_NUMBER_ID,ENGINE_TYPE,ENGINE_NUMBER,FRAME_NUMBER, ");//17
		sb.append("  IS_IMPORT,FUEL_TYPE,DISPLACEMENT,DISPLACEMENT_ENGINEPOWER,FACTORY_ID, ");//22
		sb.append(" TOTALMASS, AUTHORIZED_PAY_MASS,PAY_LOAD,KERB_WEIGHT,SCRAPPED, ");//27
		sb.append(" SERVICE_TYPE,INIT_WORK_LOAD,TINMATERIAL,AUTHORIZED_CAPACITY,CAB_CAPACITY, ");//32
		sb.append(" OIL_CAN_CAPACITY,TRANSPORT_TYPE,TRACTOR_NUMBER,LOADING_FUEL,UNLOADING_FUEL, ");//37
		sb.append(" TRAVEL_LICENCE,TRAVEL_EXPIRED,TRAVEL_PHOTO_URLS,PRODUCT_DATE,BUY_DATE, ");//42
		sb.append(" VEHICLE_EXPIRED,YEAR_INSPECTION,YEAR_INSPECT_EXPIRED,PAY_HIGH_INSURANCE_DATE,PAY_HIGH_INSURANCE_EXPIRED, ");//47
		sb.append(" BUSINESS_INSURANCE_DATE,BUSINESS_INSURANCE_EXPIRED,WITH_PUMP,GPS_MODEL,SHORT_CODE, ");//52
		sb.append(" WITH_OIL_PUMP,ISSUING_ORGANS,TRANSPORT_PERMITS,TRANSPORT_EXPIRED,TRANSPORT_PHOTO_URLS, ");//57
		sb.append(" TRANSPORTATION_TYPE,VEHICLESTATUS,SPEED,RINTERVAL,WARNING_SPEED, ");//62
		sb.append(" P_DRIVER_ID,S_DRIVERID,SUPERCARGO_ID,DATA_FROM,REMARK, ");//67
		sb.append(" TAG,PARKING_ID,TERMINAL_CODE,ORG_NAME,SIM_NUM, DRIVER_NAME, ");//73
		sb.append(" terminalName, driverPhone ");
		// The outer select repeats the inner column list in the same order, including the aliases
		// DRIVER_NAME, terminalName and driverPhone. The trailing counts track how many columns
		// each line has reached.
		sb.append(" from ( select v.TER_ALARM_SPEED, ");
		sb.append(" TF.FUNCTION_CODE, v.ORG_CODE, v.VEHICLE_ID, v.ID_NUMBER, v.TYPE_ID, v.TERMINAL_ID, ");//7
		sb.append(" v.MODEL_ID,v.USAGE_ID,v.TRADEMARK_ID,v.PATTERN,v.REGION_PROPERTY,");//12
		sb.append(" v.COLOR_ID,v.COLOR_ID_NUMBER_ID,v.ENGINE_TYPE,v.ENGINE_NUMBER,v.FRAME_NUMBER,");//17
		sb.append(" v.IS_IMPORT,v.FUEL_TYPE,v.DISPLACEMENT,v.DISPLACEMENT_ENGINEPOWER,v.FACTORY_ID,");//22
		sb.append(" v.TOTALMASS, v.AUTHORIZED_PAY_MASS,v.PAY_LOAD,v.KERB_WEIGHT,v.SCRAPPED,");//27
		sb.append(" v.SERVICE_TYPE,v.INIT_WORK_LOAD,v.TINMATERIAL,v.AUTHORIZED_CAPACITY,v.CAB_CAPACITY,");//32
		sb.append(" v.OIL_CAN_CAPACITY,v.TRANSPORT_TYPE,v. TRACTOR_NUMBER,v.LOADING_FUEL,v.UNLOADING_FUEL,");//37
		sb.append(" v.TRAVEL_LICENCE,v.TRAVEL_EXPIRED,v.TRAVEL_PHOTO_URLS,v.PRODUCT_DATE,v.BUY_DATE,");//42
		sb.append(" v.VEHICLE_EXPIRED,v.YEAR_INSPECTION,v.YEAR_INSPECT_EXPIRED,v.PAY_HIGH_INSURANCE_DATE,v.PAY_HIGH_INSURANCE_EXPIRED,");//47
		sb.append(" v.BUSINESS_INSURANCE_DATE,v.BUSINESS_INSURANCE_EXPIRED,v.WITH_PUMP,v.GPS_MODEL,v.SHORT_CODE,");//52
		sb.append(" v.WITH_OIL_PUMP,v.ISSUING_ORGANS,v.TRANSPORT_PERMITS,v.TRANSPORT_EXPIRED,v.TRANSPORT_PHOTO_URLS,");//57
		sb.append(" v.TRANSPORTATION_TYPE,v.VEHICLESTATUS,v.SPEED,v.RINTERVAL,v.WARNING_SPEED,");//62
		sb.append(" v.P_DRIVER_ID,v.S_DRIVERID,v.SUPERCARGO_ID,v.DATA_FROM,v.REMARK,");//67
		sb.append(" v.TAG,v.PARKING_ID,t.TERMINAL_CODE,d.ORG_NAME,s.SIM_NUM, decode (pd.DRIVER_NAME , null ,'' ,pd.DRIVER_NAME ) DRIVER_NAME, ");
		sb.append(" tf.ttype_name terminalName, pd.mobilephone driverPhone ");
		// Left joins keep vehicles that have no terminal, SIM, department, terminal type or
		// driver; the joined columns are then null.
		sb.append(" from v_vehicleinfo v ");
		sb.append(" left join T_TERMINALINFO t on v.TERMINAL_ID = t.TERMINAL_ID ");
		sb.append(" left join t_siminfo s on t.SIM_ID = s.SIM_ID ");
		sb.append(" left join p_department d on v.ORG_CODE = d.ORG_CODE ");
		sb.append(" left join T_TERMINALTYPE tf  on t.TTYPE_ID = TF.TTYPE_ID ");
		sb.append(" left join P_DRIVER pd on pd.DRIVER_ID = v.P_DRIVER_ID ");
		// Rows whose DELETE_FLAG is 1 are left out of the cache.
		sb.append(" where v.DELETE_FLAG !=1 ) ");

		// The converter receives the exact SQL text that is executed below.
		changeTool = new Object2RegisterVehicleInfo(sb.toString());
		
		if(util==null){
			logger.error("加载数据失败：DBUtil == null");
			return;
		}
		List<Object[]> list = null;
		try {
			list = util.getResults(sb.toString(), null);
		} catch (SQLException e) {
			logger.error("加载数据失败"+e.getMessage(), e);
		}
		if(list!=null){
			// Keyed by vehicle id, so a later row with the same id replaces an earlier one in the
			// batch.
			HashMap<Integer,DRegisterVehicle> map = new HashMap<Integer,DRegisterVehicle>();
			for(Object[] objs : list){
				DRegisterVehicle v = changeTool.getObject(objs);
				map.put(v.getVehicleId(), v);
				// Example: with 4500 distinct ids, batches of 2000 are flushed after the 2000th
				// and 4000th rows, and the last 500 are sent after the loop.
				if(map.size() % MAX_LENGTH ==0){
                    cache.putAll(map);
                    map.clear();
				}
			}
            // Sends the rows left after the last full batch; this map is empty when the row count
            // is an exact multiple of 2000.
            cache.putAll(map);
		}
		logger.info(">>>>> 记载车辆静态信息缓存结束 <<<<<");
		
	}
	
	
	/**
	 * Runs one load outside any caller.
	 */
	public static void main(String[] args) {
		InitRegisterVehicleCache init = new InitRegisterVehicleCache();
		init.loadData();
	}
}
