/*
 * Buffers database changes and writes them to Coherence caches in batches. Events arriving through
 * the listener methods are routed by table type to updaters registered with addUpdateCache, which
 * also creates a pending map and lock for each cache name. putData collects entries under that
 * lock. A single background thread started by startSynchronize flushes every pending map after
 * each configured interval, and putData flushes one cache early when its batch reaches the maximum
 * length.
 */
package com.allevel.vms.coherence.aq;

import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.aq.model.DbEvent.TableType;
import com.allevel.vms.coherence.aq.model.IDbEventListener;
import com.allevel.vms.coherence.aq.model.IUpdateCache;
import com.allevel.vms.coherence.listener.StartListener;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.util.StartMgrUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public class SchedualedUpdateCacheDispatcher implements Runnable, UncaughtExceptionHandler, IDbEventListener {

	/**
	 * Pairs a numeric code with the Coherence cache name passed to CacheFactory.getCache; the
	 * codes do not follow declaration order, so getCacheNameByInt does the lookup.
	 */
	public static enum CacheName {
		StaticVehicle(1, CoherenceConstant.VEHICLE_CACHE),
		StaticUser(2, CoherenceConstant.USER_CACHE),
		StaticDriver(4, "static-vms-driverInfo"),
		StaticTerminal(5, CoherenceConstant.TERMINAL_CACHE),
		StaticOrg(6, "vms_wy_cahce_org"),
		StaticVehicle2User(7, CoherenceConstant.VEHICLE_USER_CACHE),
		
		StaticSysConfig(10, "vms_wy_cahce_sysconfig"),
		StaticSysFunction(11, "vms_wy_cahce_sysFunction"),
		StaticSysConfigure(12, "vms_wy_cahce_sysconfig"),
		
		StaticOrgVehicleList(101, "vms_wy_cahce_org_vehicle"),
		
		DynamicOrgStatistic(3, "vms_wy_cahce_orgstatic"),
		DynamicHisGps(8, "vms_wy_cahce_gps_his"),
		DynamicGps(9, "vms_wy_cahce_gps_json");
		
		private int intValue;
		private String strValue;
		CacheName(int intValue, String strValue) {
			this.intValue = intValue;
			this.strValue = strValue;
		}
		
		public int getIntValue() {
			return intValue;
		}

		public String getStrValue() {
			return strValue;
		}
		
		/**
		 * For example 101 gives StaticOrgVehicleList; any code not listed, such as 0 or 13, yields
		 * null.
		 */
		public static CacheName getCacheNameByInt(int intValue) {
			CacheName value = null;
			switch(intValue) {
				case 1 : value = StaticVehicle;break;
				case 2 : value = StaticUser;break;
				case 3 : value = DynamicOrgStatistic;break;
				case 4 : value = StaticDriver;break;
				case 5 : value = StaticTerminal;break;
				case 6 : value = StaticOrg;break;
				case 7 : value = StaticVehicle2User;break;
				case 8 : value = DynamicHisGps;break;
				case 9 : value = DynamicGps;break;
				case 10: value = StaticSysConfig;break;
				case 11: value = StaticSysFunction;break;
				case 12: value = StaticSysConfigure;break;
				case 101: value = StaticOrgVehicleList;break;
			}
			return value;
		}
	}
	
	private static final Logger logger = Logger.getLogger(SchedualedUpdateCacheDispatcher.class);
	/**
	 * Pending writes per cache; only names passed to addUpdateCache have an entry, and a missing
	 * entry is how putData and removeData detect an unregistered cache.
	 */
	private ConcurrentHashMap<CacheName, ConcurrentHashMap<Object, Object>> updatingCache;
	private ConcurrentHashMap<CacheName, ReentrantLock> locks;
	/**
	 * Flush interval in milliseconds, batch limit, and lock wait in seconds are read from
	 * aq_intval, aq_max_length and aq_syn_wait by startSynchronize; all stay zero until that call.
	 */
	private long intval;
	private int maxLength;
	private long lockWait;
	private ExecutorService service = Executors.newSingleThreadExecutor();
	public SchedualedUpdateCacheDispatcher() {
		updatingCache = new ConcurrentHashMap<CacheName, ConcurrentHashMap<Object, Object>>();
		locks = new ConcurrentHashMap<CacheName, ReentrantLock>();
	}
	
	/**
	 * If the lock is not obtained within lockWait seconds, the value is only logged, not queued.
	 * The size check runs either way, so with maxLength 100 the hundredth pending entry triggers
	 * an immediate flush on the calling thread.
	 */
	public void putData(CacheName cacheName, Object key, Object value) throws InterruptedException{
		ConcurrentHashMap<Object, Object> map = updatingCache.get(cacheName);
		if(map != null) {
			ReentrantLock lock = locks.get(cacheName);
			if(lock.tryLock(lockWait, TimeUnit.SECONDS)) {
				try{
					map.put(key, value);
				}finally{
					lock.unlock();
				}
			}else {
				logger.error(new StringBuilder("数据库数据同步超时").append(cacheName.getStrValue()).append(",").append(key)
														.append(",").append(value).toString());
			}
			// flush early once the pending batch reaches the configured maximum
			if(map.size() >= maxLength) {
				synchronizeCache(cacheName);
			}
		}else{
			logger.warn(new StringBuilder("没有找到对应的存储位置 ").append(cacheName)
									.append(", ").append(key).append(",").append(value).toString());
		}
	}
	
	/**
	 * Deletes the key at once from the Coherence cache and from the pending batch under the
	 * cache's lock, so a queued put cannot reinstate it at the next flush; on lock timeout neither
	 * removal happens.
	 */
	@SuppressWarnings("rawtypes")
	public void removeData(CacheName cacheName, Object key) throws InterruptedException{
		if(updatingCache.get(cacheName) == null) {
			logger.error(new StringBuilder("数据库删除同步数据错误，没有找到对应的数据存储").append(cacheName.strValue)
											.append(",").append(key).toString());
			return ;
		}
		NamedCache cache = CacheFactory.getCache(cacheName.strValue);
		ReentrantLock lock = locks.get(cacheName);
		if(lock.tryLock(lockWait, TimeUnit.SECONDS)) {
			try{
				cache.remove(key);
				updatingCache.get(cacheName).remove(key);
			}catch(Exception e){
				logger.error(new StringBuilder("数据库删除同步数据错误").append(key).append(e.getMessage()).toString(), e);
			}finally{
				lock.unlock();
			}
		}
	}
	
	/**
	 * Names already registered keep their map and lock. A null updater still creates an empty list
	 * for the topic, and an updater added twice runs twice per event.
	 */
	public void addUpdateCache(TableType topic, IUpdateCache updater, CacheName... cacheNames){
		if(topic == null) {
			logger.warn("不能生成空的topic");
			return;
		}
		ArrayList<IUpdateCache> list = updateCaches.get(topic);
		if(list == null){
			list = new ArrayList<IUpdateCache>();
			updateCaches.put(topic, list);
		}
		if(updater != null){
			list.add(updater);
		}
		if(cacheNames != null && cacheNames.length > 0){
			for(CacheName cacheName : cacheNames){
				if(updatingCache.get(cacheName) == null){
					updatingCache.put(cacheName, new ConcurrentHashMap<Object, Object>());
					locks.put(cacheName, new ReentrantLock());
					logger.info("同步缓存：" + cacheName.strValue + ",已注册");
				}
			}
		}
	}

	/**
	 * A missing or non-numeric property throws NumberFormatException here, before the flush loop
	 * is submitted.
	 */
	public void startSynchronize(){
		logger.info("数据库同步进程启动");
		Properties config = StartMgrUtil.getProperties(StartListener.listenerConfig);
		intval = Long.parseLong(config.getProperty("aq_intval"));
		maxLength = Integer.parseInt(config.getProperty("aq_max_length"));
		lockWait = Integer.parseInt(config.getProperty("aq_syn_wait"));
		service.execute(this);
	}
	
	/**
	 * Reached when a runtime exception escapes run; submitting this again to the single-thread
	 * executor restarts the flush loop on a new worker thread.
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		System.out.println("exception");
		service.execute(this);
	}
	
	@Override
	public void run() {
		Thread.currentThread().setUncaughtExceptionHandler(this);
		logger.info(new StringBuilder("数据库缓存同步间隔为").append(intval).append("ms,")
								.append("更新最大值为").append(maxLength).append(",更新超时时间为")
								.append(lockWait).append("s。").toString());
		// Interrupts are printed and the loop continues, so the first flush happens one interval
		// after start.
		while(true) {
			try {
				Thread.sleep(intval);
				synchronizeCache();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private HashMap<TableType, ArrayList<IUpdateCache>> updateCaches = new HashMap<TableType, ArrayList<IUpdateCache>>();
	@Override
	public void onUpdate(DbEvent event) {
		logger.debug(event);
		// Table types with no registered list are ignored; otherwise each updater sees the event
		// in registration order.
		ArrayList<IUpdateCache> data = updateCaches.get(event.getTt());
		if(data == null){
			return;
		}
		for (IUpdateCache update : data){
			update.processUpdate(event);
		}
	}

	@Override
	public void onInsert(DbEvent event) {
		logger.debug(event);
		ArrayList<IUpdateCache> data = updateCaches.get(event.getTt());
		if(data == null){
			return;
		}
		for (IUpdateCache update : data){
			update.processInsert(event);
		}
	}

	@Override
	public void onDelete(DbEvent event) {
		logger.debug(event);
		ArrayList<IUpdateCache> data = updateCaches.get(event.getTt());
		if(data == null){
			return;
		}
		for (IUpdateCache update : data){
			update.processDelete(event);
		}
	}
	
	/**
	 * An interrupt while waiting for one cache's lock is logged, and the remaining caches are
	 * still flushed.
	 */
	private void synchronizeCache() {
		for(CacheName cacheName : updatingCache.keySet()) {
			try {
				synchronizeCache(cacheName);
			} catch (InterruptedException e) {
				logger.error(e.getMessage(), e);
				e.printStackTrace();
			}
		}
	}
	/**
	 * putAll and clear run under the lock, so a putData arriving between them waits and is not
	 * lost. An empty or unregistered map skips the lock; on lock timeout the batch stays pending
	 * for a later flush.
	 */
	@SuppressWarnings("rawtypes")
	private void synchronizeCache(CacheName cacheName) throws InterruptedException{
		logger.info(new StringBuilder("开始同步数据库和缓存数据").append(cacheName).toString());
		ConcurrentHashMap<Object, Object> map = updatingCache.get(cacheName);
		if(map != null && map.size() > 0){
			NamedCache cache = CacheFactory.getCache(cacheName.getStrValue());
			ReentrantLock lock = locks.get(cacheName);
			if(lock.tryLock(lockWait, TimeUnit.SECONDS)) {
				try{
					cache.putAll(map);
					map.clear();
				}finally{
					lock.unlock();
				}
			}else {
				logger.error("缓存数据同步超时");
			}
		}
	}
}
