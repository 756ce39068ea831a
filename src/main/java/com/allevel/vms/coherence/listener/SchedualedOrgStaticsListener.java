/*
 * Turns GPS record events into per-organisation counts of running, stopped and offline vehicles.
 * process converts each inserted or updated record into a VechileStatisticsInfo and offers it onto
 * a bounded queue. getVechileStatisticsInfo drains that queue, and updateVehicle keeps the latest
 * entry per vehicle id in a cache whose entries expire a set number of minutes after their last
 * write. On a fixed schedule, run recounts that cache into maps, keyed by organisation-code
 * prefix, and writes the counts to the org statistics cache. vehiclesLock guards the shared
 * vehicle cache, while maps is touched only by the scheduled task.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.VehicleGpsInfo;
import com.allevel.vms.coherence.listener.invoker.OrgBatchInvoker;
import com.allevel.vms.coherence.util.InitOrgStaticCache;
import com.allevel.vms.util.StartMgrUtil;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.HashMultiset;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * 车辆的状态信息监听。
 * 把车的状态信息分发到各个机构
 *
 */
public class SchedualedOrgStaticsListener extends BaseListener implements
		Runnable, Thread.UncaughtExceptionHandler {

	/**
	 * 行驶中
	 */
	public static final int RUN = 1;

	/**
	 * 停车
	 */
	public static final int STOP = 2;

	/**
	 * 离线
	 */
	public static final int OFFLINE = 3;

	/**
	 * Compared in process: this text gives RUN, STOP_STATUS gives STOP, and any other text, null
	 * included, gives OFFLINE.
	 */
	public static final String RUN_STATUS = "行驶中";

	public static final String STOP_STATUS = "停车";

	public static final String OFFLINE_STATUS = "离线";
	
	/**
	 * 最长队列
	 */
	public static final int MAX_QUEUE_LENGTH = 100000;

	/**
	 * Seconds between statistics runs; the first run starts 5 seconds after startListener.
	 */
	private int intval = 30;

	private static final Logger logger = Logger.getLogger(SchedualedOrgStaticsListener.class);

	/**
	 * 每辆车最新的状态信息，写入后超时即失效
	 */
	private Cache<Integer, VechileStatisticsInfo> vehicles;

	/**
	 * cache中统计使用的
	 */
	private HashMap<String, HashMultiset<Integer>> maps = new HashMap<String, HashMultiset<Integer>>();

	/**
	 * 统计加锁
	 */
	private ReentrantLock vehiclesLock = new ReentrantLock();

	private ScheduledExecutorService service;
	
	private ExecutorService singleService;

	/**
	 * gps在线状态的数据队列
	 */
	private final ArrayBlockingQueue<VechileStatisticsInfo> queue;

	/**
	 * 初始化的内容： <br>
	 * 
	 * <pre>
	 * 1. 定时统计线程池初始化 <br>
	 * 2. 车状态队列大小初始化 <br>
	 * 3. 缓存车信息的信息初始化	
	 * </pre>
	 *
	 */
	public SchedualedOrgStaticsListener() {
		super("vms_wy_cahce_gps_his", StartListener.ListenerEnum.GpsStatic);
		Properties config = StartMgrUtil
				.getProperties(StartListener.listenerConfig);
		// A missing key reaches Integer.parseInt as null, which throws, so the catch applies the
		// default of 30; the interval below behaves the same way.
		int tmp = 30;
		String timeout = config.getProperty("offline_timeout");
		String itvl = config.getProperty("statictis_itvl");
		if (timeout == null) {
			logger.warn("offline_timeout获取失败，默认为30");
		}
		try {
			tmp = Integer.parseInt(timeout);
		} catch (Exception e) {
			logger.warn("offline_timeout格式失败，默认为30." + e.getMessage(), e);
			tmp = 30;
		}
		// With offline_timeout 10, a vehicle that gets no updateVehicle call for 10 minutes leaves
		// the cache and so drops out of every count.
		vehicles = CacheBuilder.newBuilder()
				.expireAfterWrite(tmp, TimeUnit.MINUTES).build();
		if (itvl == null) {
			logger.warn("statictis_itvl获取失败，默认为30");
		}
		try {
			intval = Integer.parseInt(itvl);
		} catch (Exception e) {
			logger.warn("staintvaltictis_itvl格式失败，默认为30." + e.getMessage(), e);
			intval = 30;
		}
		this.service = Executors.newScheduledThreadPool(1);
		this.singleService = Executors.newSingleThreadExecutor();
		// process uses offer, so once 100000 records are waiting, new ones are logged and dropped
		// instead of blocking the caller.
		queue = new ArrayBlockingQueue<>(MAX_QUEUE_LENGTH);
		this.addFlag(INSERT);
		this.addFlag(UPDATE);
	}

	/**
	 * 更新车辆缓存的状态和机构码
	 */
	public void updateVehicle(VechileStatisticsInfo info) {
		// tryLock does not wait: while distribute holds the lock, this record is not stored and
		// the vehicle keeps its previous entry.
		if (vehiclesLock.tryLock()) {
			try {
				vehicles.put(info.getVechielId(), info);
			} finally {
				vehiclesLock.unlock();
			}
		}
	}

	/**
	 * 从输入队列中获得缓存的各车辆当前状态，
	 */
	public VechileStatisticsInfo getVechileStatisticsInfo() {
		VechileStatisticsInfo data = null;
		try {
			// Waits up to 30 seconds; an empty queue and an interruption both return null.
			data = queue.poll(30, TimeUnit.SECONDS);
			if(data == null){
				logger.info("队列已空，结束本次进程");
			}
		} catch (Exception e) {
			logger.error("队列数据获取失败。" + e.getMessage(), e);
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * 分析车辆信息并更新统计数据到{@link #maps}
	 */
	private void distribute() {
		HashMultiset<Integer> tmp = null;
		// Only the counts are cleared, so an organisation whose vehicles have all expired keeps
		// its key and is sent zeros; if the lock is not obtained, every set stays empty and
		// updateCache sends zeros for all.
		for (HashMultiset<Integer> set : maps.values()) {
			set.clear();
		}
		try {
			// Waits for an update's put, so the cleared sets are refilled rather than pushed empty.
			if (vehiclesLock.tryLock(1, TimeUnit.SECONDS)) {
				for (VechileStatisticsInfo value : vehicles.asMap().values()) {
					// Each vehicle is counted once under every prefix of its code, so a parent
					// organisation's totals include its sub-organisations.
					for (String ent : getOrgCodes(value.getOrgCode())) {
						tmp = maps.get(ent);
						if (tmp == null) {
							tmp = HashMultiset.create();
							maps.put(ent, tmp);
						}
						tmp.add(value.getStatus());
					}
				}
			} else{
				logger.error("按组织机构对车辆分类无法获得统计锁。");
			}
		} catch (Exception e) {
			logger.error("车辆分类错误" + e.getMessage(), e);
		} finally {
			// tryLock may have timed out or been interrupted, and unlocking a lock this thread
			// does not hold would throw.
			if (vehiclesLock.isHeldByCurrentThread()) {
				vehiclesLock.unlock();
			}
		}
	}

	/**
	 * 把获得的统计信息更新到缓存
	 */
	private void updateCache() {
		NamedCache cache = CacheFactory.getCache("vms_wy_cahce_orgstatic");
		HashMultiset<Integer> tmp = null;
		// For example, the multiset {1, 1, 3} under "0101" becomes an invoker with 2 running, 0
		// stopped and 1 offline, applied to key "0101"; each entry's failure is caught on its own.
		for (Map.Entry<String, HashMultiset<Integer>> ent : maps.entrySet()) {
			try {
				tmp = ent.getValue();
				if (tmp != null) {
					OrgBatchInvoker invoker = new OrgBatchInvoker(
							tmp.count(RUN), tmp.count(STOP), tmp.count(OFFLINE));
					cache.invoke(ent.getKey(), invoker);
				}
			} catch (Exception e) {
				logger.warn(e.getMessage() + ": " + ent.getValue(), e);
			}
		}
	}

	/**
	 * Drops two characters at a time, so "010203" gives {"010203", "0102", "01"}; a null, blank or
	 * odd-length code gives an empty set, and that vehicle is counted nowhere.
	 */
	private Set<String> getOrgCodes(String orgCode) {
		HashSet<String> orgCodes = new HashSet<String>();
		if (orgCode == null || "".equals(orgCode.trim()) || orgCode.length()%2 !=0) {
			return orgCodes;
		}
		for (int i = 0; i < orgCode.length(); i+=2) {
			orgCodes.add(orgCode.substring(0, (orgCode.length()-i)));
		}
		return orgCodes;
	}

	@Override
	public void run() {
		logger.info("车辆状态定时统计开始运行。");
		// A ScheduledExecutorService cancels later runs once a run throws, so exceptions are
		// caught here to keep the schedule alive.
		try {
			distribute();
			updateCache();
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * 线程未知异常
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		logger.error("车辆状态定时统计线程异常结束，3秒后自动重启。" + e.getMessage(), e);
		// Adds one extra run on the scheduler after 3 seconds; the fixed-rate schedule itself is
		// unchanged.
		try {
			Thread.sleep(3000);
			service.execute(this);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 启动监听
	 */
	@Override
	public void startListener() {

		// 1. 启动监听
		super.startListener();
		
		// 2. 初始化数据
		InitOrgStaticCache initData = new InitOrgStaticCache();
		initData.loadData();

		// 3. 统计线程
		service.scheduleAtFixedRate(this, 5, intval, TimeUnit.SECONDS);

		// 4. 处理线程
		singleService.execute(new UpdateVehicleStaticThread(this)); 
	}

	@Override
	protected void process(MapEvent evt) {
		// The new value must be a DGpsInfoHis; its getExt result supplies the vehicle id,
		// organisation code and status text.
		VehicleGpsInfo gps = ((DGpsInfoHis) evt.getNewValue()).getExt();
		VechileStatisticsInfo info = new VechileStatisticsInfo();
		info.setOrgCode(gps.getOrgCode());
		info.setVechielId(gps.getVehicleId());
		if (RUN_STATUS.equals(gps.getStatus())) {
			info.setStatus(RUN);
		} else if (STOP_STATUS.equals(gps.getStatus())) {
			info.setStatus(STOP);
		} else {
			info.setStatus(OFFLINE);
		}
		if (!queue.offer(info)) {
			logger.warn("队列数据已满，" + info);
		}
	}

	/**
	 * 用以存储车辆当前在线信息的容器 <br>
	 * 包括机构码和当前在线状态。
	 *
	 */
	public class VechileStatisticsInfo {
		/**
		 * Non-static inner class, so each instance is tied to the listener that created it;
		 * vechielId is the key in the vehicle cache.
		 */
		private Integer vechielId;
		private String orgCode;
		private int status;

		public String getOrgCode() {
			return orgCode;
		}

		public void setOrgCode(String orgCode) {
			this.orgCode = orgCode;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public Integer getVechielId() {
			return vechielId;
		}

		public void setVechielId(Integer vechielId) {
			this.vechielId = vechielId;
		}
	}
	
	public static void main(String[] args) {
		SchedualedOrgStaticsListener listener = new SchedualedOrgStaticsListener();
		listener.startListener();
	}
}
