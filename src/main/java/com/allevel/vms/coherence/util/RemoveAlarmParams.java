/*
 * Empties the Coherence caches whose names are listed in a properties file. main configures the
 * client environment first. delete then fills the names through init and clears each cache,
 * printing its size before clearing and finally the number of names processed.
 */
package com.allevel.vms.coherence.util;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.Logger;

public class RemoveAlarmParams {

	/**
	 * Cache names, filled by init before delete loops over them.
	 */
	private ArrayList<String> names = new ArrayList<String>();
	private static Logger logger = Logger.getLogger(RemoveAlarmParams.class);


	public static void main(String[] args) {

		CoherenceConfigUtil.setClientEnvironment();

		RemoveAlarmParams tool = new RemoveAlarmParams();
		tool.delete();

	}

	private void delete() {

		init();

		for (String name : names) {

				NamedCache nc = CacheFactory.getCache(name);

				System.out.println(name + " has " + nc.size() + " cleard");

				nc.clear();
		}

		System.out.println(names.size());

	}

	private void init() {

		Properties pro = new Properties();

		// If the file is missing, a warning is logged and names stays empty. delete then clears
		// nothing and prints 0.
		try (InputStream in = ClassLoader.getSystemResourceAsStream("removeDataCache.properties")) {

			if (in != null) {
				pro.load(in);
			} else {
				logger.warn("can't find constant.properties.");
			}

		} catch (IOException e) {
			logger.warn("can't read constant.properties");
			e.printStackTrace();
			return;
		}

		// The property values, not the keys, are taken as cache names.
		for (Object name : pro.values()) {
			names.add(String.valueOf(name));
		}


	}

}
