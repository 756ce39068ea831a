/*
 * Keeps, for each organisation, a bounded and ordered map of alarm JSON in the cache
 * "vms_wy_cahce_alarmToPage", kept in step with the alarm cache. process routes deletions to
 * removeAlarm and all other events to insertNewAlarm. Both resolve the receiving organisations
 * with getOrgCodes, either from the vehicle's alarm flow at the alarm's level or from the alarm's
 * own org code. Both then read those entries with getAll, create empty entries for missing
 * organisations, change the maps in memory, and write every entry back with putAll. The page size
 * limit is read from listener config in the constructor into a static field that all instances
 * share.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.comparator.ComparatorStringNumber;
import com.allevel.vms.coherence.entity.AlarmFlowCache;
import com.allevel.vms.coherence.entity.DAlarmToPage;
import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.coherence.util.AlarmFlowUtil;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.util.DMapVehicle2AlarmInfoJson;
import com.allevel.vms.util.StartMgrUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;
import com.tangosol.util.ValueExtractor;
import com.tangosol.util.filter.EqualsFilter;

import java.beans.IntrospectionException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**分页报警
 *
 */
public class AlarmFilterListener extends BaseListener{
	private final static Logger logger = Logger.getLogger(AlarmToPage.class);
	//报警缓存最大容量
	private static int max_alarm = 500;
	private static final String orgSplite = ",";
	private NamedCache pageAlarmCache;
	private AlarmFlowUtil alarmFlowUtil;
	/**
	 * Each thread builds its own converter on first use; if construction throws, null is logged,
	 * stored as that thread's value and handed to getJson.
	 */
	ThreadLocal<DMapVehicle2AlarmInfoJson> jsonTools = new ThreadLocal<DMapVehicle2AlarmInfoJson>(){
		@Override
		protected DMapVehicle2AlarmInfoJson initialValue() {
			try {
				return new DMapVehicle2AlarmInfoJson();
			} catch (IntrospectionException e) {
				logger.error("初始化报警转JSON工具类出错," + e.getMessage(), e);
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public void remove() {
			super.remove();
		}
		
	};
	public AlarmFilterListener(){
		super(CoherenceConstant.ALARM_CACHE, StartListener.ListenerEnum.AlarmToPage);
		addFlag(ALL);
		// Only alarms whose id hash modulo 5 equals exactly 1 reach this listener; a hash of 6
		// passes, while 5 or -4 (Java's % keeps the sign) do not.
		setFilter(new EqualsFilter((ValueExtractor<DMapVehicle2AlarmInfo, Integer>) alarm -> alarm.getAlarmId().hashCode() % 5, 1));
		pageAlarmCache = CacheFactory.getCache("vms_wy_cahce_alarmToPage");
		Properties config = StartMgrUtil.getProperties(StartListener.listenerConfig);
		// parseInt throws NumberFormatException when alarm_page_count is missing or not numeric,
		// which aborts construction.
		max_alarm = Integer.parseInt(config.getProperty("alarm_page_count"));
		alarmFlowUtil = new AlarmFlowUtil();
	}

	@Override
	protected void process(MapEvent evt) {
		// A deleted entry has no new value, so the old value identifies the alarm to remove.
		if(MapEvent.ENTRY_DELETED ==  evt.getId()){
			Object value = evt.getOldValue();
			if(value == null || !(value instanceof DMapVehicle2AlarmInfo)){
				logger.warn("非法数据插入:" + value);
				return;
			}
			removeAlarm((DMapVehicle2AlarmInfo)value);
		} else {
			Object value = evt.getNewValue();
			if(value == null || !(value instanceof DMapVehicle2AlarmInfo)){
				logger.warn("非法数据插入:" + value);
				return;
			}
			insertNewAlarm((DMapVehicle2AlarmInfo)value);
		}
	}
	/**移除报警
	 * @param alarm
	 */
	private void removeAlarm(DMapVehicle2AlarmInfo alarm) {
		// Alarms with getAlarm() equal to -1 are ignored for both removal and insertion.
		if(alarm.getAlarm() == -1 ){
			return ;
		}
		Set<String> orgCodes = getOrgCodes(alarm);
		Map<String, DAlarmToPage> res = pageAlarmCache.getAll(orgCodes);
		HashMap<String, DAlarmToPage> newResults = new HashMap<String, DAlarmToPage>();
		for(String code : orgCodes) {
			DAlarmToPage tmp = res.get(code);
			// An empty map with the same comparator is created so that every organisation can be
			// handled the same way below.
			if(tmp == null) {
				DAlarmToPage newAlarm = new DAlarmToPage();
				newAlarm.setOrgCode(code);
				newAlarm.setAlarmMap(new TreeMap<String,String>(new ComparatorStringNumber()));
				tmp = newAlarm;
			}
			newResults.put(code, tmp);
		}
		DAlarmToPage alarms = null;
		TreeMap<String, String> alarmJson = null;
		for(Map.Entry<String, DAlarmToPage> ent : newResults.entrySet()) {
			alarms = ent.getValue();
			alarmJson = alarms.getAlarmMap();
			//移除报警
			alarmJson.remove(alarm.getAlarmId());
		}
		// Newly created empty entries are written too, so every resolved organisation ends up with
		// an entry in the page cache.
		pageAlarmCache.putAll(newResults);
	}
	/**插入新报警
	 * @param alarm
	 */
	private void insertNewAlarm(DMapVehicle2AlarmInfo alarm) {
		if(alarm.getAlarm() == -1 ){
			return ;
		}
		Set<String> orgCodes = getOrgCodes(alarm);
		//获取各单位已有报警信息
		Map<String, DAlarmToPage> res = pageAlarmCache.getAll(orgCodes);
		HashMap<String, DAlarmToPage> newResults = new HashMap<String, DAlarmToPage>();
		//新建单位可能不存在，为了方便后续处理构造一个空的对象
		for(String code : orgCodes) {
			DAlarmToPage tmp = res.get(code);
			if(tmp == null) {
				DAlarmToPage newAlarm = new DAlarmToPage();
				newAlarm.setOrgCode(code);
				newAlarm.setAlarmMap(new TreeMap<String,String>(new ComparatorStringNumber()));
				tmp = newAlarm;
			}
			newResults.put(code, tmp);
		}
		DAlarmToPage alarms = null;
		TreeMap<String, String> alarmJson = null;
		for(Map.Entry<String, DAlarmToPage> ent : newResults.entrySet()) {
			alarms = ent.getValue();
			alarmJson = alarms.getAlarmMap();
			//超过最大数量删除原有报警信息
			if(alarmJson.size() >= max_alarm && !alarmJson.containsKey(alarm.getAlarmId())){
				alarmJson.remove(alarmJson.firstKey());
			}
			//插入报警
			alarmJson.put(alarm.getAlarmId(), getJson(alarm));
			alarms.setAlarmMap(alarmJson);
			
		}
		pageAlarmCache.putAll(newResults);
	}

	/**转JSON
	 * @param alarm
	 * @return
	 */
	private String getJson(DMapVehicle2AlarmInfo alarm) {
		DMapVehicle2AlarmInfoJson tool = jsonTools.get();
		return tool.toJson(alarm);
	}
	/**根据报警的车辆及报警等级获取组织ID
	 * @param alarm
	 * @return
	 */
	private Set<String> getOrgCodes(DMapVehicle2AlarmInfo alarm) {
		HashSet<String> orgCodes = new HashSet<String>();
		//车辆对应的报警流程
		AlarmFlowCache alarmFlowCache = alarmFlowUtil.findFlowByVehicle(alarm.getVehicleId());
		if (alarmFlowCache != null) {
			String[] orgs = alarmFlowCache.getDetails();
			// A level of 0 or less, or one higher than the number of flow levels, yields an empty
			// set, so the caller reads and writes nothing.
			if (orgs == null || orgs.length < alarm.getAlarmLevel() || alarm.getAlarmLevel() <= 0) {
				logger.error("报警等级错误" + alarm);
				return orgCodes;
			}
			// Levels start at 1: for level 2 with flow details ["A", "B,C"], the organisations are
			// {B, C}.
			String[] levelCodes = orgs[alarm.getAlarmLevel() - 1].split(orgSplite);
			for (String code : levelCodes) {
				orgCodes.add(code);
			}
		} else {
			// Vehicles without an alarm flow send the alarm only to the alarm's own organisation.
			orgCodes.add(alarm.getOrgCode());
		}
		return orgCodes;
	}
	public static void main(String[] args) {
		AlarmToPage listener = new AlarmToPage();
		listener.startListener();
	}
}
