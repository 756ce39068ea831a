/*
 * Serializes DManualRequest entities through BaseToJson, optionally renamed by
 * META-INF/DManualRequest.json.properties.
 */
package com.allevel.vms.util;

import com.allevel.vms.coherence.entity.DManualRequest;

import java.beans.IntrospectionException;

public class DManualRequestJson extends BaseToJson<DManualRequest>{

	public DManualRequestJson()
			throws IntrospectionException {
		super();
	}

	
}
