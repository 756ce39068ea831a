/*
 * Moves alarm and warning entries from a Coherence cache into database tables. Entries are
 * selected by a filter, counted, and then read back in batches of MAX_LENGTH. An entry whose alarm
 * value is -1 goes to b_warn_info; any other entry goes to B_ALARM_INFO. An entry is removed from
 * the cache only after its insert succeeds. process() builds its filter from byTime, while
 * startLastDayUpdate uses a time border passed by the caller.
 */
package com.allevel.vms.coherence.timer;

import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.Filter;
import com.tangosol.util.aggregator.Count;
import com.tangosol.util.filter.EqualsFilter;
import com.tangosol.util.filter.LessFilter;
import com.tangosol.util.filter.LimitFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 定时警报/预警存储
 * <p>服务名称: 警报存储
 * <p>服务描述: 警报存储 <p> 该服务为定时扫描cache中警报数据并执行对应的数据库入库操作。
 * 根据传入设置的天数、小时、分钟、秒钟来确定需要存储的报警范围。
 */
public class VmsAlarmTimerStore extends IVmsTimerTask {
	private static final Logger logger = Logger
			.getLogger(VmsAlarmTimerStore.class);
	/**
	 * Page size for each limited cache read, and also the step of the pass counter.
	 */
	private static final int MAX_LENGTH = 2000;
	public static String ALARM_SQL;

	public static String WARN_SQL;

	private DBUtil util = DBUtil.getConnection();

	/** 预警标识-1 */
	private static final int WARN_FLAG = -1;

	private final int DAY_BEFORE;

	private final int TASK_HOUR;

	private final int TASK_MINUTE;
	
	private final int TASK_SECOND;
	
	private final int byTime;

	/**
	 * Looked up when the task is constructed, so the cache service must be reachable at that
	 * point.
	 */
	private NamedCache cache = CacheFactory
			.getCache(CoherenceConstant.ALARM_CACHE);

	static {
		StringBuilder sb = new StringBuilder();
		sb.append(" insert into B_ALARM_INFO (");
		sb.append(" VEHICLE_ID, PLATE, ALARM_INFO_NO, ALARM_TYPE,  ALARM_LEVEL, ");
		sb.append(" ALARM_PROPERTY, ADDRESS, RECODE_TIME,  ALARM_TIME,  ALARM_DESCRIPTION, ");
		sb.append(" LON, LAT, ALT,SPEED, ORG_CODE, ");
		sb.append(" HIGH_LEVEL_IS, MAIN_DIRVER_ID ");
		sb.append(" ) values ( ");
		sb.append(" ? , ?, ?, ?, ?, ");
		sb.append(" ? , ?, ?, ?, ?, ");
		sb.append(" ? , ?, ?, ?, ?, ");
		sb.append(" ?,");
		// The seventeenth placeholder takes the vehicle id again; the subselect uses it to fill
		// MAIN_DIRVER_ID.
		sb.append(" (select v.P_DRIVER_ID from v_vehicleinfo v where v.vehicle_id = ?)");
		sb.append(" )");
		ALARM_SQL = sb.toString();
		/** 插入警报预警信息---B_WARN_INFO */
		sb.delete(0, sb.length());
		sb.append(" insert into b_warn_info ( ");
		sb.append(" VEHICLE_ID,PLATE, WARN_INFO_NO, WARN_TYPE,");
		sb.append("WARN_PROPERTY, ADDRESS, RECODE_TIME,  WARN_TIME,  WARN_DESCRIPTION,");// 9
		sb.append("LON, LAT,ALT,SPEED, ORG_CODE, ");// 14
		sb.append(" MAIN_DRIVER_ID ");
		sb.append(" ) values ( ");
		sb.append(" ?,?,?,?,");
		sb.append(" ?,?,?,?,?, ");
		sb.append(" ?,?,?,?,?, ");
		// This statement has fifteen placeholders. The last one is the vehicle id for the driver
		// subselect.
		sb.append("(select v.P_DRIVER_ID from v_vehicleinfo v where v.vehicle_id = ?) )");
		WARN_SQL = sb.toString();
	}

