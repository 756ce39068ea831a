/*
 * Loads every vehicle whose DELETE_FLAG is not 1 from the database and groups the vehicles into
 * sets keyed by organisation code, then writes those sets into the Coherence cache
 * "vms_wy_cahce_org_vehicle". The constructor builds the SQL once and hands the same string to the
 * row converter, so the converter and the query share one column order. loadData runs the query,
 * converts each row, fixes the driver name from its column position and files the vehicle through
 * putData into the data map. It then copies the grouped map into the cache.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2VehicleInfo;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/***
 * 初始化组织机构对应车辆信息
 * @Title: InitOrgVehicleInfo.java
 * @Package com.allevel.vms.coherence.util
 */
public class InitOrgVehicleInfo implements ICacheLoader{
	private static Logger logger = Logger.getLogger(InitOrgVehicleInfo.class);
	private DBUtil util = DBUtil.getConnection();
	private NamedCache cache;
	private String sql = "";
	/**
	 * Organisation code to its vehicles; it is filled by putData during loadData and is never
	 * emptied, so a second loadData call adds to the sets left by the first.
	 */
	private Map<String, Set<SVehicleInfo>> data;
	/**
	 * Row-to-entity converter built from the same SQL text as the query, so it depends on the
	 * select list keeping its column order.
	 */
	private Object2VehicleInfo changeTool;
	
	public InitOrgVehicleInfo() {
		// This loader never clears the cache, so an organisation code that is missing from a later
		// load keeps the value it had before.
		this.cache = CacheFactory.getCache("vms_wy_cahce_org_vehicle");
		StringBuilder sb = new StringBuilder();
		sb.append(" select ");
		//超速告警
		sb.append(" TER_ALARM_SPEED, ");
		sb.append(" FUNCTION_CODE, ORG_CODE, VEHICLE_ID, ID_NUMBER, TYPE_ID, TERMINAL_ID, ");
		sb.append(" MODEL_ID,USAGE_ID,TRADEMARK_ID,PATTERN,REGION_PROPERTY, ");
		sb.append(" COLOR_ID,COLOR_ID_NUMBER_ID,ENGINE_TYPE,ENGINE_NUMBER,FRAME_NUMBER, ");
		sb.append("  IS_IMPORT,FUEL_TYPE,DISPLACEMENT,DISPLACEMENT_ENGINEPOWER,FACTORY_ID, ");
		sb.append(" TOTALMASS, AUTHORIZED_PAY_MASS,PAY_LOAD,"
				+ "KERB_WEIGHT,SCRAPPED, ");
		sb.append(" SERVICE_TYPE,INIT_WORK_LOAD,TINMATERIAL,AUTHORIZED_CAPACITY,CAB_CAPACITY, ");
		sb.append(" OIL_CAN_CAPACITY,TRANSPORT_TYPE,TRACTOR_NUMBER,LOADING_FUEL,UNLOADING_FUEL, ");
		sb.append(" TRAVEL_LICENCE,TRAVEL_EXPIRED,TRAVEL_PHOTO_URLS,PRODUCT_DATE,BUY_DATE, ");
		sb.append(" VEHICLE_EXPIRED,YEAR_INSPECTION,YEAR_INSPECT_EXPIRED,"
				+ "PAY_HIGH_INSURANCE_DATE,PAY_HIGH_INSURANCE_EXPIRED, ");
		sb.append(" BUSINESS_INSURANCE_DATE,BUSINESS_INSURANCE_EXPIRED,WITH_PUMP,GPS_MODEL,SHORT_CODE, ");
		sb.append(" WITH_OIL_PUMP,ISSUING_ORGANS,TRANSPORT_PERMITS,TRANSPORT_EXPIRED,TRANSPORT_PHOTO_URLS, ");
		sb.append(" TRANSPORTATION_TYPE,VEHICLESTATUS,SPEED,RINTERVAL,WARNING_SPEED, ");
		sb.append(" P_DRIVER_ID,S_DRIVERID,SUPERCARGO_ID,DATA_FROM,REMARK, ");
		sb.append(" TAG,PARKING_ID,TERMINAL_CODE,ORG_NAME,SIM_NUM, DRIVER_NAME, ");
		sb.append(" terminalName, driverPhone ");
		// The outer select only repeats the inner column list, so each row has 75 columns, indexed
		// 0 to 74 in the order written above.
		sb.append(" from ( select v.TER_ALARM_SPEED, ");
		sb.append(" TF.FUNCTION_CODE, v.ORG_CODE, v.VEHICLE_ID, v.ID_NUMBER, v.TYPE_ID, v.TERMINAL_ID, ");
		sb.append(" v.MODEL_ID,v.USAGE_ID,v.TRADEMARK_ID,v.PATTERN,v.REGION_PROPERTY,");
		sb.append(" v.COLOR_ID,v.COLOR_ID_NUMBER_ID,v.ENGINE_TYPE,v.ENGINE_NUMBER,v.FRAME_NUMBER,");
		sb.append(" v.IS_IMPORT,v.FUEL_TYPE,v.DISPLACEMENT,v.DISPLACEMENT_ENGINEPOWER,v.FACTORY_ID,");
		sb.append(" v.TOTALMASS, v.AUTHORIZED_PAY_MASS,v.PAY_LOAD,v.KERB_WEIGHT,v.SCRAPPED,");
		sb.append(" v.SERVICE_TYPE,v.INIT_WORK_LOAD,v.TINMATERIAL,v.AUTHORIZED_CAPACITY,v.CAB_CAPACITY,");
		sb.append(" v.OIL_CAN_CAPACITY,v.TRANSPORT_TYPE,v. TRACTOR_NUMBER,v.LOADING_FUEL,v.UNLOADING_FUEL,");
		sb.append(" v.TRAVEL_LICENCE,v.TRAVEL_EXPIRED,v.TRAVEL_PHOTO_URLS,v.PRODUCT_DATE,v.BUY_DATE,");
		sb.append(" v.VEHICLE_EXPIRED,v.YEAR_INSPECTION,v.YEAR_INSPECT_EXPIRED,"
				+ "v.PAY_HIGH_INSURANCE_DATE,v.PAY_HIGH_INSURANCE_EXPIRED,");
		sb.append(" v.BUSINESS_INSURANCE_DATE,v.BUSINESS_INSURANCE_EXPIRED,v.WITH_PUMP,v.GPS_MODEL,v.SHORT_CODE,");
		sb.append(" v.WITH_OIL_PUMP,v.ISSUING_ORGANS,v.TRANSPORT_PERMITS,v.TRANSPORT_EXPIRED,v.TRANSPORT_PHOTO_URLS,");
		sb.append(" v.TRANSPORTATION_TYPE,v.VEHICLESTATUS,v.SPEED,v.RINTERVAL,v.WARNING_SPEED,");
		sb.append(" v.P_DRIVER_ID,v.S_DRIVERID,v.SUPERCARGO_ID,v.DATA_FROM,v.REMARK,");
		sb.append(" v.TAG,v.PARKING_ID,t.TERMINAL_CODE,d.ORG_NAME,s.SIM_NUM, decode (pd.DRIVER_NAME , null ,'' ,pd.DRIVER_NAME ) DRIVER_NAME, ");
		sb.append(" tf.ttype_name terminalName, pd.mobilephone driverPhone ");
		// Left joins keep a vehicle that has no terminal, SIM, department, terminal type or
		// primary driver, and those joined columns come back null for it.
		sb.append(" from v_vehicleinfo v ");
		sb.append(" left join T_TERMINALINFO t on v.TERMINAL_ID = t.TERMINAL_ID ");
		sb.append(" left join t_siminfo s on t.SIM_ID = s.SIM_ID ");
		sb.append(" left join p_department d on v.ORG_CODE = d.ORG_CODE ");
		sb.append(" left join T_TERMINALTYPE tf  on t.TTYPE_ID = TF.TTYPE_ID ");
		sb.append(" left join P_DRIVER pd on pd.DRIVER_ID = v.P_DRIVER_ID ");
		// Rows come back sorted by organisation code, but the grouping in putData does not depend
		// on that order.
		sb.append(" where v.DELETE_FLAG !=1 order by d.org_code ) ");
		this.data = new HashMap<String, Set<SVehicleInfo>>();
		sql = sb.toString();
		changeTool = new Object2VehicleInfo(sql);
	}
	
