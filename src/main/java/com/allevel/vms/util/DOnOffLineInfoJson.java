/*
 * Serializes DOnOffLineInfo entities through BaseToJson, optionally renamed by
 * META-INF/DOnOffLineInfo.json.properties.
 */
package com.allevel.vms.util;

import com.allevel.vms.coherence.entity.DOnOffLineInfo;

import java.beans.IntrospectionException;

public class DOnOffLineInfoJson extends BaseToJson<DOnOffLineInfo>{

	public DOnOffLineInfoJson()
			throws IntrospectionException {
		super();
	}

	
}
