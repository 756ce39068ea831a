/*
 * Supplies threads to an executor, naming each with a fixed prefix plus a per-factory counter, so
 * the first thread gets suffix 0, the next 1, and so on.
 */
package com.allevel.vms.coherence.aq;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class AqExecutorFactory implements ThreadFactory{
	
	private static Logger logger = Logger.getLogger(AqExecutorFactory.class);
	private static final String aqThread = "Aq Listener thread -";
	private AtomicInteger threadCounter = new AtomicInteger();
	@Override
	public Thread newThread(Runnable r) {
		logger.debug("creating new thread.");
		return new Thread(r, new StringBuilder(aqThread).append(threadCounter.getAndIncrement()).toString()); 
	}

}
