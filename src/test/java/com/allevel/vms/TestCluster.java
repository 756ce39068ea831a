package com.allevel.vms;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.tangosol.net.CacheFactory;

/**
 * Test helper: this JVM as a storage member of the loopback cluster, and programs of the project started as
 * they are from the README (class path config:build:lib/*, the work directory property).
 */
public class TestCluster {

	public static final String ROOT = new File("").getAbsolutePath();

	/** this JVM joins the cluster as a store node, with the store nodes' cache configuration */
	public static void startStorage() {
		System.setProperty("tangosol.coherence.cacheconfig", "coherence-cache-config-store.xml");
		System.setProperty("tangosol.coherence.override", "vms_coherence_server_cluster.xml");
		System.setProperty("tangosol.coherence.distributed.localstorage", "true");
		System.setProperty("coherence.log.level", "3");
		CacheFactory.ensureCluster();
	}

	/** the java command of a cache client started from the README: storage disabled, in the work directory */
	public static List<String> java(String workdir, String... args) {
		List<String> cmd = new ArrayList<String>(Arrays.asList("java",
				"-Dcom.allevel.vms.coherence.workdir=" + workdir,
				"-Dtangosol.coherence.cacheconfig=vms_coherence_server_cache.xml",
				"-Dtangosol.coherence.override=vms_coherence_server_cluster.xml",
				"-Dtangosol.coherence.distributed.localstorage=false", "-Dcoherence.log.level=3",
				"-cp", ROOT + "/config:" + ROOT + "/build:" + ROOT + "/lib/*"));
		cmd.addAll(Arrays.asList(args));
		return cmd;
	}

	public static Process start(List<String> cmd, File out) throws IOException {
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(new File(ROOT)).redirectErrorStream(true);
		if (out != null) {
			pb.redirectOutput(out);
		}
		return pb.start();
	}

	/** waits up to seconds for the condition */
	public static boolean waitFor(int seconds, Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
		while (System.nanoTime() < end) {
			if (Boolean.TRUE.equals(condition.call())) {
				return true;
			}
			Thread.sleep(250);
		}
		return condition.call();
	}
}
