package com.allevel.vms.coherence.listener.work;

import com.tangosol.util.MapEvent;

/*******************************************************************************
 * 监控的工作接口
 ******************************************************************************/
public abstract class ListenerWork implements Runnable {
	private MapEvent evt;
	private Thread.UncaughtExceptionHandler handler;
	public ListenerWork(MapEvent evt,Thread.UncaughtExceptionHandler handler)
	{
		this.evt=evt;
		this.handler=handler;
	}
	
	public ListenerWork(MapEvent evt)
	{
		this.evt=evt;
	}
	@Override
	public void run() {
		// The handler stays on the pooled thread after this task ends. With the one-argument
		// constructor it is null, and the thread keeps the handler it has.
		if (handler != null) {
			Thread.currentThread().setUncaughtExceptionHandler(handler);
		}
		work(evt);
	}
	/***
	 * 具体的工作任务
	 */
	public abstract void work(MapEvent evt);
}
