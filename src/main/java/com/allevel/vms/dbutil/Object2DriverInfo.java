/*
 * Maps selected rows to SDriverInfo, with columns matched to fields by ObjectArray2Class from the
 * select list.
 */
package com.allevel.vms.dbutil;

import com.allevel.vms.coherence.entity.SDriverInfo;

public class Object2DriverInfo extends ObjectArray2Class<SDriverInfo> {

	/**
	 * 构造函数，创建执行sql语句与DriverInfo类的字段对应
	 * @param sql
	 */
	public Object2DriverInfo(String sql) {
		super(sql);
	}

	
}
