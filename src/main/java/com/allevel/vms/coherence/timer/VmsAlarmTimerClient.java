/*
 * Command-line entry point for alarm storage. It reads seven settings from the arguments or from a
 * properties file and builds a VmsAlarmTimerStore. It then runs one synchronous catch-up store for
 * alarms older than a computed border. After that it schedules the task at a fixed rate through
 * VmsScheduleService. The static fields are set only by init(), so main must call init() before
 * building the task.
 */
package com.allevel.vms.coherence.timer;

import com.allevel.vms.util.StartMgrUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * 定时器
 */
public class VmsAlarmTimerClient {
	private static final Logger logger = Logger.getLogger(VmsAlarmTimerClient.class);
	private static final String configFile = "/config/listener.properties";
	
	private static int day;
	private static int hour ;
	private static int minute ;
	private static int second ;
	private static int byTime;
	private static long intvl;// 间隔
	private static long delay;
	
	public static void main(String[] args) throws ParseException {
		long begin = System.currentTimeMillis();
		init(args);
		VmsAlarmTimerStore task = new VmsAlarmTimerStore(day, hour, minute, second, byTime);
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		cal.set(Calendar.MILLISECOND, 0);
		// Calendar is lenient by default, so a day-of-month below 1 rolls back into earlier
		// months. With day = 1 the border is two days before today at hour:minute:second, one day
		// earlier than the border process() computes.
		cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH) - (day + 1)); // 减去 day + 1 天
		// Runs synchronously. delay was computed in init() before this call, so the time taken
		// since then is taken off it below.
		task.startLastDayUpdate(cal.getTime().getTime()); // 启动时先存储一次该时间之前的报警
		VmsScheduleService service = new VmsScheduleService(task);
		// The value is in seconds. For example, a delay of 3600 with a startup of 90000 ms gives a
		// first run after 3600 - 90 = 3510 seconds.
		service.startAtFixedRate(delay - (System.currentTimeMillis() - begin) / 1000, intvl, TimeUnit.SECONDS);
		
	}

	private static void init(String[] args) throws ParseException {
		// Arguments are used only when exactly seven are given, in this order: days, hour, minute,
		// second, byTime, interval, start time. Any other count falls back to the properties file.
		if(args == null || 7 != args.length){
			logger.info("从配置文件读取设置" + StartMgrUtil.WORK_DIR + configFile);
			Properties pro = new Properties();
			pro = StartMgrUtil.getProperties(StartMgrUtil.WORK_DIR + configFile);
			day = Integer.parseInt(pro.getProperty("alarm_before_days"));
			hour = Integer.parseInt(pro.getProperty("alarm_before_hours"));
			minute = Integer.parseInt(pro.getProperty("alarm_before_minute"));
			second = Integer.parseInt(pro.getProperty("alarm_before_second"));
			byTime = Integer.parseInt(pro.getProperty("alarm_byTime"));
			intvl = Integer.parseInt(pro.getProperty("alarm_intvl"));
			delay = getStartDelay(pro.getProperty("alarm_delay"));
		}else{
			day = Integer.parseInt(args[0]);
			hour = Integer.parseInt(args[1]);
			minute = Integer.parseInt(args[2]);
			second = Integer.parseInt(args[3]);
			byTime = Integer.parseInt(args[4]);
			intvl = Integer.parseInt(args[5]);
			delay = getStartDelay(args[6]);
		}
		logger.info(String.format("before %d days at %d:%d:%d, delay %d second run every %d, by time:%d", day, hour, minute, second, delay, intvl, byTime));
	}
	/**
	 * Parses start as "HH:mm:ss" on today's date and returns the whole seconds until then. If that
	 * time has already passed, it adds a day. For example, at 23:00:00 with start "01:30:00" the
	 * difference is -77400, and -77400 + 86400 gives 9000.
	 */
	private static long getStartDelay(String start) throws ParseException{
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date startTime = sdf.parse(dayFormat.format(new Date()) + " "
                + start);
        long delay = (startTime.getTime() - System.currentTimeMillis()) / 1000;
        delay = delay < 0 ? delay + 24 * 3600 : delay;
        logger.info("task will start in " + delay + " seconds");
		return delay;
	}
}
