/*
 * On each on/off-line event, upserts the vehicle's row in N_VEHICLE_ON_OFF_LINE_INFO. If that
 * succeeds, it pushes a JSON message to every user of the vehicle's organisation codes. Pushes are
 * limited to one per user per onoff_intvl milliseconds by a Guava cache that startListener must
 * build before any event arrives. Per-thread StringBuilder, HashMap and JSON tools are reused
 * across events, cleared at the start of each push, and dropped in uncaughtException.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DOnOffLineInfo;
import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.util.DOnOffLineInfoJson;
import com.allevel.vms.util.StartMgrUtil;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.beans.IntrospectionException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * 
 *	上、下线信息产生 数据库更新，缓存更新，消息推送 为该工程的一种事件驱动
 */
public class OnOffLineListener extends BaseListener {

	private static final Logger logger = Logger.getLogger(OnOffLineListener.class);

	/**
	 * Opening part of the push message; updateCache appends the record's JSON and a closing brace.
	 */
	private static final String head = "{datatype:\"onoff\",data:";
	
	/**
	 * Maps a user to whether it was pushed within the interval; entries expire intvl ms after
	 * their last write.
	 */
	private Cache<String, Boolean> pushedOrg;
	private long intvl;	
	
	/**
	 * 推送所用的缓存
	 */
	private NamedCache pushCache;
	
	/**
	 * Read with getAll for a set of organisation codes, each value being a HashSet of user names.
	 */
	private NamedCache userListCache;//组织编码对应的用户集合
	
	/**
	 * 车辆缓存实时获取车辆相关信息
	 */
	private NamedCache vehicleCache;
	/**
	 * 数据库操作工具
	 */
	private DBUtil util;
	
	/**
	 * 数据库更新/插入 语句 
	 * 必须保证主键的唯一性
	 */
	private static final String sql;
	/**
	 * 为了防止另一线程没有处理完前一个实例
	 */			                              
	private ThreadLocal<DOnOffLineInfoJson> jsonTool = new ThreadLocal<DOnOffLineInfoJson>(){
		
		@Override
		protected DOnOffLineInfoJson initialValue() {
			try {
				return new DOnOffLineInfoJson();
			} catch (IntrospectionException e) {
				e.printStackTrace();
				logger.error(" DOnOffLineInfoJson 实例化失败"+e.getMessage(), e);
				return null;
			}
		}
		
		@Override
		public void remove() {
			set(null);
			super.remove();
		}
	};
	
	private ThreadLocal<HashMap<String, String>> userMap = new ThreadLocal<HashMap<String, String>>(){
		@Override
		protected HashMap<String, String> initialValue() {
			logger.info(">>>>>>>>>> new threadlocal HashMap");
			return new HashMap<String, String>();
		}
		@Override
		public void remove() {
			logger.info(">>>>>>>>>> remove threadlocal HashMap");
			get().clear();
			set(null);
			super.remove();
		}
	};
	
	private ThreadLocal<StringBuilder> sb = new ThreadLocal<StringBuilder>(){
		@Override
		protected StringBuilder initialValue() {
			logger.info(">>>>>>>>>> new threadlocal StringBuilder");
			return new StringBuilder();
		}
		@Override
		public void remove() {
			logger.info("<<<<<<<< remove threadlocal StringBuilder");
			get().delete(0, get().length());
			set(null);
			super.remove();
		}
	};
	
	static {
		
		// 按车辆ID合并上下线信息：已存在则更新，不存在则以车辆ID为主键插入
		StringBuilder sb = new StringBuilder();
		sb.append(" MERGE INTO N_VEHICLE_ON_OFF_LINE_INFO onoff ");
		// The eleven cast placeholders are, in order, vehicle id, plate, terminal id, SIM,
		// longitude, altitude, latitude, driver name, address, flag and GPS time; updateDb binds
		// them in this exact order.
		sb.append(" using (select cast(? as number) vid, cast(? as varchar2(50)) plate, cast(? as varchar2(50)) tid, cast(? as varchar2(50)) sim,");
		sb.append(" cast(? as number) lon, cast(? as number) alt, cast(? as number) lat, cast(? as varchar2(100)) dname, cast(? as varchar2(500)) addr, ");
		sb.append(" cast(? as number) flag,cast(? as date) gpstime from dual ) ent ");
		sb.append(" on (ent.vid = onoff.vehicle_id )");
		sb.append(" when matched then ");
		sb.append(" update set onoff.plate = ent.plate, onoff.TERMINAL_ID=ent.tid, ");
		sb.append(" onoff.SIM_NO = ent.sim, onoff.LONGITUDE = ent.lon, ");
		sb.append(" onoff.ALTITUDE = ent.alt, onoff.LATITUDE = ent.lat,");
		sb.append(" onoff.DRIVER_NAME = ent.dname, onoff.ADDRESS = ent.addr,");
		sb.append(" onoff.FLAG = ent.flag, onoff.GPSTIME = ent.gpstime ");
		sb.append(" when not matched then ");
		sb.append(" insert (VEHICLE_ON_OFF_LINE_INFO_ID,VEHICLE_ID,PLATE, ");
		sb.append(" TERMINAL_ID,SIM_NO,LONGITUDE,ALTITUDE,LATITUDE,DRIVER_NAME,");
		sb.append(" ADDRESS,FLAG,GPSTIME) ");
		// On insert the vehicle id is used as both primary key and VEHICLE_ID, which keeps one row
		// per vehicle.
		sb.append(" values( ent.vid, ent.vid,ent.plate,");
		sb.append(" ent.tid,ent.sim,ent.lon,ent.alt,ent.lat,ent.dname,");
		sb.append(" ent.addr, ent.flag, ent.gpstime)");
		
		sql = sb.toString();
	}
	
