/*
 * Builds the worker threads for ListenerExecutor and acts as each thread's uncaught-exception
 * handler, which prints the failure and logs it.
 */
package com.allevel.vms.coherence.listener.work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class ListenerThreadFactory implements ThreadFactory,Thread.UncaughtExceptionHandler{
	private String threadName="";
	private static final Logger logger=Logger.getLogger(ListenerThreadFactory.class);
	/**
	 * Counts per factory instance, so threads are named "name: 0", "name: 1" and so on, in
	 * creation order.
	 */
	private AtomicInteger threadCounter=new AtomicInteger();
	public ListenerThreadFactory(String threadName)
	{
		this.threadName=threadName;
	}
	@Override
	public Thread newThread(Runnable r) {
		Thread t=new Thread(r,threadName+": "+threadCounter.getAndIncrement());
		t.setUncaughtExceptionHandler(this);
		logger.debug("starting thread: "+t.getName());
		return t;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		e.printStackTrace();
		logger.error("线程异常退出"+t.getName()+"("+t.getId()+"):"+e.getMessage(), e);
	}

}
