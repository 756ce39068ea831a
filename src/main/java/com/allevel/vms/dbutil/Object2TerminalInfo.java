/*
 * Maps selected rows to STerminalInfo, with columns matched to fields by ObjectArray2Class from
 * the select list.
 */
package com.allevel.vms.dbutil;

import com.allevel.vms.coherence.entity.STerminalInfo;

public class Object2TerminalInfo extends ObjectArray2Class<STerminalInfo> {

	/**
	 * 构造函数，创建执行sql语句与TerminalInfo类的字段对应
	 * @param sql
	 */
	public Object2TerminalInfo(String sql) {
		super(sql);
	}
	
	

}
