/*
 * Maintains the StaticOrgVehicleList cache, which maps an organisation code to the set of vehicles
 * that are not flagged deleted and whose ORG_CODE matches it. Every insert, update and vehicle-org
 * delete rebuilds the whole set for each affected code: update runs querySql with that code and
 * stores the result in place of the previous entry. An organisation delete removes the entry
 * instead. registerToListener has to be called first so that dispatcher is set before any event
 * arrives.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.SchedualedUpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2VehicleInfo;

import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 组织机构，下待车辆列表
 * 
 */
public class SchedualUpdaterOrgVehicleList extends SchedualUpdater {

	private static final Logger logger = Logger
			.getLogger(SchedualUpdaterOrgVehicleList.class);


	/**
	 * Selects every vehicle of one org code, joined with its terminal, SIM, department, terminal
	 * type and main driver. The outer select fixes the column order that changeTool and the
	 * driver-name index in update rely on.
	 */
	private String querySql;

	private SchedualedUpdateCacheDispatcher.CacheName cacheName;

	private DBUtil util;

	private Object2VehicleInfo changeTool;

	private SchedualedUpdateCacheDispatcher dispatcher;

	public SchedualUpdaterOrgVehicleList() {
		cacheName = SchedualedUpdateCacheDispatcher.CacheName.StaticOrgVehicleList;
		util = DBUtil.getConnection();

		StringBuilder sql = new StringBuilder();
		sql.append(" select ");
		sql.append(" TER_ALARM_SPEED, ");
		sql.append(" FUNCTION_CODE, ORG_CODE, VEHICLE_ID, ID_NUMBER, TYPE_ID, TERMINAL_ID, ");
		sql.append(" MODEL_ID,USAGE_ID,TRADEMARK_ID,PATTERN,REGION_PROPERTY, ");
		sql.append(" COLOR_ID,COLOR_ID_NUMBER_ID,ENGINE_TYPE,ENGINE_NUMBER,FRAME_NUMBER, ");
		sql.append("  IS_IMPORT,FUEL_TYPE,DISPLACEMENT,DISPLACEMENT_ENGINEPOWER,FACTORY_ID, ");
		sql.append(" TOTALMASS, AUTHORIZED_PAY_MASS,PAY_LOAD,KERB_WEIGHT,SCRAPPED, ");
		sql.append(" SERVICE_TYPE,INIT_WORK_LOAD,TINMATERIAL,AUTHORIZED_CAPACITY,CAB_CAPACITY, ");
		sql.append(" OIL_CAN_CAPACITY,TRANSPORT_TYPE,TRACTOR_NUMBER,LOADING_FUEL,UNLOADING_FUEL, ");
		sql.append(" TRAVEL_LICENCE,TRAVEL_EXPIRED,TRAVEL_PHOTO_URLS,PRODUCT_DATE,BUY_DATE, ");
		sql.append(" VEHICLE_EXPIRED,YEAR_INSPECTION,YEAR_INSPECT_EXPIRED,PAY_HIGH_INSURANCE_DATE,PAY_HIGH_INSURANCE_EXPIRED, ");
		sql.append(" BUSINESS_INSURANCE_DATE,BUSINESS_INSURANCE_EXPIRED,WITH_PUMP,GPS_MODEL,SHORT_CODE, ");
		sql.append(" WITH_OIL_PUMP,ISSUING_ORGANS,TRANSPORT_PERMITS,TRANSPORT_EXPIRED,TRANSPORT_PHOTO_URLS, ");
		sql.append(" TRANSPORTATION_TYPE,VEHICLESTATUS,SPEED,RINTERVAL,WARNING_SPEED, ");
		sql.append(" P_DRIVER_ID,S_DRIVERID,SUPERCARGO_ID,DATA_FROM,REMARK, ");
		sql.append(" TAG,PARKING_ID,TERMINAL_CODE,ORG_NAME,SIM_NUM, DRIVER_NAME, ");
		sql.append(" terminalName, driverPhone ");
		sql.append(" from ( select v.TER_ALARM_SPEED, ");
		sql.append(" TF.FUNCTION_CODE, v.ORG_CODE, v.VEHICLE_ID, v.ID_NUMBER, v.TYPE_ID, v.TERMINAL_ID, ");
		sql.append(" v.MODEL_ID,v.USAGE_ID,v.TRADEMARK_ID,v.PATTERN,v.REGION_PROPERTY,");
		sql.append(" v.COLOR_ID,v.COLOR_ID_NUMBER_ID,v.ENGINE_TYPE,v.ENGINE_NUMBER,v.FRAME_NUMBER,");
		sql.append(" v.IS_IMPORT,v.FUEL_TYPE,v.DISPLACEMENT,v.DISPLACEMENT_ENGINEPOWER,v.FACTORY_ID,");
		sql.append(" v.TOTALMASS, v.AUTHORIZED_PAY_MASS,v.PAY_LOAD,v.KERB_WEIGHT,v.SCRAPPED,");
		sql.append(" v.SERVICE_TYPE,v.INIT_WORK_LOAD,v.TINMATERIAL,v.AUTHORIZED_CAPACITY,v.CAB_CAPACITY,");
		sql.append(" v.OIL_CAN_CAPACITY,v.TRANSPORT_TYPE,v. TRACTOR_NUMBER,v.LOADING_FUEL,v.UNLOADING_FUEL,");
		sql.append(" v.TRAVEL_LICENCE,v.TRAVEL_EXPIRED,v.TRAVEL_PHOTO_URLS,v.PRODUCT_DATE,v.BUY_DATE,");
		sql.append(" v.VEHICLE_EXPIRED,v.YEAR_INSPECTION,v.YEAR_INSPECT_EXPIRED,v.PAY_HIGH_INSURANCE_DATE,v.PAY_HIGH_INSURANCE_EXPIRED,");
		sql.append(" v.BUSINESS_INSURANCE_DATE,v.BUSINESS_INSURANCE_EXPIRED,v.WITH_PUMP,v.GPS_MODEL,v.SHORT_CODE,");
		sql.append(" v.WITH_OIL_PUMP,v.ISSUING_ORGANS,v.TRANSPORT_PERMITS,v.TRANSPORT_EXPIRED,v.TRANSPORT_PHOTO_URLS,");
		sql.append(" v.TRANSPORTATION_TYPE,v.VEHICLESTATUS,v.SPEED,v.RINTERVAL,v.WARNING_SPEED,");
		sql.append(" v.P_DRIVER_ID,v.S_DRIVERID,v.SUPERCARGO_ID,v.DATA_FROM,v.REMARK,");
		// A null driver name is decoded to an empty string. This column is third from the end, and
		// update reads it by that position.
		sql.append(" v.TAG,v.PARKING_ID,t.TERMINAL_CODE,d.ORG_NAME,s.SIM_NUM, decode (pd.DRIVER_NAME , null ,'' ,pd.DRIVER_NAME ) DRIVER_NAME, ");
		sql.append(" tf.ttype_name terminalName, pd.mobilephone driverPhone ");
		sql.append(" from v_vehicleinfo v ");
		sql.append(" left join T_TERMINALINFO t on v.TERMINAL_ID = t.TERMINAL_ID ");
		sql.append(" left join t_siminfo s on t.SIM_ID = s.SIM_ID ");
		sql.append(" left join p_department d on v.ORG_CODE = d.ORG_CODE ");
		sql.append(" left join T_TERMINALTYPE tf  on t.TTYPE_ID = TF.TTYPE_ID ");
		sql.append(" left join P_DRIVER pd on pd.DRIVER_ID = v.P_DRIVER_ID ");
		sql.append(" where v.DELETE_FLAG !=1 and v.ORG_CODE = ? ");
		sql.append(" order by d.org_code ) ");

		querySql = sql.toString();
		changeTool = new Object2VehicleInfo(querySql);
	}

