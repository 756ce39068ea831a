/*
 * Maintains a cache that maps each vehicle id to the set of user codes linked to it. A user is
 * linked when the vehicle's org code starts with the user's org code. Vehicle events recompute the
 * whole set for one vehicle. U_ORG events add or remove a single user code in the sets of every
 * vehicle under an org. A U_ORG update first removes the user from vehicles under the old org (the
 * event's old value), then adds the user under the org found for that user code.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.UpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.aq.model.DbEvent.TableType;
import com.allevel.vms.coherence.aq.model.IDbEventListener;
import com.allevel.vms.coherence.aq.model.IUpdateCache;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

public class VehicleUserListUpdater implements IUpdateCache {

	private static final Logger logger = Logger.getLogger(VehicleUserListUpdater.class);
	
	/**
	 * Keyed by the Integer vehicle id, and each value is a HashSet of user code strings.
	 */
	private NamedCache cache = CacheFactory.getCache(CoherenceConstant.VEHICLE_USER_CACHE);
	
	private DBUtil util = DBUtil.getConnection();
	
	private static final String baseSql ;
	
	private static final String  updateVehicleSql ;
	
	private static final String  updateUserSql ;
	
	private static final String updateUsersql_del ;
	
	
	static{
		StringBuilder sb = new StringBuilder();
		// Taken before anything is appended, and used only in the constructor's log line.
		baseSql = sb.toString();
		
		sb.append(" select user_code from p_user ");
		// Prefix rule: for a vehicle whose org code is "010203", users with org code "01" or
		// "0102" match, because "010203" is like "0102%".
		sb.append(" where  (select org_code from v_vehicleinfo where vehicle_id = ?)"); 		
		sb.append(" like org_code ||'%' ");
		
		updateVehicleSql = sb.toString();
		
		sb.delete(0, sb.length());
		
		// The reverse direction: every vehicle whose org code starts with the given user's org
		// code.
		sb.append(" select vehicle_id from v_vehicleinfo where org_code like ");
		sb.append(" (select org_code from p_user where user_code = ?)||'%'");

		updateUserSql = sb.toString();
		
		sb.delete(0, sb.length());
		
		// Prefix match, as in updateUserSql: the vehicles of the old org and of its sub-orgs.
		sb.append(" select vehicle_id from v_vehicleinfo where org_code like ? ||'%' ");
		updateUsersql_del = sb.toString();
		
	}
	
	
	public VehicleUserListUpdater() {
		logger.info(new StringBuilder("base sql: ").append(baseSql).toString());
		logger.info(new StringBuilder("update vehicle sql: ").append(updateVehicleSql).toString());
		logger.info(new StringBuilder("update user sql: ").append(updateUserSql).toString());
	}
	
	@Override
	public void processDelete(DbEvent el) {
		// A VEHICLE delete drops the vehicle's whole entry. A U_ORG delete removes just that user
		// code from the vehicles of the old org.
		if( TableType.VEHICLE.equals(el.getTt())){
			cache.remove(Integer.parseInt((String)el.getOldValue()));
		}else if( TableType.U_ORG.equals( el.getTt())){
			delete(el);
		}
	}

	@Override
	public void processUpdate(DbEvent el) {
		if( TableType.VEHICLE.equals( el.getTt())){
			updateFromVehicle(el);
		}else if( TableType.U_ORG.equals( el.getTt() )){
			updateFromUser(el);
		}
	}
	
	@Override
	public void processInsert(DbEvent el) {
		// 查找车辆下 所有的用户
		if( TableType.VEHICLE.equals(el.getTt())){
			updateFromVehicle(el);
		}else if( TableType.U_ORG.equals( el.getTt())){
			updateFromUser(el);
		}
	}

	
	@Override
	public void addToListener(IDbEventListener dispatcher) {
		((UpdateCacheDispatcher )dispatcher).addUpdateCache(TableType.U_ORG, this);
		((UpdateCacheDispatcher )dispatcher).addUpdateCache(TableType.VEHICLE, this);
	}
	
	
	private void updateFromVehicle(DbEvent el){
		List<Object> objs = null;
		try {
			// The new value holds the vehicle id. On SQLException, objs stays null and the cache
			// is left unchanged.
			objs = util.getResultList(updateVehicleSql, new Object[]{Integer.parseInt((String)el.getNewValue())});
		} catch (SQLException e) {
			logger.error(new StringBuilder("车辆监控用户信息出错 ").append(e.getMessage()).toString(),e);
			e.printStackTrace();
		}
		if(objs != null ){
			HashSet<String> data = new HashSet<String>();
			for(Object obj : objs ){
				data.add(String.valueOf(obj));
			}
			// Replaces the stored set with the freshly queried one instead of merging, so users no
			// longer matching are dropped.
			cache.put(Integer.parseInt((String)el.getNewValue()), data);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void updateFromUser(DbEvent el){
		HashMap<Integer,HashSet<String>> data = new HashMap<Integer,HashSet<String>>();
		
		List<Object> objs = null;
		
		Integer vid = null;
		HashSet<String> userList = null;
		
		// For U_ORG events the new value holds the user code.
		String userCode = (String)el.getNewValue();
		
		// 更新时，先从旧机构下的车辆中移除该用户
		if(  DbEvent.EventType.UPDATE.equals( el.getEt())){
			delete(el);
		}
		
		data.clear();
		
		try {
			objs = util.getResultList(updateUserSql, new Object[]{userCode});
		} catch (SQLException e) {
			objs = null;
			logger.error(new StringBuilder("用户变更信息更新出错").append(userCode).toString());
			e.printStackTrace();
		}
		
		if( objs != null ){
			for(Object obj :  objs){
				if( obj != null ){
					// Query results are cast to BigDecimal and narrowed to int so they match the
					// Integer cache keys.
					vid = ((BigDecimal)obj).intValue();
					userList = (HashSet<String>) cache.get(vid);
					userList.add(userCode);
					data.put(vid, userList);
				}
			}
			// Only the vehicles returned by the query are rewritten, each with its existing set
			// plus this user code.
			cache.putAll(data);
		}
		
	}
	
	@SuppressWarnings("unchecked")
	private void delete(DbEvent el){
		HashMap<Integer,HashSet<String>> data = new HashMap<Integer,HashSet<String>>();
		
		List<Object> objs = null;
		
		Integer vid = null;
		HashSet<String> userList = null;
		
		// The old value carries the org code the user belonged to, and the new value carries the
		// user code.
		String oldOrg = (String)el.getOldValue();
		String userCode = (String)el.getNewValue();
		
		try {
			objs = util.getResultList(updateUsersql_del, new Object[]{oldOrg });
		} catch (SQLException e) {
			objs = null;
			logger.error(new StringBuilder("用户变更信息更新出错").append(oldOrg).toString());
			e.printStackTrace();
		}
		
		if( objs != null ){
			for(Object obj :  objs){
				if( obj != null ){
					vid = ((BigDecimal)obj).intValue();
					userList = (HashSet<String>) cache.get(vid);
					// Each set is changed locally, so the cache only sees the change through the
					// putAll below.
					userList.remove(userCode);
					data.put(vid,userList);
				}
			}
			cache.putAll(data);
		}
	}
	
	
	

}
