/*
 * Wraps a ThreadPoolExecutor that runs listener tasks with a 60-second idle keep-alive. Thread
 * counts come from the listener config, from the caller, or from the field defaults. Every pool
 * the object builds shares the one taskQueue, and start() puts a fresh pool in place after stop()
 * has shut the old one down.
 */
package com.allevel.vms.coherence.listener.work;

import com.allevel.vms.coherence.listener.StartListener;
import com.allevel.vms.util.StartMgrUtil;

import java.util.Properties;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/***
 *监听工作线程池
 */
public class ListenerExecutor
{
	private static final Logger logger=Logger.getLogger(ListenerExecutor.class);
	private int threadCountMin=50;
	private int threadCountMax=200;
	private long alivetime=60;
	/**
	 * LinkedTransferQueue is unbounded, so once the core threads exist new tasks wait here and the
	 * pool does not grow toward threadCountMax.
	 */
	private LinkedTransferQueue<Runnable> taskQueue=new LinkedTransferQueue<Runnable>();
	private ThreadPoolExecutor pool=null;
	public ListenerExecutor (String name)
	{
		Properties pro=StartMgrUtil.getProperties(StartListener.listenerConfig);
		String min=pro.getProperty("common_thread_min");
		String max=pro.getProperty("common_thread_max");
		// Missing keys give a core of 1 and a maximum of 6. A non-numeric value throws
		// NumberFormatException out of the constructor.
		threadCountMin= Integer.parseInt((min==null?"1":min));
		threadCountMax= Integer.parseInt((max==null?"6":max));
		pool=new ThreadPoolExecutor(threadCountMin
				, threadCountMax
				, alivetime
				, TimeUnit.SECONDS
				, taskQueue, new ListenerThreadFactory(name));
	}
	
	public ListenerExecutor (String name,int min,int max)
	{
		this.threadCountMin=min;
		this.threadCountMax=max;
		pool=new ThreadPoolExecutor(threadCountMin
				, threadCountMax
				, alivetime
				, TimeUnit.SECONDS
				, taskQueue, new ListenerThreadFactory(name));
	}
	/**
	 * Keeps the field defaults of 50 core and 200 maximum threads.
	 */
	public ListenerExecutor(ThreadFactory factory,RejectedExecutionHandler handle)
	{
		pool=new ThreadPoolExecutor(threadCountMin
				, threadCountMax
				, alivetime
				, TimeUnit.SECONDS
				, taskQueue, factory,handle);
	}
	
	private void init()
	{
		
	}
	
	/***
	 * 提交工作给线程
	 * @param r
	 */
	public void execute(Runnable r)
	{
		pool.execute(r);
	}
	
	public void start()
	{
		// A pool that stop() shut down takes no more tasks: a new one with its settings replaces it.
		if(pool.isShutdown())
		{
			// The shared taskQueue is passed again, so the new pool takes up whatever is queued
			// there.
			pool=new ThreadPoolExecutor(pool.getCorePoolSize(), pool.getMaximumPoolSize(), alivetime,
					TimeUnit.SECONDS, taskQueue, pool.getThreadFactory(), pool.getRejectedExecutionHandler());
		}
		pool.prestartCoreThread();
		init();
	}
	public static ListenerExecutor getPool()
	{
		return null;
	}
	
	public void stop()
	{
		if(pool.isTerminating()||pool.isTerminated())
		{
			logger.info(Thread.currentThread().getName()+":线程已经被关闭");
			return;
		}
		logger.info("停止"+pool.getActiveCount()+"个线程");
		 // shutdownNow interrupts running workers and drains the queue. The loop then checks every
		 // 3 seconds; if the caller is interrupted while sleeping, it stops waiting even though
		 // the pool may still be terminating.
		 pool.shutdownNow();
		while(!pool.isTerminated()){
			try{
				Thread.sleep(3000);
				logger.info("等待线程被关闭..."+Thread.currentThread().getName()+"["+Thread.currentThread().getId()+"]");
			}catch(InterruptedException e){
				logger.warn("进程被强制关闭"+Thread.currentThread().getName()+"["+Thread.currentThread().getId()+"]");
				break;
			}
		};
		logger.info(Thread.currentThread().getName()+"["+Thread.currentThread().getId()+"]线程被关闭");
	}
}
