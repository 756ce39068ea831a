/*
 * Maps selected rows to SUpPlateformConfig objects, with columns matched to fields by
 * ObjectArray2Class from the select list.
 */
package com.allevel.vms.dbutil;

import com.allevel.vms.coherence.entity.SUpPlateformConfig;

public class Object2SUpPlateformConfig  extends ObjectArray2Class<SUpPlateformConfig>{

	
	/**
	 * 构造函数，创建执行sql语句与SUpPlateformConfig类的字段对应
	 * @param sql
	 */
	public Object2SUpPlateformConfig(String sql) {
		super(sql);
	}

}
