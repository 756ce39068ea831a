/*
 * Keeps the cached static vehicle data in step with database change events on organisation,
 * vehicle, terminal and SIM rows. Inserts and updates re-run one joined query, filtered by the
 * changed row's id, and write each resulting vehicle into three caches: the vehicle cache, the
 * history cache and the GPS cache (through GpsCacheTool). Deletes remove entries by vehicle id.
 * All four queries share one select list, built once in the static block, which also configures
 * the row-to-SVehicleInfo mapper so that column order and mapping always agree.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.UpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.aq.model.DbEvent.TableType;
import com.allevel.vms.coherence.aq.model.IDbEventListener;
import com.allevel.vms.coherence.aq.model.IUpdateCache;
import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.GpsInfoFromTerminal;
import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.coherence.util.GpsCacheTool;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2VehicleInfo;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 车辆通用缓存同步
 * 
 */
public class StaticVehicleUpdater  implements IUpdateCache{
	
	private static final Logger logger = Logger.getLogger(StaticVehicleUpdater.class);
	
	/**
	 * Keyed by the Integer vehicle id and holds the SVehicleInfo mapped from one query row.
	 */
	private NamedCache vehicleCache = CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE);
	
	/**
	 * Keyed by the same vehicle id and holds a DGpsInfoHis built from that vehicle.
	 */
	private NamedCache hisCache =  CacheFactory.getCache("vms_wy_cahce_gps_his");
	
	/**
	 * Receives one GpsInfoFromTerminal per refreshed vehicle, created by genererateGpsInfo.
	 */
	private GpsCacheTool gpsTool = new GpsCacheTool(
			CacheFactory.getCache(CoherenceConstant.GPS_CACHE));

	/**
	 * Built in the constructor from columns, so it maps rows in the same column order that every
	 * query below returns.
	 */
	private Object2VehicleInfo changeTool ;

	private DBUtil util = DBUtil.getConnection();

	private static final String vehicleSql ;
	
	private static final String orgSql ;
	
	private static final String simSql ;
	
	private static final String termialSql;
	
	/**
	 * The shared select, from and where part. Each query below appends exactly one more "and"
	 * filter with a single ? parameter, so all four return identical columns.
	 */
	private static final String columns ;
	
	static{
		// One builder is reused for all five strings and is cleared with delete(0, length) before
		// each new query is appended.
		StringBuilder sb = new StringBuilder();
		
		sb.append(" select v.ORG_CODE, v.VEHICLE_ID, v.ID_NUMBER, v.TYPE_ID, v.TERMINAL_ID, ");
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
		// Terminal code, org name and SIM number come from the joined terminal, department and SIM
		// tables rather than from the vehicle view.
		sb.append(" v.TAG,v.PARKING_ID,t.TERMINAL_CODE,d.ORG_NAME,s.SIM_NUM ");
		sb.append(" from v_vehicleinfo v, t_siminfo s, T_TERMINALINFO t, p_department d");
		sb.append(" where v.ORG_CODE = d.ORG_CODE");
		sb.append(" and t.SIM_ID = s.SIM_ID");
		sb.append(" and v.TERMINAL_ID = t.TERMINAL_ID ");

		columns = sb.toString();
		
		sb.delete(0, sb.length());
		sb.append(columns);
		sb.append(" and v.VEHICLE_ID = ? ");
		
		vehicleSql = sb.toString();
		
		sb.delete(0, sb.length());
		sb.append(columns);
		sb.append(" and d.ORG_ID = ? ");
	
		orgSql = sb.toString();
		
		sb.delete(0,sb.length());
		sb.append(columns);
		sb.append(" and  s.SIM_ID = ? ");
		
		simSql = sb.toString();
		
		sb.delete(0,sb.length());
		sb.append(columns);
		sb.append(" and t.TERMINAL_ID = ? ");
		
		termialSql = sb.toString();
		
	}
	
	public StaticVehicleUpdater() {
		// The mapper is given the base query text, not a filtered one, so one instance serves all
		// four queries.
		changeTool =  new Object2VehicleInfo(columns);
		logger.debug(new StringBuilder("singleSql: ").append(vehicleSql).toString() );
		logger.debug(new StringBuilder("orgSql ").append(orgSql).toString() );
		logger.debug(new StringBuilder("simSql ").append(simSql).toString() );
		logger.debug(new StringBuilder("terminalSql ").append(termialSql).toString() );
	}
	
	@Override
	public void processDelete(DbEvent event) {
		delete(event);
	}


	@Override
	public void processUpdate(DbEvent event) {
		update(event);
	}
	
	@Override
	public void processInsert(DbEvent event) {
		// 更新车辆信息
		update(event);
	}
	
	/**
	 * update
	 * @param el
	 */
	private void update(DbEvent el){
		// The event's new value is the changed row's id as a string. ORG and VEHICLE ids are
		// parsed as int, while TERMINAL and SIM ids are parsed as long. For example, VEHICLE with
		// "1024" calls updateCache(vehicleSql, 1024, true). A non-numeric value throws
		// NumberFormatException, which is not caught here.
		switch(el.getTt()){
		case ORG:
			// Only the organisation path uses the multi-row branch, because one org id can match
			// many vehicles.
			updateCache(orgSql, Integer.parseInt((String)el.getNewValue()), false);
			break;
		case VEHICLE:
			updateCache(vehicleSql, Integer.parseInt((String)el.getNewValue()), true);
			break;
		case TERMINAL :
			updateCache(termialSql,Long.parseLong((String)el.getNewValue()), true);
			break;
		case SIM : 
			updateCache(simSql, Long.parseLong((String)el.getNewValue()), true);
			break;
		// Table types with no query are only logged, and no cache is touched.
		default:
			logger.info(new StringBuilder("非法ID插入").append(el).toString());
		}
	
	}
	
	/**
	 * 
	 * @param sql
	 * @param id
	 * @param isSingle
	 */
	private void updateCache(String sql,Object id, boolean isSingle){
		// Multi-row branch: getResults returns one Object[] per matching vehicle.
		if( !isSingle ){
			List<Object[]> objList = null ;
			try {
				// On SQLException the error is logged and the method returns before any cache
				// write, so all three caches keep their old entries.
				objList = util.getResults(sql, new Object[]{id});
			} catch (SQLException e) {
				logger.error(new StringBuilder("同步车辆静态信息缓存出错").append(sql).append(",").append(id).append(",").append(e.getMessage()).toString(),e);
				return ;
			}
			
			HashMap<Integer,SVehicleInfo> vehicles = new HashMap<Integer,SVehicleInfo>();
			HashMap<Integer,DGpsInfoHis> his = new HashMap<Integer,DGpsInfoHis>();
			SVehicleInfo vehicle = null;
			DGpsInfoHis hisVehicle = null;
			
			// Rows are gathered into maps keyed by vehicle id. Two rows with the same id leave
			// only the last one.
			for(Object[] objs : objList){
				vehicle = changeTool.getObject(objs);
				hisVehicle = new DGpsInfoHis(vehicle);
				logger.info(new StringBuilder("更新车辆 ").append(vehicle).toString());
				vehicles.put(vehicle.getVehicleId(), vehicle);
				his.put(hisVehicle.getVehicleId(), hisVehicle);
			}
			
			logger.info(new StringBuilder("完成更新").append(objList.size()).toString());
			// Each cache gets a single putAll call for the whole batch rather than one put per
			// row.
			vehicleCache.putAll(vehicles);
			hisCache.putAll(his);
			// GPS seeds are derived from the same vehicles map, so they match the vehicle cache
			// entries just written.
			gpsTool.putAll(genererateGpsInfo(vehicles));
			return ;
		}
		
		// Single-row branch, used for vehicle, terminal and SIM ids: getResultArray yields one
		// row's values.
		Object[] objs = null;
		try {
			objs = util.getResultArray(sql,new Object[]{id});
		}catch (SQLException e) {
			logger.info(new StringBuilder("sql is ").append(sql).toString());
			logger.error(new StringBuilder("同步车辆静态信息缓存出错,").append(id).append(",").append(e.getMessage()).toString(),e);
			return ;
		}
		
		// When the lookup returns null, none of the three caches is written and a warning is
		// logged.
		if(objs != null ){
			SVehicleInfo vehicle = changeTool.getObject(objs);
			logger.info(new StringBuilder("更新车辆 ").append(vehicle).toString());
			vehicleCache.put(vehicle.getVehicleId(), vehicle);
			DGpsInfoHis his = new DGpsInfoHis(vehicle);
			hisCache.put(vehicle.getVehicleId(), his);
			// The one vehicle is wrapped in a map so that the same genererateGpsInfo helper serves
			// both branches.
			HashMap<Integer,SVehicleInfo> map = new HashMap<Integer,SVehicleInfo>();
			map.put(vehicle.getVehicleId(), vehicle);
			gpsTool.putAll(genererateGpsInfo(map));
		}else{
			logger.warn(new StringBuilder("更新车辆为空").append(sql).append(id).toString());
		}
	}
	
	
	/**
	 * 删除车辆信息
	 * 
	 * @param el
	 */
	private void delete(DbEvent el) {
		//根据车辆ID，删除车辆  
		logger.info(new StringBuilder("deleteing ").append(el).toString());
		// Only a VEHICLE delete carries a vehicle id; the organisation, SIM and terminal ids are
		// other numbers. Only the vehicle and history caches are cleared here.
		if (TableType.VEHICLE.equals(el.getTt())) {
			vehicleCache.remove(Integer.parseInt((String)el.getOldValue()));
			hisCache.remove(Integer.parseInt((String)el.getOldValue()));
		}
	}
	
	
	/**
	 * Builds one fresh GpsInfoFromTerminal per vehicle, copying only the vehicle id, terminal
	 * code, SIM number and ID number (as the plain value). Fields it does not set keep their
	 * defaults.
	 */
	private Set<GpsInfoFromTerminal> genererateGpsInfo( HashMap<Integer,SVehicleInfo> vehicles){
		HashSet<GpsInfoFromTerminal> set = new HashSet<GpsInfoFromTerminal>();
		GpsInfoFromTerminal gps = null;
		for(SVehicleInfo v : vehicles.values()){
			gps = new GpsInfoFromTerminal();
			gps.setVehicleId(v.getVehicleId());
			gps.setTerminalCode(v.getTerminalCode());
			gps.setSim(v.getSimNum());
			gps.setPlain(v.getIdNumber());
			set.add(gps);
		}
	
		return set;
		
	}

	/**
	 * Registers this updater for four table types. The casts require the dispatcher to be an
	 * UpdateCacheDispatcher, or a ClassCastException is thrown.
	 */
	@Override
	public void addToListener(IDbEventListener dispatcher) {
		((UpdateCacheDispatcher )dispatcher).addUpdateCache(TableType.ORG, this);
		((UpdateCacheDispatcher )dispatcher).addUpdateCache(TableType.SIM, this);
		((UpdateCacheDispatcher )dispatcher).addUpdateCache(TableType.TERMINAL, this);
		((UpdateCacheDispatcher )dispatcher).addUpdateCache(TableType.VEHICLE, this);
	}


	
}