	/**
	 * 警报存储
	 * 
	 * @param dayBefore
	 *            多少天之前存储
	 * @param hour
	 *            时
	 * @param min
	 *            分
	 * @param sec
	 *            秒
	 * @param byTime
	 *            过滤方式：1按时间，0按条件
	 */
	public VmsAlarmTimerStore(int dayBefore, int hour, int min, int sec, int byTime) {
		super(true);
		this.DAY_BEFORE = dayBefore;
		this.TASK_HOUR = hour;
		this.TASK_MINUTE = min;
		this.TASK_SECOND = sec;
		this.byTime = byTime;
	}

	@Override
	public void uncaughtableHandler(Thread t, Exception e) {
		logger.error(e.getMessage(),e);
	}

	@Override
	public void process() {
		logger.info("报警存储开始..[" + new Date() + "]");
		// 执行存储任务
		// 执行警报信息的存储
		// 每次警报数与每次存储的记录可能不匹配
		Filter filter = null;
		if(1 == byTime){
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, TASK_HOUR);
			cal.set(Calendar.MINUTE, TASK_MINUTE);
			cal.set(Calendar.SECOND, TASK_SECOND);
			cal.set(Calendar.MILLISECOND, 0);
			// For example, DAY_BEFORE = 2 with 03:00:00 gives a border two days before the current
			// day at 03:00:00. Entries whose start time is earlier than that are selected.
			cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH) - DAY_BEFORE); // 减去 DAY_BEFORE 天
			long border = cal.getTime().getTime();
			logger.info("即将存储 "+cal.getTime()+"之前的报警");
			// 追加过滤时间
			filter = new LessFilter("getStartTime.getTime", border);
		}else if(0 == byTime){ // 按条件过滤
			filter = new EqualsFilter("getIsMax", 1);
		}else{
			// Since the constructor passed true, run() sends this exception to uncaughtableHandler
			// and later scheduled runs go on.
			throw new IllegalStateException("暂未实现其它方式过滤报警:" + byTime);
		}

		// The number of passes is fixed by this count. Entries added to the cache after the count
		// are picked up only by a later run.
		int total = (Integer) cache.aggregate(filter, new Count());
		int alarmTotal = 0;
		int warnTotal = 0;
		// Each read returns the first page of up to MAX_LENGTH matches.
		LimitFilter limit = new LimitFilter(filter, MAX_LENGTH);
		long start = System.currentTimeMillis();
		// For example, a total of 4500 gives passes at i = 0, 2000 and 4000, so three reads.
		for (int i = 0; i < total; i += MAX_LENGTH) {
			// The same limited query runs on every pass. It returns new entries because the
			// previous pass removed what it stored; entries that failed are read again.
			Set<Map.Entry<String, DMapVehicle2AlarmInfo>> alarms = cache
					.entrySet(limit);
			// 警报信息转换并存库
			DMapVehicle2AlarmInfo alarm = null;
			for (Map.Entry<String, DMapVehicle2AlarmInfo> ent : alarms) {
				alarm = ent.getValue();
				// 执行预警信息存库
				if (WARN_FLAG == alarm.getAlarm()) {
					if (util.updateDB(WARN_SQL, updateWarn(alarm))) {
						warnTotal++;
					} else {
						logger.warn("插入预警信息异常:" + alarm);
						continue;
					}
				} else {
					if (util.updateDB(ALARM_SQL, updateAlarm(alarm))) {
						alarmTotal++;
					} else {
						logger.warn("插入报警信息异常:" + alarm);
						continue;
					}
				}
				// Only a stored entry is removed. A failed one is logged and stays in the cache for
				// a later run.
				cache.remove(ent.getKey());
			}
		}
		long end = System.currentTimeMillis();
		logger.info("报警信息入库消耗时间为" + (end-start)+"ms");
		String msg = String.format("报警详细信息为:应该入库的报警数据为%d条\n实际存库信息为：报警信息%d条，预警信息%d条", total, alarmTotal, warnTotal);
		logger.info(msg);
	}

	/**
	 * 警报实体转预警SQL参数
	 * 
	 * @param warn
	 * @return Object[]
	 */
	public Object[] updateWarn(DMapVehicle2AlarmInfo warn) {
		// The order must match the WARN_SQL columns. The alarm value fills WARN_PROPERTY, and the
		// vehicle id is added twice, the second time for the subselect.
		List<Object> params = new ArrayList<Object>();
		params.add(warn.getVehicleId());
		params.add(warn.getPlate());
		params.add(warn.getAlarmId());
		params.add(warn.getAlarmType());
		params.add(warn.getAlarm());
		params.add(warn.getAddress());
		params.add(warn.getStartTime());
		params.add(warn.getGpstime());
		params.add(warn.getDescription());
		params.add(warn.getLongitude());
		params.add(warn.getLatitude());
		params.add(warn.getAltitude());
		params.add(warn.getSpeed());
		params.add(warn.getOrgCode());
		params.add(warn.getVehicleId());
		return params.toArray(new Object[0]);
	}

	/**
	 * 警报实体转SQL参数
	 * 
	 * @param alarm
	 * @return alarm 信息
	 */
	public Object[] updateAlarm(DMapVehicle2AlarmInfo alarm) {
		// Builds seventeen values in ALARM_SQL column order. getIsMax fills HIGH_LEVEL_IS, and the
		// vehicle id closes the list for the driver subselect.
		List<Object> params = new ArrayList<Object>();
		params.add(alarm.getVehicleId());
		params.add(alarm.getPlate());
		params.add(alarm.getAlarmId());
		params.add(alarm.getAlarmType());
		params.add(alarm.getAlarmLevel());
		params.add(alarm.getAlarm());
		params.add(alarm.getAddress());
		params.add(alarm.getStartTime());
		params.add(alarm.getGpstime());
		params.add(alarm.getDescription());
		params.add(alarm.getLongitude());
		params.add(alarm.getLatitude());
		params.add(alarm.getAltitude());
		params.add(alarm.getSpeed());
		params.add(alarm.getOrgCode());
		params.add(alarm.getIsMax());
		params.add(alarm.getVehicleId());
		return params.toArray(new Object[0]);
	}
	
