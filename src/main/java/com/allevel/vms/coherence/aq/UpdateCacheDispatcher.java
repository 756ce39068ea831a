/*
 * Routes each database event to every updater registered for the event's table type, calling the
 * update, insert or delete handler that matches the listener method; table types with no
 * registered updaters are ignored.
 */
package com.allevel.vms.coherence.aq;

import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.aq.model.DbEvent.TableType;
import com.allevel.vms.coherence.aq.model.IDbEventListener;
import com.allevel.vms.coherence.aq.model.IUpdateCache;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class UpdateCacheDispatcher implements IDbEventListener {
	private static final Logger logger = Logger.getLogger(UpdateCacheDispatcher.class);
	private HashMap<TableType, ArrayList<IUpdateCache>> map = new HashMap<TableType, ArrayList<IUpdateCache>>();
	public UpdateCacheDispatcher(){
		logger.info("初始化UpdateCacheDispatcher");
	}
	/**
	 * A null topic is rejected with a warning; a null updater still creates an empty list for the
	 * topic, and an updater added twice is called twice per event.
	 */
	public void addUpdateCache(TableType topic, IUpdateCache updater){
		if(topic == null) {
			logger.warn("不能生成空的topic");
			return;
		}
		ArrayList<IUpdateCache> list = map.get(topic);
		if(list == null){
			list = new ArrayList<IUpdateCache>();
			map.put(topic, list);
		}
		if(updater != null){
			list.add(updater);
		}
	}
	@Override
	public void onUpdate(DbEvent event) {
		logger.debug(event);
		ArrayList<IUpdateCache> data = map.get(event.getTt());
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
		ArrayList<IUpdateCache> data = map.get(event.getTt());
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
		ArrayList<IUpdateCache> data = map.get(event.getTt());
		if(data == null){
			return;
		}
		for (IUpdateCache update : data){
			update.processDelete(event);
		}
	}

}
