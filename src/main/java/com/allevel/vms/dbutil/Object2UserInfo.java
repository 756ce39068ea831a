/*
 * Maps selected rows to SUserInfo, matching select-list columns to fields through
 * ObjectArray2Class.
 */
package com.allevel.vms.dbutil;

import com.allevel.vms.coherence.entity.SUserInfo;

public class Object2UserInfo extends ObjectArray2Class<SUserInfo>{

	/**
	 * 构造函数，创建执行sql语句与UserInfo类的字段对应
	 * @param sql
	 */
	public Object2UserInfo(String sql) {
		super(sql);
	}
}
