/*
 * Runs one IVmsTimerTask on a single-thread scheduled executor at a fixed rate. Runs therefore
 * never overlap. The executor's threads are non-daemon, so they keep the JVM alive after main
 * returns.
 */
package com.allevel.vms.coherence.timer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 按固定频率定时执行任务
 */
public class VmsScheduleService {
	private ScheduledExecutorService service = Executors
			.newScheduledThreadPool(1);
	private IVmsTimerTask task;

	public VmsScheduleService(IVmsTimerTask task) {
		super();
		this.task = task;
	}
	
	/**
	 * If one run outlasts the interval, the next run starts late instead of running at the same
	 * time.
	 */
	public void startAtFixedRate(long delay, long intval, TimeUnit timeUnit) {
		service.scheduleAtFixedRate(task, delay, intval, timeUnit);
	}
}
