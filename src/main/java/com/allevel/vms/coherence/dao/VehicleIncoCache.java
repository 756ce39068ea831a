/*
 * Holds a read-only local view of the whole vehicle cache named by
 * CoherenceConstant.VEHICLE_CACHE, kept up to date by a continuous query with an always-true
 * filter. get answers lookups by vid from that view.
 */
package com.allevel.vms.coherence.dao;

import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.cache.ContinuousQueryCache;
import com.tangosol.util.filter.AlwaysFilter;

public class VehicleIncoCache {
	private ContinuousQueryCache cache ;
	public VehicleIncoCache(){
		cache = new ContinuousQueryCache(CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE),new AlwaysFilter());
		cache.setReadOnly(true);
	}
	public  SVehicleInfo get(Integer vid){
		return (SVehicleInfo) cache.get(vid);
	}
}
