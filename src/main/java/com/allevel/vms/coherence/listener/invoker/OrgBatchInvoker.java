/*
 * Coherence entry processor that overwrites an org's running, stopped and offline counts with
 * given absolute values and then derives online and unused again from them.
 */
package com.allevel.vms.coherence.listener.invoker;

import com.allevel.vms.coherence.entity.DOrgTreeInfo;
import com.tangosol.io.pof.annotation.Portable;
import com.tangosol.io.pof.annotation.PortableProperty;
import com.tangosol.util.InvocableMap.Entry;
import com.tangosol.util.InvocableMap.EntryProcessor;

import java.util.Map;
import java.util.Set;

@Portable
public class OrgBatchInvoker implements EntryProcessor {

	private static final long serialVersionUID = 8438347716703830163L;

	@PortableProperty(0)
	private int run = -1;
	
	@PortableProperty(1)
	private int stop = -1;
	
	@PortableProperty(2)
	private int offline = -1;

	
	public OrgBatchInvoker(){}
	public OrgBatchInvoker(int run, int stop, int offline){
		this.run = run;
		this.stop = stop;
		this.offline = offline;
	}
	
	/* (non-Javadoc)
	 * @see com.tangosol.util.InvocableMap.EntryProcessor#process(com.tangosol.util.InvocableMap.Entry)
	 */
	@Override
	public Object process(Entry entry) {
		DOrgTreeInfo org = (DOrgTreeInfo) entry.getValue();
		// An absent entry is skipped and nothing is written.
		if(org == null)
			return null;
		
		if(offline >= 0)
			org.setOffline(offline);
		
		if(stop >= 0)
			org.setStopped(stop);
		
		if(run >= 0)
			org.setRunning(run);
		
		// Example: total 10, offline 3, running 4 and stopped 2 give online 6 and unused 10 - 3 -
		// 6 = 1.
		org.setOnline(org.getRunning() + org.getStopped());
		org.setUnUsed(org.getTotal() - org.getOffline() - org.getOnline());
		entry.setValue(org);
		return null;
	}

	/* (non-Javadoc)
	 * @see com.tangosol.util.InvocableMap.EntryProcessor#processAll(java.util.Set)
	 */
	@Override
	public Map processAll(Set entries) {
		for(Object ent : entries){
			this.process((Entry) ent);
		}
		return null;
	}

}
