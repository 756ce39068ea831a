package com.allevel.vms.coherence.dao;

import com.allevel.vms.coherence.entity.AlarmFlowCache;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.cache.ContinuousQueryCache;
import com.tangosol.util.filter.AlwaysFilter;

import java.util.Map;

public class WorkFlowCache {
	private ContinuousQueryCache cache ;
	
	public WorkFlowCache() {
		// Local view of every entry in the workflow cache, kept current as that cache changes.
		// findByKey casts, so values stored must be AlarmFlowCache.
		cache = new ContinuousQueryCache(CacheFactory.getCache("vms_wy_cahce_workflow"), new AlwaysFilter());
		cache.setReadOnly(true);
	}
	
	public void put(String key,Object value) {
		// The view is read-only, so writes go to the workflow cache under it and reach the view
		// from there.
		cache.getCache().put(key, value);
	}
	
	public void putAll(Map<String, AlarmFlowCache> map) {
		cache.getCache().putAll(map);
	}
	
	public AlarmFlowCache findByKey(String key) {
		return (AlarmFlowCache) cache.get(key);
	}
	
	public Object delete(String key) {
		return cache.getCache().remove(key);
	}
}
