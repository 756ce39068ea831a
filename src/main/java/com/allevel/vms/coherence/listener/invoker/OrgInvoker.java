/*
 * Coherence entry processor that moves an org's offline, running, stopped and unused counters up
 * or down by one according to bit flags set through setFlag. It then recomputes online as total
 * minus offline minus unused.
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
public class OrgInvoker implements EntryProcessor {
	
	private static final long serialVersionUID = 3101392659616892662L;

	
	/**
	 * Flags are combined with bitwise OR, for example OFFLINE_DEL | RUN_ADD; for each counter the
	 * ADD bit wins if both of its bits are set.
	 */
	public static final int NOCHANGE = 0x0;
	
	public static final int OFFLINE_ADD = 0x1;
	
	public static final int OFFLINE_DEL = 0x2;	
	
	public static final int RUN_ADD = 0x4;
	
	public static final int RUN_DEL = 0x8;
	
	public static final int STOP_ADD = 0x10;
	
	public static final int STOP_DEL = 0x20;
	
	public static final int UNUSED_ADD = 0x40;
	
	public static final int UNUSED_DEL = 0x80;
	
	@PortableProperty(0)
	private int flag = NOCHANGE;
	
	/**
	 * @return the flag
	 */
	public int getFlag() {
		return flag;
	}

	/**
	 * @param flag the flag to set
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public OrgInvoker(){
	}

	
	/**
	 * Each step keeps its counter within 0 to total. A step that would leave that range returns at
	 * once, keeping the earlier steps but skipping the later ones and the final online
	 * recomputation.
	 */
	private DOrgTreeInfo processStatus(DOrgTreeInfo org)	{
		int tmp = 0;
		if(OFFLINE_ADD == ( OFFLINE_ADD & flag)){
			tmp = org.getOffline() + 1;
			if(tmp > org.getTotal())	
				return org;
			org.setOffline(tmp);
		} else if (OFFLINE_DEL == (OFFLINE_DEL & flag)) {
			tmp = org.getOffline() - 1;
			if(tmp < 0)	
				return org;
			org.setOffline(tmp);
		}
		
		if(RUN_ADD == (RUN_ADD & flag)){
			tmp = org.getRunning() + 1;
			if(tmp > org.getTotal())	
				return org;
			org.setRunning(tmp);
			// This online value is overwritten by the final recomputation unless a later step
			// returns early.
			org.setOnline(org.getRunning() + org.getStopped());
		} else if(RUN_DEL == (RUN_DEL & flag)){
			tmp = org.getRunning() - 1;
			if(tmp < 0)	
				return org;
			org.setRunning(tmp);
			org.setOnline(org.getRunning() + org.getStopped());
		}
		
		if(STOP_ADD == (STOP_ADD & flag)){
			tmp = org.getStopped() + 1;
			if(tmp > org.getTotal())	
				return org;
			org.setStopped(tmp);
		} else if(STOP_DEL == (STOP_DEL & flag)){
			tmp = org.getStopped() - 1;
			if(tmp < 0)	
				return org;
			org.setStopped(tmp);
		}
		
		if(UNUSED_ADD == (UNUSED_ADD & flag)){
			tmp = org.getUnUsed() + 1;
			if(tmp > org.getTotal())	
				return org;
			org.setUnUsed(tmp);
		} else if(UNUSED_DEL == (UNUSED_DEL & flag)){
			tmp = org.getUnUsed() - 1;
			if(tmp < 0)	
				return org;
			org.setUnUsed(tmp);
		}
		
		// Example: total 10, offline 2 and unused 3 with flag OFFLINE_DEL | UNUSED_ADD give
		// offline 1, unused 4 and online 10 - 1 - 4 = 5.
		org.setOnline(org.getTotal() - org.getOffline() - org.getUnUsed());
		
		return org;
	}
	
	/* (non-Javadoc)
	 * @see com.tangosol.util.InvocableMap.EntryProcessor#process(com.tangosol.util.InvocableMap.Entry)
	 */
	@Override
	public Object process(Entry entry) {
		// The entry must hold a DOrgTreeInfo; a null value fails inside processStatus.
		DOrgTreeInfo org = (DOrgTreeInfo) entry.getValue();
		org= processStatus(org);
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
