/*
 * Mirrors alarm cache events into per-org page entries of a second cache. process() applies
 * deletes at once, through an AlarmToPageUpdater with a null JSON for each org the alarm maps to.
 * Inserts and updates are put in a bounded queue instead. run() drains that queue in batches: it
 * looks up vehicle types in one getAll, wraps each alarm as an ExtendedAlarm, and writes its JSON
 * to every org. startListener() registers the cache listener, then starts a thread that keeps
 * resubmitting run() to a single-thread pool.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.AlarmFlowCache;
import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.coherence.entity.ExtendedAlarm;
import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.coherence.listener.StartListener.ListenerEnum;
import com.allevel.vms.coherence.listener.invoker.AlarmToPageUpdater;
import com.allevel.vms.coherence.util.AlarmFlowUtil;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.util.ExtendedAlarmJson;
import com.allevel.vms.util.StartMgrUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class AlarmToPage extends BaseListener implements Runnable {
	private static final Logger logger = Logger.getLogger(AlarmToPage.class);
	/**
	 * Static, so every instance shares it; the constructor overwrites it with the required
	 * alarm_page_count property, and Integer.parseInt throws NumberFormatException if that
	 * property is missing.
	 */
	private static int max_alarm = 500;
	private static final String orgSplite = ",";
	private NamedCache pageAlarmCache;
	private AlarmFlowUtil alarmFlowUtil;
	/**
	 * Holds inserted and updated alarms between process() and run(); offer() does not block when
	 * the 20000 slots are full, and the event is then not queued.
	 */
	private ArrayBlockingQueue<DMapVehicle2AlarmInfo> queue;
	private ExtendedAlarmJson jsonTools;
	private NamedCache vehicleCache;
	private ExecutorService pool;
	/**
	 * Set by startListener() so the batch thread starts only once; submitLoop() keeps looping
	 * while it is true.
	 */
	private boolean flag = false;

	public AlarmToPage() {
		super(CoherenceConstant.ALARM_CACHE, ListenerEnum.AlarmToPage);
		addFlag(ALL);
		// Page cache keyed by org code; each entry is edited in place by AlarmToPageUpdater under
		// the limit max_alarm.
		pageAlarmCache = CacheFactory.getCache("vms_wy_cahce_alarmToPage");
		vehicleCache = CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE);
		Properties config = StartMgrUtil.getProperties(StartListener.listenerConfig);
		max_alarm = Integer.parseInt(config.getProperty("alarm_page_count"));
		alarmFlowUtil = new AlarmFlowUtil();
		queue = new ArrayBlockingQueue<DMapVehicle2AlarmInfo>(20000);
		pool = Executors.newSingleThreadExecutor();
		try {
			// If construction throws, the stack trace is printed and jsonTools stays null.
			jsonTools = new ExtendedAlarmJson();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true for every value, so the checks that call it in process() let all events
	 * through.
	 */
	private boolean balanced(DMapVehicle2AlarmInfo value) {
		return true;
	}

	@Override
	protected void process(MapEvent evt) {
		Object value;
		// A deleted entry has only an old value, so deletes read getOldValue() while inserts and
		// updates read getNewValue(); any value that is not a DMapVehicle2AlarmInfo is logged and
		// dropped.
		if (MapEvent.ENTRY_DELETED == evt.getId()) {
			// 删除事件 (3)
			value = evt.getOldValue();
			if (value instanceof DMapVehicle2AlarmInfo && !balanced((DMapVehicle2AlarmInfo) value)) {
				return;
			}

			if (value == null || !(value instanceof DMapVehicle2AlarmInfo)) {
				logger.warn("非法数据插入:" + value);
				return;
			}
			removeAlarm((DMapVehicle2AlarmInfo) value);
		} else {
			// 插入或更新事件，放入队列批量处理
			value = evt.getNewValue();
			if (value instanceof DMapVehicle2AlarmInfo && !balanced((DMapVehicle2AlarmInfo) value)) {
				return;
			}

			if (value == null || !(value instanceof DMapVehicle2AlarmInfo)) {
				logger.warn("非法数据插入:" + value);
				return;
			}
			queue.offer((DMapVehicle2AlarmInfo) value);
		}

	}

	private void removeAlarm(DMapVehicle2AlarmInfo alarmInfo) {
		// An alarm value of -1 leaves every page untouched.
		if (alarmInfo.getAlarm() == -1) {
			// 不做处理
			return;
		}

		// 得到机构
		Set<String> orgCodes = getOrgCodes(alarmInfo);
		// One updater carries the alarm id, a null JSON and the page limit; invokeAll applies it
		// to each org key in the set.
		AlarmToPageUpdater updater = new AlarmToPageUpdater(alarmInfo.getAlarmId(), null, max_alarm);
		pageAlarmCache.invokeAll(orgCodes, updater);
	}

	private void insertNewAlarm(ExtendedAlarm alarmInfo) {
		if (alarmInfo.getAlarm() == -1) {
			// 不做处理
			return;
		}
		// 得到车辆所在机构
		Set<String> orgCodes = getOrgCodes(alarmInfo);
		String json = getJson(alarmInfo);
		// 执行Cache更新
		AlarmToPageUpdater updater = new AlarmToPageUpdater(alarmInfo.getAlarmId(), json, max_alarm);
		for (String orgCode : orgCodes) {
			pageAlarmCache.invoke(orgCode, updater);
		}

	}

	private String getJson(ExtendedAlarm alarmInfo) {
		return jsonTools.toJson(alarmInfo);
	}

	/**
	 * The orgs of the flow entry for the alarm level and the alarm's own org, the pages that
	 * insertNewAlarm wrote. An out-of-range level is logged.
	 */
	private Set<String> getOrgCodes(DMapVehicle2AlarmInfo alarmInfo) {
		HashSet<String> orgCodes = new HashSet<String>();
		AlarmFlowCache alarmFlowCache = alarmFlowUtil.findFlowByVehicle(alarmInfo.getVehicleId());
		if (alarmFlowCache != null) {
			String[] orgs = alarmFlowCache.getDetails();
			// Levels are 1-based: the level must lie in 1..orgs.length, and level n reads
			// details[n-1], so level 0 or a level above the array length goes to the error log.
			if (orgs != null && orgs.length >= alarmInfo.getAlarmLevel() && alarmInfo.getAlarmLevel() > 0) {
				String[] codes = orgs[alarmInfo.getAlarmLevel() - 1].split(orgSplite);
				for (String code : codes) {
					orgCodes.add(code);
				}
			} else {
				logger.error("报警等级错误" + alarmInfo);
			}
		}
		orgCodes.add(alarmInfo.getOrgCode());
		return orgCodes;
	}

	/**
	 * The alarm's own org code is added after the flow orgs. Details ["A", "B,C"] at level 2 give
	 * {B, C, own org}. An invalid level returns the empty set before that.
	 */
	private Set<String> getOrgCodes(ExtendedAlarm alarmInfo) {
		HashSet<String> orgCodes = new HashSet<String>();
		AlarmFlowCache alarmFlowCache = alarmFlowUtil.findFlowByVehicle(alarmInfo.getVehicleId());
		if (alarmFlowCache != null) {
			String[] orgs = alarmFlowCache.getDetails();
			if (orgs != null && orgs.length >= alarmInfo.getAlarmLevel() && alarmInfo.getAlarmLevel() > 0) {
				String[] codes = orgs[alarmInfo.getAlarmLevel() - 1].split(orgSplite);
				for (String code : codes) {
					orgCodes.add(code);
				}
			} else {
				logger.error("报警等级错误" + alarmInfo);
				return orgCodes;
			}
		}
		orgCodes.add(alarmInfo.getOrgCode());
		return orgCodes;
	}

	@Override
	public void run() {
		DMapVehicle2AlarmInfo tmpAlarm = null;
		Set<Integer> vids = new HashSet<Integer>();
		List<DMapVehicle2AlarmInfo> alarms = new ArrayList<DMapVehicle2AlarmInfo>();
		try {
			// poll() waits up to one second; the loop ends at the first poll that gets nothing, so
			// run() returns once the queue has been idle for a second.
			tmpAlarm = queue.poll(1, TimeUnit.SECONDS);
			while (tmpAlarm != null) {
				vids.add(tmpAlarm.getVehicleId());
				alarms.add(tmpAlarm);
				// Full batches are flushed here. With 2500 alarms queued, two batches of 1000 are
				// written inside the loop and the last 500 in the finally block.
				if (alarms.size() >= 1000) {
					Map<Integer, SVehicleInfo> vehicles = vehicleCache.getAll(vids);
					ExtendedAlarm ealarm = null;
					SVehicleInfo vehicle = null;
					for (DMapVehicle2AlarmInfo alr : alarms) {
						ealarm = new ExtendedAlarm(alr);
						vehicle = vehicles.get(alr.getVehicleId());
						// The vehicle type is the cached typeId as a string, or null if the
						// vehicle id is not in the vehicle cache.
						ealarm.setVehicletype(vehicle == null ? null : String.valueOf(vehicle.getTypeId()));
						insertNewAlarm(ealarm);
					}
					vids.clear();
					alarms.clear();
				}
				tmpAlarm = queue.poll(1, TimeUnit.SECONDS);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			// Writes whatever the lists still hold, the partial batch below 1000, also after an
			// exception has been logged.
			Map<Integer, SVehicleInfo> vehicles = vehicleCache.getAll(vids);
			ExtendedAlarm ealarm = null;
			SVehicleInfo vehicle = null;
			for (DMapVehicle2AlarmInfo alr : alarms) {
				ealarm = new ExtendedAlarm(alr);
				vehicle = vehicles.get(alr.getVehicleId());
				ealarm.setVehicletype(vehicle == null ? null : String.valueOf(vehicle.getTypeId()));
				insertNewAlarm(ealarm);
			}
			vids.clear();
			alarms.clear();
		}
	}

	public void startListener() {
		// The superclass starts the executor and registers the listener first, so events can fill
		// the queue before the batch thread starts.
		super.startListener();
		// The batch loop runs on a thread of its own, started once, so the caller goes on.
		if (!flag) {
			flag = true;
			new Thread(this::submitLoop, "AlarmToPage").start();
		}
	}

	private void submitLoop() {
		while (flag) {
			try {
				// Waiting on future.get() means at most one run() is active at a time; run() is
				// submitted again as soon as it returns, and exceptions are logged without ending
				// the loop.
				Future<?> future = pool.submit(this);
				future.get();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	public static void main(String[] args) {
		AlarmToPage listener = new AlarmToPage();
		listener.startListener();
	}
}