	public OnOffLineListener() {
		super(CoherenceConstant.ON_OFF_LINE_CACHE, StartListener.ListenerEnum.OnOff);
		addFlag(INSERT);
		addFlag(UPDATE);
		pushCache = CacheFactory.getCache("vms_wy_cahce_command");
		vehicleCache = CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE);
		util = DBUtil.getConnection();
		userListCache = CacheFactory.getCache(CoherenceConstant.VEHICLE_USER_CACHE);
	}
	
	/**
	 * Missing or non-numeric onoff_intvl makes parseLong throw before the listener starts.
	 */
	public void startListener() {
		Properties config = StartMgrUtil.getProperties(StartListener.listenerConfig);
		intvl = Long.parseLong(config.getProperty("onoff_intvl"));
		logger.info("上下线推送间隔为"+intvl+"ms");
		// pushedOrg is built before super.startListener so no event can reach hasPushed while it
		// is still null.
		pushedOrg = CacheBuilder.newBuilder().expireAfterWrite(intvl, TimeUnit.MILLISECONDS).build();
		super.startListener();
		logger.info("-----------------开始 上下线监听-----------");
	}
	
	public void stopListner() {
		super.stopListner();
		logger.info("-----------------结束 上下线监听-----------");
	}

	@Override
	protected void process(MapEvent evt) {
		Object value = evt.getNewValue();
		// Any other value, including a null new value, is only logged; a push happens only after a
		// successful upsert.
		if(value != null && value instanceof DOnOffLineInfo) {
			if(updateDb((DOnOffLineInfo)value)) {
				//更新数据库成功,则向web端推送信息
				updateCache((DOnOffLineInfo)value);
			}
		} else {
			logger.warn("非上下线信息插入:" + value);
		}
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		super.uncaughtException(t, e);
		// Clearing the thread-locals means the next event on this thread starts with fresh
		// builder, map and JSON tool instances.
		jsonTool.remove();
		sb.remove();
		userMap.remove();
	}
	
	//返回用户在推送间隔内是否已推送过，并将其标记为已推送
	private boolean hasPushed(String user) {
		
		boolean result = false;
		try {
			// The loader stores false for an unseen user, so result is false and the user is
			// pushed. If the loader fails, result stays false and the user is pushed anyway.
			result = pushedOrg.get(user, new Callable<Boolean>() {
				
				@Override
				public Boolean call() throws Exception {
					return false;
				}
			});
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}
		// Only a push rewrites the entry, so the interval runs from the user's last actual push.
		if (!result) {
			// With intvl = 60000, a push at 0 s blocks events at 10 s and 50 s; the entry expires
			// at 60 s, so an event at 61 s pushes again.
			pushedOrg.put(user, true);
		}
		return result;		
	}
	
	/**
	 * 将上下线信息推送给车辆所属组织的用户
	 * @param value
	 */
	private void updateCache(DOnOffLineInfo value) {
		
		//清空
		sb.get().delete(0, sb.get().length());
		// The builder and map persist per thread across events, so both must be emptied before
		// reuse.
		userMap.get().clear();
		sb.get().append(head);
		sb.get().append(jsonTool.get().toJson(value));
		sb.get().append("}");
		// The vehicle must be present in vehicleCache, or getOrgCode is called on null.
		SVehicleInfo vehicle = (SVehicleInfo)vehicleCache.get(value.getVehicleId());
		HashSet<String> codes = new HashSet<String>();
		codes.addAll(StartListener.getOrgCodes(vehicle.getOrgCode()));
		
		Map<String, HashSet<String>> data = userListCache.getAll(codes);
		// Merging the per-code sets gives each user once even if they belong to several codes.
		HashSet<String> users = new HashSet<String>();
		for(HashSet<String> set : data.values()) {
			users.addAll(set);
		}
		if(users != null && users.size() > 0) {
			for(String user : users) {
				// Every user not throttled gets the same message string, keyed by user name.
				if(!hasPushed(user)) {
					userMap.get().put(user, sb.get().toString());
				}
			}
			// The map is written in one putAll; when every user was throttled, it is empty.
			pushCache.putAll(userMap.get());
		} else {
			logger.warn("车辆列表对应用户为空"+value);
		}
	}
	
	/**
	 * 以车辆ID为主键，存在则更新，不存在则插入
	 * @param value
	 */
	private boolean updateDb(DOnOffLineInfo value) {
		
		logger.debug("updating database "+value);
		// Altitude comes before latitude here to match the using clause of sql.
		return util.updateDB(sql, new Object[]{value.getVehicleId(),
				value.getPlate(),
				value.getTerminalId(),
				value.getSim(),
				value.getLongitude(),
				value.getAltitude(),
				value.getLatitude(),
				value.getDriver(),
				value.getAddress(),
				value.getFlag(),
				value.getTime()
		});
	}

	public static void main(String[] args) {

		OnOffLineListener listener = new OnOffLineListener();
		listener.startListener();
	}
	
}
