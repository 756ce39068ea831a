/*
 * Receives database change events split by kind, with one callback each for update, insert and
 * delete.
 */
package com.allevel.vms.coherence.aq.model;

/**
 * AQ消息事件监听<br>
 * 实现此接口的类会收到相应事件
 */
public interface IDbEventListener {
	void onUpdate(DbEvent e);
	void onInsert(DbEvent e);
	void onDelete(DbEvent e);
}
