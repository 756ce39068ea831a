/*
 * Maps selected rows to SVehicleInfo, with columns matched to fields by ObjectArray2Class from the
 * select list.
 */
package com.allevel.vms.dbutil;

import com.allevel.vms.coherence.entity.SVehicleInfo;

public class Object2VehicleInfo extends ObjectArray2Class<SVehicleInfo> {

	/**
	 * 构造函数，创建执行sql语句与VehicleInfo类的字段对应
	 * @param sql
	 */
	public Object2VehicleInfo(String sql) {
		super(sql);
	}

}
