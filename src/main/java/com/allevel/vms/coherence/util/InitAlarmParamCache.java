/*
 * Reloads nineteen kinds of alarm parameter records into Coherence named caches, one cache per
 * kind, each keyed by the record's integer id. loadData first fetches every list through a single
 * FindAlarmDataDao. Then, for each kind in turn, it gets the named cache, clears it and copies the
 * list in through a temporary HashMap, flushing in batches of MAX_LENGTH. The cache field is
 * reused for every kind, and after the call it points at the last cache filled. main runs this
 * load as a standalone program.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.dao.FindAlarmDataDao;
import com.allevel.vms.coherence.entity.alarmparam.BlindWarnParam;
import com.allevel.vms.coherence.entity.alarmparam.FatigueDrivingAlarmParam;
import com.allevel.vms.coherence.entity.alarmparam.LineKeyPointWarnParam;
import com.allevel.vms.coherence.entity.alarmparam.LocationLostWarnParam;
import com.allevel.vms.coherence.entity.alarmparam.NetworkSignalLostParam;
import com.allevel.vms.coherence.entity.alarmparam.NotArriveOnTimeParam;
import com.allevel.vms.coherence.entity.alarmparam.NotLeaveOnTimeParam;
import com.allevel.vms.coherence.entity.alarmparam.RiskAreaWarnParam;
import com.allevel.vms.coherence.entity.alarmparam.RoadLevelAlarmParam;
import com.allevel.vms.coherence.entity.alarmparam.SegmentLimitAlarm;
import com.allevel.vms.coherence.entity.alarmparam.SpeedAlarmParam;
import com.allevel.vms.coherence.entity.alarmparam.SpeedWarnParam;
import com.allevel.vms.coherence.entity.alarmparam.StopCondition;
import com.allevel.vms.coherence.entity.alarmparam.StopDriveInAlarm;
import com.allevel.vms.coherence.entity.alarmparam.StopDriveOutAlarm;
import com.allevel.vms.coherence.entity.alarmparam.StopDriveParkAlarm;
import com.allevel.vms.coherence.entity.alarmparam.StopOuttimeAlarmParam;
import com.allevel.vms.coherence.entity.alarmparam.ThreeHandedLetter;
import com.allevel.vms.coherence.entity.alarmparam.YawAlarmParam;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * @desc 	(初始化报警参数缓存)
 */
public class InitAlarmParamCache implements ICacheLoader {
	
	private static final Logger logger = Logger.getLogger(InitAlarmParamCache.class);

	/**
	 * 初始化时放入缓存的数据长度 
	 */
	private static final int MAX_LENGTH = 2000;
	
	/**
	 * Holds whichever named cache loadData is filling at the moment. It is reassigned before each
	 * kind, so between calls it is not a handle to any particular alarm cache.
	 */
	private NamedCache cache;
	
