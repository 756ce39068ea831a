/*
 * Coherence entry processor that sets the real driver name on a DGpsInfoHis entry and writes it
 * back. The name comes from setDriverName before invocation and stays null if it was never set.
 */
package com.allevel.vms.coherence.listener.invoker;

import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.tangosol.io.pof.annotation.Portable;
import com.tangosol.io.pof.annotation.PortableProperty;
import com.tangosol.util.InvocableMap.Entry;
import com.tangosol.util.InvocableMap.EntryProcessor;

import java.util.Map;
import java.util.Set;

@Portable
public class RealDriverInvoker implements EntryProcessor {
	
	private static final long serialVersionUID = -3525944798526141061L;
	
	@PortableProperty(0)
	private String driverName = null;
	
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public Object process(Entry entry) {
		// The entry must already hold a value; an absent one fails on the setter call.
		DGpsInfoHis gpsInfo = (DGpsInfoHis) entry.getValue();
		gpsInfo.setRealDriver(driverName);
		entry.setValue(gpsInfo);
		return null;
	}

	public Map processAll(Set entries) {
		for (Object ent : entries) {
			this.process((Entry) ent);
		}
		return null;
	}

}
