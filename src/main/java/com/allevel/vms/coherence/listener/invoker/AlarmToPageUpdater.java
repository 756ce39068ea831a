/*
 * Coherence entry processor that keeps, for each org code key, a capped TreeMap from alarm id to
 * alarm JSON. A null or empty JSON removes the id, and any other JSON inserts or replaces it. When
 * the map is full and the id is new, the first key in ComparatorStringNumber order is dropped
 * first.
 */
package com.allevel.vms.coherence.listener.invoker;

import com.allevel.vms.coherence.comparator.ComparatorStringNumber;
import com.allevel.vms.coherence.entity.DAlarmToPage;
import com.tangosol.io.pof.annotation.Portable;
import com.tangosol.io.pof.annotation.PortableProperty;
import com.tangosol.util.InvocableMap.Entry;
import com.tangosol.util.InvocableMap.EntryProcessor;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

@Portable
public class AlarmToPageUpdater implements EntryProcessor {
	
	private final static Logger logger = Logger.getLogger(AlarmToPageUpdater.class);

	private static final long serialVersionUID = 5065152556234592683L;

	@PortableProperty(0)
	private String alarmId;
	
	@PortableProperty(1)
	private String alarmJson;
	
	@PortableProperty(2)
	private int max_length;

	
	public AlarmToPageUpdater(){}
	
	public AlarmToPageUpdater(String alarmId, String alarmJson, int maxLength){
		this.alarmId = alarmId;
		this.alarmJson = alarmJson;
		this.max_length = maxLength;
	}
	

	/* (non-Javadoc)
	 * @see com.tangosol.util.InvocableMap.EntryProcessor#process(com.tangosol.util.InvocableMap.Entry)
	 */
	@Override
	public Object process(Entry entry) {
		DAlarmToPage alarm = (DAlarmToPage) entry.getValue();
		String orgCode = (String) entry.getKey();
		// An absent entry becomes a new DAlarmToPage for this org code.
		if(alarm == null){
			alarm = new DAlarmToPage();
			alarm.setOrgCode(orgCode);
			alarm.setAlarmMap(new TreeMap<String, String>(new ComparatorStringNumber()));
		}
		
		TreeMap<String, String> map = alarm.getAlarmMap();
		if(map == null){
			map = new TreeMap<String, String>(new ComparatorStringNumber());
			alarm.setAlarmMap(map);
		}
		
		if(alarmJson == null || "".equals(alarmJson)){
			map.remove(alarmId);
		} else {
			// Replacing an existing id never evicts. With max_length 3 and ids a, b, c where a
			// sorts first, adding d removes a. max_length must be at least 1, since 0 on an empty
			// map makes firstKey throw.
			if(map.size() >= max_length && !map.containsKey(alarmId))
				map.remove(map.firstKey());
			
			map.put(alarmId, alarmJson);
		}
		
		entry.setValue(alarm);
		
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