	/**
	 * Order of steps: all nineteen queries run before the first cache is cleared, so an exception
	 * from any query leaves every cache as it was. Once clearing starts, the caches are emptied
	 * and refilled one after another. An exception midway leaves the earlier caches reloaded, the
	 * current one partly filled and the later ones unchanged.
	 */
	@Override
	public void loadData() {
		logger.info(">>>>> 开始加载报警参数缓存 <<<<<");
		// One DAO instance serves all nineteen queries below.
		FindAlarmDataDao dao = new FindAlarmDataDao();
		
		/**
		 * 盲区报警参数设置缓存
		 */
		List<BlindWarnParam> blindWarnParamList = dao.findBlindWarnParamAll();
		/**
		 * 疲劳驾驶报警参数设置缓存
		 */
		List<FatigueDrivingAlarmParam> fatigueDrivingAlarmParamList = dao.findFatigueDrivingAlarmParamAll();
		/**
		 * 脱线报警参数设置缓存
		 */
		List<LineKeyPointWarnParam> lineKeyPointWarnParamList = dao.findLineKeyPointWarnParamAll();
		/**
		 * 定位丢失报警参数设置缓存
		 */
		List<LocationLostWarnParam> locationLostWarnParamList = dao.findLocationLostWarnParamAll();
		/**
		 * 网络信号丢失报警参数设置缓存
		 */
		List<NetworkSignalLostParam> networkSignalLostParamList = dao.findNetworkSignalLostParamAll();
		/**
		 * 未按时到达报警参数设置缓存
		 */
		List<NotArriveOnTimeParam> notArriveOnTimeParamList = dao.findNotArriveOnTimeParamAll();
		/**
		 * 未按时离开报警参数设置缓存
		 */
		List<NotLeaveOnTimeParam> notLeaveOnTimeParamList = dao.findNotLeaveOnTimeParamAll();
		/**
		 * 危险区域报警参数设置缓存
		 */
		List<RiskAreaWarnParam> riskAreaWarnParamList = dao.findRiskAreaWarnParamAll();		
		/**
		 * 等级道路超速报警参数设置缓存
		 */
		List<RoadLevelAlarmParam> roadLevelAlarmParamList = dao.findRoadLevelAlarmParamAll();
		/**
		 * 路段禁行限速报警参数设置缓存
		 */
		List<SegmentLimitAlarm> segmentLimitAlarmList = dao.findSegmentLimitAlarmAll();
		/**
		 * 低速报警参数设置缓存
		 */
		List<SpeedWarnParam> speedWarnParamList = dao.findSpeedWarnParamAll();
		/**
		 * 超速报警参数设置缓存
		 */
		List<SpeedAlarmParam> speedAlarmParamList = dao.findSpeedAlarmParamAll();
		/**
		 * 	停留条件表报警参数设置缓存
		 */
		List<StopCondition> stopConditionList = dao.findStopConditionAll();
		/**
		 * 	停驶进入报警参数设置缓存
		 */
		List<StopDriveInAlarm> stopDriveInAlarmList = dao.findStopDriveInAlarmAll();
		/**
		 * 	停驶离开报警参数设置缓存
		 */
		List<StopDriveOutAlarm> stopDriveOutAlarmList = dao.findStopDriveOutAlarmAll();
		/**
		 * 	停驶驶离报警参数设置缓存
		 */
		List<StopDriveParkAlarm> stopDriveParkAlarmList = dao.findStopDriveParkAlarmAll();
		/**
		 * 停留超时报警参数设置缓存
		 */
		List<StopOuttimeAlarmParam> stopOuttimeAlarmParamList = dao.findStopOuttimeAlarmParamAll();
		/**
		 * 偏航报警参数设置缓存
		 */
		List<YawAlarmParam> yawAlarmParamList = dao.findYawAlarmParamAll();
		/**
		 * 	三违字当量表报警参数设置缓存
		 */
		List<ThreeHandedLetter>  threeHandedLetterList = dao.findThreeHandedLetterAll();
		
		
		//盲区报警
		cache = CacheFactory.getCache("vms_wy_cahce_BlindWarnAlarm");
		// The cache is emptied even when the list turns out to be null, so a null list leaves this
		// cache empty rather than holding old entries. Between this clear and the last putAll,
		// readers of the cache see it empty or only partly filled.
		cache.clear();
		if (blindWarnParamList != null) {
			Map<Integer, BlindWarnParam> map = new HashMap<Integer, BlindWarnParam> ();
			for (BlindWarnParam blindWarnParam : blindWarnParamList) {
				// A repeated id replaces the earlier entry in the map, so the cache keeps the
				// record that comes last in list order for that id.
				map.put(blindWarnParam.getBlindWarnParamId(), blindWarnParam);
				// Flushes each time the batch reaches MAX_LENGTH (2000) entries, then starts a new
				// batch. The size is checked right after a put, so it is at least 1 here and an
				// empty map never matches. For 4500 records, flushes happen at 2000 and at 4000,
				// and the putAll after the loop writes the remaining 500.
				if (map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			// Whatever is left after the loop is written here. With exactly 4000 records the
			// leftover map is empty and putAll adds nothing. The second debug line logs the
			// cache's total size after the load.
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//疲劳驾驶报警
		cache = CacheFactory.getCache("vms_wy_cahce_FatigueDrivingAlarm");
		// Each block from here on repeats the clear, null check and batched copy above; only the
		// entity type, id getter and cache name differ. A change to the batching or null handling
		// therefore has to be made in every block.
		cache.clear();
		if (fatigueDrivingAlarmParamList != null) {
			Map<Integer, FatigueDrivingAlarmParam> map = new HashMap<Integer, FatigueDrivingAlarmParam> ();
			for (FatigueDrivingAlarmParam fatigueDrivingAlarmParam : fatigueDrivingAlarmParamList ) {
				// If an id repeats after a flush, the later record reaches the cache in a later
				// putAll and overwrites the earlier one, so the last record in the list still wins
				// across batches.
				map.put(fatigueDrivingAlarmParam.getFatigueDrivingAlarmParamId(), fatigueDrivingAlarmParam);
				if (map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//脱线报警
		cache = CacheFactory.getCache("vms_wy_cahce_LineKeyPointWarn");
		cache.clear();
		if (lineKeyPointWarnParamList != null) {
			Map<Integer, LineKeyPointWarnParam> map =new HashMap<Integer, LineKeyPointWarnParam> ();
			for (LineKeyPointWarnParam lineKeyPointWarnParam : lineKeyPointWarnParamList) {
				map.put(lineKeyPointWarnParam.getLineKeyPointWarnParamId(), lineKeyPointWarnParam);
				if (map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//定位丢失
		cache = CacheFactory.getCache("vms_wy_cahce_LocationLostWarn");
		cache.clear();
		if (locationLostWarnParamList != null) {
			Map<Integer, LocationLostWarnParam> map = new HashMap<Integer, LocationLostWarnParam> ();
			for (LocationLostWarnParam locationLostWarnParam : locationLostWarnParamList) {
				map.put(locationLostWarnParam.getLocationLostWarnParamId(), locationLostWarnParam);
				if (map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//网络信号丢失
		cache = CacheFactory.getCache("vms_wy_cahce_NetworkSignalLostAlarm");
		// Keyed by getNetworkSignalLostParamId; the map's Integer key type must match what each
		// getter returns for the put to compile.
		cache.clear();
		if (networkSignalLostParamList != null) {
			Map<Integer, NetworkSignalLostParam> map = new HashMap<Integer, NetworkSignalLostParam> ();
			for (NetworkSignalLostParam networkSignalLostParam : networkSignalLostParamList) {
				map.put(networkSignalLostParam.getNetworkSignalLostParamId(), networkSignalLostParam);
				if (map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//未按时到达Param
		cache = CacheFactory.getCache("vms_wy_cahce_NotArriveOnTimeAlarm");
		cache.clear();
		if (notArriveOnTimeParamList != null) {
			Map<Integer, NotArriveOnTimeParam> map = new HashMap<Integer, NotArriveOnTimeParam> ();
			for (NotArriveOnTimeParam notArriveOnTimeParam : notArriveOnTimeParamList) {
				map.put(notArriveOnTimeParam.getNotArriveOnTimeParamId(), notArriveOnTimeParam);
				if (map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//未按时离开Param
		cache = CacheFactory.getCache("vms_wy_cahce_NotLeaveOnTimeAlarm");
		cache.clear();
		if (notLeaveOnTimeParamList != null) {
			Map<Integer, NotLeaveOnTimeParam> map = new HashMap<Integer, NotLeaveOnTimeParam> ();
			for (NotLeaveOnTimeParam notLeaveOnTimeParam : notLeaveOnTimeParamList) {
				map.put(notLeaveOnTimeParam.getNotLeaveOnTimeParamId(), notLeaveOnTimeParam);
				if (map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//危险区域报警
		cache = CacheFactory.getCache("vms_wy_cahce_RiskAreaWarnAlarm");
		cache.clear();
		if (riskAreaWarnParamList != null) {
			Map<Integer, RiskAreaWarnParam> map = new HashMap<Integer, RiskAreaWarnParam> ();
			for (RiskAreaWarnParam riskAreaWarnParam : riskAreaWarnParamList) {
				map.put(riskAreaWarnParam.getRiskAreaWarnParamId(), riskAreaWarnParam);
				if (map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//等级道路超速
		cache = CacheFactory.getCache("vms_wy_cahce_RoadLevelAlarm");
		cache.clear();
		if (roadLevelAlarmParamList != null) {
			Map<Integer, RoadLevelAlarmParam> map = new HashMap<Integer, RoadLevelAlarmParam> ();
			for (RoadLevelAlarmParam roadLevelAlarmParam : roadLevelAlarmParamList) {
				map.put(roadLevelAlarmParam.getRoadLevelAlarmParamId(), roadLevelAlarmParam);
				if (map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//路段禁行限速报警
		cache = CacheFactory.getCache("vms_wy_cahce_SegmentLimitAlarm");
		cache.clear();
		if (segmentLimitAlarmList != null) {
			Map<Integer, SegmentLimitAlarm> map = new HashMap<Integer, SegmentLimitAlarm> ();
			for(SegmentLimitAlarm segmentLimitAlarm : segmentLimitAlarmList) {
				map.put(segmentLimitAlarm.getSegmentLimitAlarmId(), segmentLimitAlarm);
				if (map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//低速报警
		cache = CacheFactory.getCache("vms_wy_cahce_SpeedWarnAlarm");
		cache.clear();
		if (speedWarnParamList != null) {
			Map<Integer, SpeedWarnParam> map = new HashMap<Integer, SpeedWarnParam> ();
			for (SpeedWarnParam speedWarnParam : speedWarnParamList) {
				map.put(speedWarnParam.getSpeedWarnParamId(), speedWarnParam);
				if (map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//超速报警
		cache = CacheFactory.getCache("vms_wy_cahce_SpeedAlarmParam");
		cache.clear();
		if (speedAlarmParamList != null) {
			Map<Integer, SpeedAlarmParam> map = new HashMap<Integer, SpeedAlarmParam> ();
			for (SpeedAlarmParam speedAlarmParam : speedAlarmParamList) {
				map.put(speedAlarmParam.getSpeedAlarmParamId(), speedAlarmParam);
				if (map.size() % MAX_LENGTH == 0) {
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//停留条件 
		cache=CacheFactory.getCache("vms_wy_cahce_StopCondition");
		// The remaining blocks are laid out with different spacing but follow the same steps and
		// the same MAX_LENGTH batching.
		cache.clear();
		if(stopConditionList!=null){
			Map<Integer, StopCondition> map = new HashMap<Integer, StopCondition> ();
			for(StopCondition stopCondition:stopConditionList){
				map.put(stopCondition.getStopConditionId(), stopCondition);
				if(map.size() % MAX_LENGTH ==0){
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//停驶进入
		cache=CacheFactory.getCache("vms_wy_cahce_StopDriveInAlarm");
		cache.clear();
		if(stopDriveInAlarmList!=null){
			Map<Integer, StopDriveInAlarm> map = new HashMap<Integer, StopDriveInAlarm> ();
			for(StopDriveInAlarm stopDriveInAlarm:stopDriveInAlarmList){
				map.put(stopDriveInAlarm.getStopDriveInAlarmId(), stopDriveInAlarm);
				if(map.size() % MAX_LENGTH ==0){
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//停驶离开
		cache=CacheFactory.getCache("vms_wy_cahce_StopDriveOutAlarm");
		cache.clear();
		if(stopDriveOutAlarmList!=null){
			Map<Integer, StopDriveOutAlarm> map = new HashMap<Integer, StopDriveOutAlarm> ();
			for(StopDriveOutAlarm stopDriveOutAlarm:stopDriveOutAlarmList){
				map.put(stopDriveOutAlarm.getStopDriveOutAlarmId(), stopDriveOutAlarm);
				if(map.size() % MAX_LENGTH ==0){
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//停驶驶离报警
		cache=CacheFactory.getCache("vms_wy_cahce_StopDriveParkAlarm");
		// Caches are filled strictly in the order of these blocks, so this cache is refreshed only
		// after all the blocks above it have finished.
		cache.clear();
		if(stopDriveParkAlarmList!=null){
			Map<Integer, StopDriveParkAlarm> map = new HashMap<Integer, StopDriveParkAlarm> ();
			for(StopDriveParkAlarm stopDriveParkAlarm:stopDriveParkAlarmList){
				map.put(stopDriveParkAlarm.getStopDriveParkAlarmId(), stopDriveParkAlarm);
				if(map.size() % MAX_LENGTH ==0){
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//    停留超时
		cache=CacheFactory.getCache("vms_wy_cahce_StopOuttimeAlarm");
		cache.clear();
		if(stopOuttimeAlarmParamList!=null){
			Map<Integer, StopOuttimeAlarmParam> map = new HashMap<Integer, StopOuttimeAlarmParam> ();
			for(StopOuttimeAlarmParam stopOuttimeAlarmParam:stopOuttimeAlarmParamList){
				map.put(stopOuttimeAlarmParam.getStopOuttimeAlarmParamId(), stopOuttimeAlarmParam);
				if(map.size() % MAX_LENGTH ==0){
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//偏航报警 
		cache=CacheFactory.getCache("vms_wy_cahce_YawAlarm");
		cache.clear();
		if(yawAlarmParamList!=null){
			Map<Integer, YawAlarmParam> map = new HashMap<Integer, YawAlarmParam> ();
			for(YawAlarmParam yawAlarmParam: yawAlarmParamList ){
				map.put(yawAlarmParam.getYawAlarmParamId(), yawAlarmParam);
				if(map.size() % MAX_LENGTH ==0){
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		//三违字当量表
		cache=CacheFactory.getCache("vms_wy_cahce_ThreeHandedLetter");
		// Last block; after it the cache field stays pointed at vms_wy_cahce_ThreeHandedLetter.
		cache.clear();
		if(threeHandedLetterList!=null){
			Map<Integer, ThreeHandedLetter> map = new HashMap<Integer, ThreeHandedLetter> ();
			for(ThreeHandedLetter threeHandedLetter: threeHandedLetterList ){
				map.put(threeHandedLetter.getThreeHandedLetterId(), threeHandedLetter);
				if(map.size() % MAX_LENGTH ==0){
					cache.putAll(map);
					map.clear();
				}
			}
			logger.debug("map size is :" + map.size());
			cache.putAll(map);
			logger.debug(cache.size());
		}
		
		
		// Logged only when every block above finished without throwing.
		logger.info(">>>>> 初始化报警参数缓存结束 <<<<<");
	}
	
	/**
	 * Runs only this loader, apart from the other loaders that InitCache calls.
	 */
	public static void main(String[] args) {
		InitAlarmParamCache init = new InitAlarmParamCache();
		init.loadData();
	}
}
