/*
 * Serializes ExtendedAlarm entities through BaseToJson, optionally renamed by
 * META-INF/ExtendedAlarm.json.properties.
 */
package com.allevel.vms.util;

import com.allevel.vms.coherence.entity.ExtendedAlarm;

import java.beans.IntrospectionException;

public class ExtendedAlarmJson extends BaseToJson<ExtendedAlarm>{

	public ExtendedAlarmJson()
			throws IntrospectionException {
		super();
	}

	
}
