/*
 * Binds the generic BaseToJson converter to VehicleGpsInfo. Construction can throw
 * IntrospectionException from the base class.
 */
package com.allevel.vms.util;

import com.allevel.vms.coherence.entity.VehicleGpsInfo;

import java.beans.IntrospectionException;

/**
 * 工具类
 */
public class VehicleGpsInfoJson extends BaseToJson<VehicleGpsInfo> {
	public VehicleGpsInfoJson() throws IntrospectionException {
		super();
	}
}
