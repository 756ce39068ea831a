/*
 * Counts every event on the alarm cache and prints the current time with the running count after
 * each 1000 events, giving a rough measure of event rate.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.listener.StartListener.ListenerEnum;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.tangosol.util.MapEvent;

import java.util.concurrent.atomic.AtomicInteger;

public class DemoListener extends BaseListener {
	/**
	 * AtomicInteger keeps the increments exact if process() runs on more than one thread.
	 */
	private AtomicInteger count = new AtomicInteger(0);

	public DemoListener() {
		super(CoherenceConstant.ALARM_CACHE, ListenerEnum.AlarmToPage);
		addFlag(ALL);
	}

	@Override
	protected void process(MapEvent evt) {
		int value = count.incrementAndGet();
		if (value % 1000 == 0) {
			System.out.println(System.currentTimeMillis() + ":" + value);
		}
	}

	public static void main(String[] args) {
		DemoListener listener = new DemoListener();
		listener.startListener();
	}

}