/**
 * Does the same batch store as process(), with the border given in epoch milliseconds. The client
 * calls it directly rather than through run(), so any exception here propagates to the caller.
 */
public void startLastDayUpdate(long yesterday) {
	logger.info("报警存储开始..[" + new Date() + "]");
	Filter filter = null;
	Date yes = new Date(yesterday);
	logger.info("即将存储 "+yes+"之前的报警");
	filter = new LessFilter("getStartTime.getTime", yesterday);
	int total = (Integer) cache.aggregate(filter, new Count());
	int alarmTotal = 0;
	int warnTotal = 0;
	LimitFilter limit = new LimitFilter(filter, MAX_LENGTH);
	long start = System.currentTimeMillis();
	for (int i = 0; i < total; i += MAX_LENGTH) {
		Set<Map.Entry<String, DMapVehicle2AlarmInfo>> alarms = cache
				.entrySet(limit);
		// 警报信息转换并存库
		DMapVehicle2AlarmInfo alarm = null;
		for (Map.Entry<String, DMapVehicle2AlarmInfo> ent : alarms) {
			alarm = ent.getValue();
			// 执行预警信息存库
			if (WARN_FLAG == alarm.getAlarm()) {
				if (util.updateDB(WARN_SQL, updateWarn(alarm))) {
					warnTotal++;
				} else {
					logger.warn("插入预警信息异常:" + alarm);
					continue;
				}
			} else {
				if (util.updateDB(ALARM_SQL, updateAlarm(alarm))) {
					alarmTotal++;
				} else {
					logger.warn("插入报警信息异常:" + alarm);
					continue;
				}
			}
			cache.remove(ent.getKey());
		}
	}
	long end = System.currentTimeMillis();
	logger.info("报警信息入库消耗时间为" + (end-start)+"ms");
	String msg = String.format("报警详细信息为:应该入库的报警数据为%d条\n实际存库信息为：报警信息%d条，预警信息%d条", total, alarmTotal, warnTotal);
	logger.info(msg);
}
}
