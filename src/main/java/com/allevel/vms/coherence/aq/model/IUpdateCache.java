/*
 * Defines a table's cache-update rules as three handlers, one per change kind, plus addToListener,
 * which hooks the implementation into an event dispatcher.
 */
package com.allevel.vms.coherence.aq.model;

/**
 * 定义数据库表(视图)对应Coherence缓存更新的规则<br>
 * <br>
 * 被实现的类应该能够将dbevent分析并正确更新缓存的内容<br>
 * 
 */
public interface IUpdateCache {
	void processDelete(DbEvent e);

	void processUpdate(DbEvent e);

	void processInsert(DbEvent e);

	/**
	 * 将更新项加入到监听中
	 * 
	 * @param dispatcher
	 *            分发器
	 */
	void addToListener(IDbEventListener dispatcher);
}
