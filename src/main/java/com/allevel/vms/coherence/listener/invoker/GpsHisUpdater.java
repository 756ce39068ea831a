/*
 * Coherence entry processor that appends one terminal GPS record to an existing DGpsInfoHis
 * through its put method; an absent entry is left absent rather than created.
 */
package com.allevel.vms.coherence.listener.invoker;

import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.GpsInfoFromTerminal;
import com.tangosol.io.pof.annotation.Portable;
import com.tangosol.io.pof.annotation.PortableProperty;
import com.tangosol.util.InvocableMap.Entry;
import com.tangosol.util.InvocableMap.EntryProcessor;

import java.util.Map;
import java.util.Set;

@Portable
public class GpsHisUpdater implements EntryProcessor {

	@PortableProperty(0)
	private GpsInfoFromTerminal gps;
	
	private static final long serialVersionUID = -7695320254411737053L;

	public GpsHisUpdater(){}
	
	public GpsHisUpdater(GpsInfoFromTerminal gps){
		this.gps = gps;
	}
	
	
	@Override
	public Object process(Entry entry) {
		DGpsInfoHis hisGps = (DGpsInfoHis) entry.getValue();
		if(hisGps == null){
			return null;
		}
		hisGps.put(gps);
		// Writing the modified object back with setValue is what stores the change in the entry.
		entry.setValue(hisGps);
		return null;
	}

	@Override
	public Map processAll(Set entries) {
		for(Object ent : entries){
			this.process((Entry) ent);
		}
		return null;
	}

}