	@Override
	public void processDelete(DbEvent event) {

		String orgCode = (String) event.getOldValue();
		// A vehicle-org delete changes only membership, so the list for the old code is rebuilt.
		// The only other table registered here is the organisation table, and its delete drops the
		// whole entry.
		if (event.getTt().equals(DbEvent.TableType.VEHICLE_ORG)) {
			// 组织机构对应车辆删除
			update(orgCode);
		} else {
			try {
				dispatcher.removeData(this.cacheName, orgCode);
			} catch (InterruptedException e) {
				e.printStackTrace();
				logger.error("删除组织机构对应关系错误:" + orgCode);
				logger.error(e.getMessage(), e);
			}
		}
	}

	@Override
	public void processUpdate(DbEvent event) {
		String oldOrg = (String) event.getOldValue();
		String newOrg = (String) event.getNewValue();
		// A move is rebuilt on both sides: moving a vehicle from org A to org B rebuilds A without
		// it and then B with it. When the codes match, only one rebuild runs, and when both are
		// null nothing happens.
		if (oldOrg != null) {
			update(oldOrg);
			if (!oldOrg.equals(newOrg)) {
				update(newOrg);
			}
		} else if (newOrg != null) {
			update(newOrg);
		}
	}

	@Override
	public void processInsert(DbEvent event) {
		String orgCode = (String) event.getNewValue();
		update(orgCode);
	}

	// 设置缓存中的车辆列表
	private void update(String orgCode) {
		logger.info("开始初始化");
		// The set is filled completely before the single putData below. An org with no matching
		// vehicles gets an empty set stored rather than its entry removed.
		HashSet<SVehicleInfo> vlist = new HashSet<SVehicleInfo>();
		try {

			List<Object[]> res = util.getResults(querySql,
					new Object[] { orgCode });

			for (Object[] objs : res) {
				SVehicleInfo v = changeTool.getObject(objs);
				// objs.length - 3 is the DRIVER_NAME column, which comes before terminalName and
				// driverPhone; adding or moving columns at the end of querySql shifts this index.
				v.setDriverName(String.valueOf(objs[objs.length - 3]));
				vlist.add(v);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			// A failed read leaves the cached list as it was.
			return;
		}

		try {
			dispatcher.putData(this.cacheName, orgCode, vlist);
		} catch (InterruptedException e) {
			logger.warn(e.getMessage(), e);
			e.printStackTrace();
		}
	}

	@Override
	public void registerToListener(SchedualedUpdateCacheDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		// Organisation events are linked to this cache. Vehicle-org events register with no cache
		// names but still reach this updater.
		dispatcher.addUpdateCache(DbEvent.TableType.ST_ORG, this, new SchedualedUpdateCacheDispatcher.CacheName[] { this.cacheName });
		dispatcher.addUpdateCache(DbEvent.TableType.VEHICLE_ORG, this, new SchedualedUpdateCacheDispatcher.CacheName[] { });
	}

}
