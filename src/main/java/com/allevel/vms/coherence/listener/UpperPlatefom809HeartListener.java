/*
 * Tracks upper-platform heartbeats in a Guava cache whose entries expire a configured number of
 * seconds after their last write, and an expired platform gets STATUS 0 in B_REGULATORYCONF.
 * Insert and update events from vms_et_cahce_809_heart rewrite entries. A one-thread scheduler
 * calls cleanUp at a fixed rate, so expirations are handled even when nothing reads the cache.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.listener.StartListener.ListenerEnum;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.util.StartMgrUtil;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * 监听上级平台心跳
 *
 */
public class UpperPlatefom809HeartListener extends BaseListener implements Runnable {
	
	private final static Logger logger = Logger.getLogger(UpperPlatefom809HeartListener.class);
	
	private Cache<String, Long> upperPlateForm;
	
	private ScheduledExecutorService service;
	
	private long timeout;
	
	private long invtl;
	
	public UpperPlatefom809HeartListener() {
		super("vms_et_cahce_809_heart", ListenerEnum.ET809Heart);
		addFlag(MapEvent.ENTRY_INSERTED);
		addFlag(MapEvent.ENTRY_UPDATED);
	}
	
	
	@Override
	protected void process(MapEvent evt) {
		// Each event rewrites the key's entry and restarts its timeout; keys must be numeric
		// strings for the removal listener to parse them.
		String key = String.valueOf(evt.getKey());
		Long value = (Long)evt.getNewValue();
		upperPlateForm.put(key, value);
	}
	
	@Override
	public void startListener(){
		// init must run first because it creates the scheduler, the cache and invtl; a
		// non-positive invtl makes scheduleAtFixedRate throw.
		init();
		service.scheduleAtFixedRate(this, 0, invtl, TimeUnit.SECONDS);
		super.startListener();
	}

	@Override
	public void run() {
		try{
			upperPlateForm.cleanUp();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void init(){
		service = Executors.newScheduledThreadPool(1);
		Properties config = StartMgrUtil.getProperties(StartListener.listenerConfig);
		// Both values are required and are in seconds. With timeout 60 and interval 10, a platform
		// silent since t=0 expires at 60s and is handled by a cleanUp within about 10s after that.
		timeout = Long.parseLong(config.getProperty("809_timeout"));
		invtl = Long.parseLong(config.getProperty("809_refresh_intvl"));
		logger.info("809 上级平台超时时长为" + timeout + "s, 刷新时间为" + invtl + "s");
		upperPlateForm = CacheBuilder.newBuilder()
				.expireAfterWrite(timeout, TimeUnit.SECONDS)
				.removalListener(new HeartBeatRemovedListener())
				.build();
		NamedCache cache = CacheFactory.getCache("vms_et_cahce_809_heart");
		// Platforms already present are seeded with a fresh write time, so they time out unless a
		// heartbeat arrives.
		for( Object ent  : cache.keySet()){
			upperPlateForm.put((String) ent, 1L);
		}
	}
	
	/* 上级平台心跳超时，修改数据库中的状态 */
	public class HeartBeatRemovedListener implements RemovalListener<String, Long> {

		private DBUtil util = DBUtil.getConnection();
		
		public void onRemoval(RemovalNotification<String, Long> notification) {
			if(notification.wasEvicted()){
				logger.warn("上级平台连接超时，ID为：" + notification.getKey());
				long id = Long.parseLong(notification.getKey());
				util.updateDB(updateSql, new Object[]{id});
			}
		}
		
		private static final String updateSql = "update B_REGULATORYCONF set STATUS = 0 where REGULATORY_ID = ? ";
		

	}

}
