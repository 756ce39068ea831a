/*
 * Reads vehicle GPS data from the Coherence cache named by CoherenceConstant.GPS_CACHE, whose
 * values are DGpsInfoHis records that carry a VehicleGpsInfo extension returned to callers.
 * findByKey looks up one key directly. getByIdNumber builds a CohQL filter through getFilter and
 * passes it to getOneResult, which returns the first match's extension or null when nothing
 * matches.
 */
package com.allevel.vms.coherence.dao;

import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.VehicleGpsInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.Filter;
import com.tangosol.util.QueryHelper;

import java.util.Map;
import java.util.Set;

public class VehicleGpsInfoCache {
	private NamedCache cache;
	
	public VehicleGpsInfoCache(){
		cache = CacheFactory.getCache(CoherenceConstant.GPS_CACHE);
	}
	
	public  VehicleGpsInfo findByKey(Integer key){
		DGpsInfoHis his = (DGpsInfoHis)cache.get(key);
		if(his == null){
			return null;
		}
		VehicleGpsInfo v = his.getExt();
		if("".equals(v)||v ==null){
			return null;
		}
		return v;
	}

	protected Filter getFilter(String cohql, Object[] params) {
		return QueryHelper.createFilter(cohql, params);
	}
	
	/**
	 * 获取唯一对象
	 */
	public VehicleGpsInfo getOneResult(Filter filter) {
		Set<Map.Entry<Integer, DGpsInfoHis>> set = cache.entrySet(filter);

		if (set != null && set.size() > 0) {
			// The entry set has no defined order, so with several matches any one of them may be
			// returned.
			return set.iterator().next().getValue().getExt();
		}

		return null;
	}
	public VehicleGpsInfo getByIdNumber(String idNumber){
				Filter filter = getFilter("idNumber = ?1",new Object[]{idNumber});
				return getOneResult(filter);
	}
	
}
