package com.allevel.vms.coherence.timer;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class Et809HeartBeatTask extends IVmsTimerTask {
	private static final Logger logger = Logger.getLogger(Et809HeartBeatTask.class);
	public Et809HeartBeatTask() {
		// Passing true makes run() hand any Exception from process() to uncaughtableHandler, which
		// logs it, so later runs go on.
		super(true);
	}

	@Override
	public void uncaughtableHandler(Thread t, Exception e) {
		logger.error(e.getMessage(), e);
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
