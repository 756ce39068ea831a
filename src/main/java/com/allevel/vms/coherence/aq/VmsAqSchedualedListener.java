/*
 * Works like VmsAqListener but uses a SchedualedUpdateCacheDispatcher. start calls init, then
 * submits an AqWorker carrying the config and this dispatcher to a single-thread executor every
 * 3000 ms until stop clears the volatile flag. init starts the dispatcher's synchronizing before
 * registering eight scheduled updaters with it. getConfig reads one more setting than the other
 * listener, jdbcurl. start never returns on its own, so stop must be called from another thread.
 */
package com.allevel.vms.coherence.aq;

import com.allevel.vms.coherence.aq.model.AqQueueConfig;
import com.allevel.vms.coherence.aq.updater.SchedualOrgStatisticsUpdater;
import com.allevel.vms.coherence.aq.updater.SchedualOrgUpdater;
import com.allevel.vms.coherence.aq.updater.SchedualUpdaterDriver;
import com.allevel.vms.coherence.aq.updater.SchedualUpdaterOrgVehicleList;
import com.allevel.vms.coherence.aq.updater.SchedualUpdaterSysconfig;
import com.allevel.vms.coherence.aq.updater.SchedualUpdaterUser;
import com.allevel.vms.coherence.aq.updater.SchedualUpdaterVehicle;
import com.allevel.vms.coherence.aq.updater.SchedualVehicle2UserList;

import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * AQ 监听器<br>
 * 负责监听数据库队列中的消息
 */
public class VmsAqSchedualedListener {
	/**
	 * The logger is keyed to VmsAqListener, so messages from this class are filed under that
	 * class's category.
	 */
	private static final Logger logger = Logger.getLogger(VmsAqListener.class);
	private static final String configFile = "db.properties";
	private ExecutorService exer = null;
	private volatile boolean flag = true;
	private SchedualedUpdateCacheDispatcher dispatcher;

	/**
	 * 根据配置开始监听
	 */
	public void start(AqQueueConfig config) {
		logger.info("listener started");

		init();
		exer = Executors.newSingleThreadExecutor(new AqExecutorFactory());
		flag = true;
		while (flag) {
			// Each pass hands the same dispatcher to a fresh worker. A worker still running on the
			// only thread delays the next one in the executor's queue.
			exer.execute(new AqWorker(config, dispatcher));
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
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
			// Clearing the flag ends the loop in start at its next check, after the current pause.
			// shutdown lets workers already queued finish but accepts no new ones.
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
		dispatcher = new SchedualedUpdateCacheDispatcher();
		// Synchronizing is started here, before any updater registers with the dispatcher.
		dispatcher.startSynchronize();
		new SchedualUpdaterUser().registerToListener(dispatcher);
		new SchedualUpdaterVehicle().registerToListener(dispatcher);
		new SchedualUpdaterDriver().registerToListener(dispatcher);
		new SchedualUpdaterSysconfig().registerToListener(dispatcher);
		new SchedualOrgStatisticsUpdater().registerToListener(dispatcher);
		new SchedualOrgUpdater().registerToListener(dispatcher);
		new SchedualVehicle2UserList().registerToListener(dispatcher);
		new SchedualUpdaterOrgVehicleList().registerToListener(dispatcher);
		logger.info("添加监听器更新结束");
	}


	/**
	 * 程序入口，从classpath下寻找配置文件
	 */
	public static void main(String[] args) {
		VmsAqSchedualedListener lis = new VmsAqSchedualedListener();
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
		config.setPort(Integer.parseInt(pro.getProperty("aq_port")));
		config.setUserName(pro.getProperty("aq_userName"));
		config.setUserPassword(pro.getProperty("aq_userPassword"));
		config.setQueueName(pro.getProperty("aq_queueName"));
		// Unlike VmsAqListener.getConfig, this also reads jdbcurl. A missing key passes null to
		// setJdbcUrl, while a missing or non-numeric aq_port makes parseInt throw.
		config.setJdbcUrl(pro.getProperty("jdbcurl"));
		logger.info("已读取配置文件db.properties");
		return config;
	}
}
