/*
 * Writes GPS records to a Coherence cache keyed by vehicle id, singly or in batches of up to 1000
 * through a reused buffer map. The cache is either supplied or the one named by GPS_CACHE.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.GpsInfoFromTerminal;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.util.HashMap;
import java.util.Set;

public class GpsCacheTool
{
    private NamedCache cache;
    private HashMap<Integer, GpsInfoFromTerminal> map = new HashMap<Integer, GpsInfoFromTerminal>(
                                                              mapSize);
    
    private final static int mapSize = 1000;
    
    public GpsCacheTool(NamedCache cache)
    {
        this.cache = cache;
    }
    
    public GpsCacheTool()
    {
        cache = CacheFactory.getCache(CoherenceConstant.GPS_CACHE);
    }
    
    public void put(GpsInfoFromTerminal gps)
    {
        cache.put(gps.getVehicleId(), gps);
    }
    
    /**
    * Description: 少量数据，大量发送，利用putAll提高效率.
     */
    public void putAll(Set<GpsInfoFromTerminal> set)
    {
        map.clear();
        for (GpsInfoFromTerminal gps : set)
        {
            map.put(gps.getVehicleId(), gps);
            // Each full batch is flushed here. For example, 2500 records go out as 1000, then
            // 1000, then the last 500 at the final putAll. A repeated vehicle id within a batch
            // keeps only the later record.
            if (map.size() >= mapSize)
            {
                cache.putAll(map);
                map.clear();
            }
        }
        cache.putAll(map);
    }
    
}
