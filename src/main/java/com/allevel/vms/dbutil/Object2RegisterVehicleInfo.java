/*
 * Binds the generic row-to-object converter to DRegisterVehicle, passing the query text to its
 * parent.
 */
package com.allevel.vms.dbutil;

import com.allevel.vms.coherence.entity.DRegisterVehicle;

public class Object2RegisterVehicleInfo extends ObjectArray2Class<DRegisterVehicle>{

	public Object2RegisterVehicleInfo(String sql) {
		super(sql);
	}
}
