/*
 * Runs a Coherence cache server for the node named by the first argument, whose state lives in
 * tmp/<nodeName> under the work directory. Before the server starts, main installs two writers of
 * status 3 (STOPED) into that file. One is an uncaught-exception handler on the main thread; the
 * other is a shutdown hook, an instance of this class. Both read the static nodeName and pro that
 * main sets, so main must run first.
 */
package com.allevel.vms.coherence.server;

import com.allevel.vms.util.StartMgrUtil;
import com.tangosol.net.DefaultCacheServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

/***
 * 用于区分 VmsCoherenceServer 主管理线程，该线程用于关闭 Coherence 线程程序
 * 在程序异常退出的时 记录退出状态
 *
 */
public class VmsStartServer extends Thread{
	private static final Logger logger = Logger.getLogger(VmsStartServer.class);
	private static String nodeName;
	/**
	 * Loaded from tmp/<nodeName>; the "pid" key is read for logging and "status" is overwritten
	 * when the node stops.
	 */
	private static Properties pro;
	public static void main(String[] args)throws IOException {
	
		nodeName=args[0];
		pro=StartMgrUtil.getProperties(StartMgrUtil.getWorkdir()+"/tmp/"+nodeName);
		//主线程异常退出时记录停止状态
		Thread.currentThread().setUncaughtExceptionHandler(new UncaughtExceptionHandler(){

			@Override
			public void uncaughtException(Thread t, Throwable e) {
				logger.info("服务停止运行"+ nodeName+"["+ pro.getProperty("pid")+"]");
				pro.setProperty("status",String.valueOf( VmsCoherenceServer.CohStatus.STOPED.getIntValue()));
				try {
					StartMgrUtil.storeProperties(pro, StartMgrUtil.getWorkdir()+"/tmp/"+nodeName);
				} catch (FileNotFoundException e1) {
					logger.error("文件不存在"+ e1.getMessage(), e1);
					e1.printStackTrace();
				}
			}
			
		});
		//注册关闭的hook
		Runtime.getRuntime().addShutdownHook(new VmsStartServer());
	
		// Called only after the handler and hook are in place, so a stop during server startup is
		// still recorded.
		DefaultCacheServer.main(new String[]{});
	}
	
	@Override
	public void run() {
		logger.info("服务停止运行"+ nodeName+"["+ pro.getProperty("pid")+"]");
		// Runs on JVM shutdown and records status 3, the STOPED code of CohStatus.
		pro.setProperty("status",String.valueOf( VmsCoherenceServer.CohStatus.STOPED.getIntValue()));
		try {
			StartMgrUtil.storeProperties(pro, StartMgrUtil.getWorkdir()+"/tmp/"+nodeName);
		} catch (FileNotFoundException e) {
			logger.error("文件不存在"+ e.getMessage(), e);
			e.printStackTrace();
		}
	}
	
}
