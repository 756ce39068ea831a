package com.allevel.vms.coherence.aq;

import com.allevel.vms.coherence.aq.model.AqQueueConfig;
import com.allevel.vms.coherence.aq.model.IDbEventListener;

import java.lang.Thread.UncaughtExceptionHandler;

import oracle.AQ.AQException;

import org.apache.log4j.Logger;

/**
 * Runs one VmsAqClient on its own thread and tears the client down if that thread dies from an
 * unchecked exception.
 */
public class AqWorker implements Runnable, UncaughtExceptionHandler{

	private static final Logger logger = Logger.getLogger(AqWorker.class);
	private VmsAqClient client = null;
	public AqWorker(AqQueueConfig config, IDbEventListener listener){
		client = new VmsAqClient(config);
		client.addListener(listener);
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		logger.error("线程异常结束" + e.getMessage(), e);
		e.printStackTrace();
		client.stop();
		client.destroy();
	}
	
	@Override
	public void run() {
		Thread.currentThread().setUncaughtExceptionHandler(this);
		try {
			// Blocks in the client's dequeue loop until stop() is called; an AQException ends this
			// task after logging and closes the client's session and connection.
			client.start();
		} catch (AQException e) {
			logger.error("AQ 异常" + e.getMessage(), e);
			e.printStackTrace();
			client.destroy();
		} 
	}
	
}
