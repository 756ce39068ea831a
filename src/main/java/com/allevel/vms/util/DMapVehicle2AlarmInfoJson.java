/*
 * Serializes DMapVehicle2AlarmInfo entities through BaseToJson, optionally renamed by
 * META-INF/DMapVehicle2AlarmInfo.json.properties.
 */
package com.allevel.vms.util;

import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;

import java.beans.IntrospectionException;

public class DMapVehicle2AlarmInfoJson extends BaseToJson<DMapVehicle2AlarmInfo>{

	public DMapVehicle2AlarmInfoJson()
			throws IntrospectionException {
		super();
	}

	
}
