/*
 * Binds the generic BaseToHPack converter to VehicleGpsInfo. Construction can throw
 * IntrospectionException from the base class.
 */
package com.allevel.vms.util;

import com.allevel.vms.coherence.entity.VehicleGpsInfo;

import java.beans.IntrospectionException;

public class VehicleGpsInfoHPack extends BaseToHPack<VehicleGpsInfo> {

	public VehicleGpsInfoHPack() throws IntrospectionException {
		super();
	}
}
