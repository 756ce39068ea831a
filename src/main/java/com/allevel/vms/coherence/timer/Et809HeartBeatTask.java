package com.allevel.vms.coherence.timer;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.util.Map;
import java.util.Set;

public class Et809HeartBeatTask extends IVmsTimerTask {
	public Et809HeartBeatTask() {
		// Passing true makes run() hand any Exception from process() to uncaughtableHandler, which
		// does nothing here, so the exception is dropped.
		super(true);
	}

	@Override
	public void uncaughtableHandler(Thread t, Exception e) {

	}

	@Override
	public void process() {
		NamedCache cache = CacheFactory.getCache("vms_et_cahce_809_heart");
		Set<Map.Entry<String, Long>> result = cache.entrySet();
		long ct = System.currentTimeMillis();
		for (Map.Entry<String, Long> element : result) {
			String ld= element.getKey();
			Long lt = element.getValue();
		}
	}
}
