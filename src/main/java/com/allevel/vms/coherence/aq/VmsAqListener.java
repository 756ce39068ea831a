/*
 * Runs a polling loop that keeps handing an AqWorker to a one-thread executor, giving it the queue
 * settings and a dispatcher of cache updaters. main reads the settings from db.properties on the
 * classpath through getConfig. start then calls init, which builds the dispatcher and registers
 * seven updaters, before the loop begins. The loop blocks the calling thread until stop clears the
 * volatile flag from another thread, and stop also shuts the executor down.
 */
package com.allevel.vms.coherence.aq;

import com.allevel.vms.coherence.aq.model.AqQueueConfig;
import com.allevel.vms.coherence.aq.updater.OrgStaticsUpdater;
import com.allevel.vms.coherence.aq.updater.StaticDriverUpdater;
import com.allevel.vms.coherence.aq.updater.StaticOrgUpdater;
import com.allevel.vms.coherence.aq.updater.StaticTerminalUpdater;
import com.allevel.vms.coherence.aq.updater.StaticUserUpdater;
import com.allevel.vms.coherence.aq.updater.StaticVehicleUpdater;
import com.allevel.vms.coherence.aq.updater.VehicleUserListUpdater;

import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * AQ 监听器<br>
 * 负责监听数据库队列中的消息
 */
public class VmsAqListener {
	private static final Logger logger = Logger.getLogger(VmsAqListener.class);
	private static final String configFile = "db.properties";
	/**
	 * Created in start and set back to null in stop, so a second call to stop finds null and does
	 * nothing.
	 */
	private ExecutorService exer = null;
	private volatile boolean flag = true;
	private UpdateCacheDispatcher updaters;

	/**
	 * 根据配置开始监听
	 */
	public void start(AqQueueConfig config) {
		logger.info("listener started");

		init();
		exer = Executors.newSingleThreadExecutor(new AqExecutorFactory());
		flag = true;
		// A new worker is submitted every 3000 ms. With only one thread, a worker that is still
		// running makes later submissions wait in the executor's queue rather than run at the same
		// time.
		while (flag) {
			exer.execute(new AqWorker(config, updaters));
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				// An interrupt only cuts the current pause short: it is logged, and the loop keeps
				// going while flag is true.
				logger.error("AQ监听器终端异常结束" + e.getMessage(), e);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 停止监听
	 */
	public void stop(){
		if(exer != null){
			flag = false;
			exer.shutdown();
			exer = null;
		}
	}

	/**
	 * 初始化损伤队列需要更新的数据项
	 */
	public void init() {
		logger.info("开始添加更新监听器");
		updaters = new UpdateCacheDispatcher();
		new StaticVehicleUpdater().addToListener(updaters);
		new StaticUserUpdater().addToListener(updaters);
		new StaticOrgUpdater().addToListener(updaters);
		new StaticTerminalUpdater().addToListener(updaters);
		new VehicleUserListUpdater().addToListener(updaters);
		new StaticDriverUpdater().addToListener(updaters);
		new OrgStaticsUpdater().addToListener(updaters);
		logger.info("添加监听器更新结束");
	}


	/**
	 * 程序入口，从classpath下寻找配置文件
	 */
	public static void main(String[] args) {
		VmsAqListener lis = new VmsAqListener();
		lis.start(lis.getConfig());
	}

	/**
	 * 读取配置文件
	 * 
	 * @return
	 */
	public AqQueueConfig getConfig() {
		AqQueueConfig config = new AqQueueConfig();
		Properties pro = new Properties();
		try {
			pro.load(ClassLoader.getSystemResourceAsStream(configFile));
		} catch (IOException e) {
			logger.error("error in load pro." + e.getMessage(), e);
			e.printStackTrace();
		}
		config.setName(pro.getProperty("aq_name"));
		config.setHost(pro.getProperty("aq_host"));
		// aq_port must be present and hold a decimal integer, otherwise Integer.parseInt throws
		// and no config is returned.
		config.setPort(Integer.parseInt(pro.getProperty("aq_port")));
		config.setUserName(pro.getProperty("aq_userName"));
		config.setUserPassword(pro.getProperty("aq_userPassword"));
		config.setQueueName(pro.getProperty("aq_queueName"));
		
		logger.info("已读取配置文件db.properties");
		return config;
	}
}
