/*
 * Maps selected rows to SOrgInfo, matching select-list columns to fields through
 * ObjectArray2Class.
 */
package com.allevel.vms.dbutil;

import com.allevel.vms.coherence.entity.SOrgInfo;

public class Object2OrgInfo extends ObjectArray2Class<SOrgInfo>{
	/**
	 * 构造函数，创建执行sql语句与SOrgInfo类的字段对应
	 * @param sql
	 */
	public Object2OrgInfo(String sql){
		super(sql);
	}

}
