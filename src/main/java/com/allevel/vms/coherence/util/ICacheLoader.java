package com.allevel.vms.coherence.util;

/**
 * 加载缓存的数据源
 */
public interface ICacheLoader {
    
	 /**
     * 加载数据的方法
     */
	public void loadData();
}