	@Override
	public void loadData() {
		logger.info("初始化开始组织机构对应车辆信息");
		try {
			// An empty Object array is passed because the query has no placeholders.
			List<Object[]> res = util.getResults(sql, new Object[0]);
			for (Object[] objs : res) {
				SVehicleInfo v = changeTool.getObject(objs);
				// Index 72 is the position of DRIVER_NAME in the select list, counting from
				// TER_ALARM_SPEED at 0. Adding or removing a column before it shifts this index.
				v.setDriverName(String.valueOf(objs[72])); // DRIVER_NAME
				putData(v);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
		}
		// The grouped sets are passed to the cache through this temporary map, and the final
		// putAll sends whatever is left in it.
		Map<String, Set<SVehicleInfo>> tmp = new HashMap<String, Set<SVehicleInfo>>();
		for (Map.Entry<String, Set<SVehicleInfo>> entry : data.entrySet()) {
			tmp.put(entry.getKey(), entry.getValue());
			if (2000 >= tmp.size()) {
				cache.putAll(tmp);
				tmp.clear();
			}
		}
		cache.putAll(tmp);
	}

	/***
	 * 按组织机构编码归集车辆信息
	 * @param vinfo
	 */
	private void putData(SVehicleInfo vinfo) {
		// The converter may return null for a row, and such a row is skipped here instead of being
		// grouped.
		if (vinfo == null) {
			return;
		}
		// The set is created the first time an organisation code appears, and every later vehicle
		// with that code is added to the same set.
		Set<SVehicleInfo> vinfos = data.get(vinfo.getOrgCode());
		if (vinfos == null) {
			vinfos = new HashSet<SVehicleInfo>();
			data.put(vinfo.getOrgCode(), vinfos);
		}
		vinfos.add(vinfo);
	}

}
