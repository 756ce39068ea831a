/*
 * Starts the configured listeners in one process and controls them through a signal. main
 * registers this object for the kill signal, then takes an exclusive lock on a file in the tmp
 * directory so that a second instance fails. It then starts each listener whose code appears in
 * the comma-separated listener property and writes the process id. On each later signal, handle
 * reads infoFile, which must hold exactly one entry: an operation name as key and listener codes
 * as value. Code 10 goes to an OrgStatisticsListener and other codes go to operation, both acting
 * on the listeners map that start filled.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.util.StartMgrUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * <pre>
 * 该类用来启动其余的监听器，
 * 并且可进行有效的监听器操作.
 * </pre>
 * 
 */
public class StartListener implements SignalHandler {

	// logger
	private static final Logger logger = Logger.getLogger(StartListener.class);

	// tmp目录
	private static final String tmpDir = StartMgrUtil.getWorkdir() + "/tmp";

	// tmp目录下的文件锁
	private static final String fileLocker = StartMgrUtil.getWorkdir() + "/tmp/listener.lock";

	// tmp下的数据文件
	public static final String infoFile = StartMgrUtil.getWorkdir() + "/tmp/info.tmp";

	// pid文件
	public static final String pidFile = StartMgrUtil.getWorkdir() + "/tmp/listener.pid";

	// 监听配置文件
	public static final String listenerConfig = StartMgrUtil.getWorkdir() + "/config/listener.properties";

	/**
	 * Stays open for the life of the process, since the lock in fl is valid only while this
	 * channel is open; only stopall releases both.
	 */
	private RandomAccessFile raf = null;

	private FileLock fl = null;
	
	/**
	 * Reused across signals, so a stop acts on the instance an earlier start started.
	 */
	private OrgStatisticsListener orgStatisticsListener = null;

	// 启动的所有监听器的容器
	private HashMap<ListenerEnum, BaseListener> listeners;

	/**
	 * 监听器启动
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		StartListener start = new StartListener();
		Signal.handle(StartMgrUtil.getKillSignal(), start);

		String name = ManagementFactory.getRuntimeMXBean().getName();

		try {
			start.lockFile();
			start.start();
			// On common JVMs the runtime name has the form "pid@host", so "12345@host" writes
			// "12345".
			StartMgrUtil.writeInfoFile(pidFile, name.split("@")[0]);
		} catch (Exception e) {
			logger.error("启动失败" + e.getMessage(), e);
			// Any failure, including another instance holding the lock, ends the process with
			// status 1 before the pid file is written.
			System.exit(1);
		}
	}

	/**
	 * 锁定文件，不允许多次启动程序
	 */
	private void lockFile() {
		File tmp = new File(tmpDir);
		File locker = new File(fileLocker);

		if (!tmp.exists()) {
			tmp.mkdirs();
		}

		if (!locker.exists()) {
			try {
				locker.createNewFile();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				e.printStackTrace();
				throw new IllegalStateException("新建文件锁出错" + fileLocker);
			}
		}

		try {
			raf = new RandomAccessFile(fileLocker, "rw");
			FileChannel fc = raf.getChannel();
			// tryLock returns null when another process holds the lock; a lock already held in
			// this JVM throws OverlappingFileLockException, which reaches main.
			fl = fc.tryLock();

			if (fl == null || !fl.isValid()) {
				throw new IllegalStateException("无法获得文件锁" + fileLocker);
			}
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			throw new IllegalStateException("文件找不到" + fileLocker);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			throw new IllegalStateException("无法获得文件锁" + fileLocker);
		}
	}

	public void start() {
		Properties pro = StartMgrUtil.getProperties(listenerConfig);
		String lisCode = pro.getProperty("listener");
		// Codes are not trimmed, so "1, 2" throws NumberFormatException and aborts startup; a code
		// outside 1 to 16 becomes UNKONWN.
		String[] codes = lisCode.split(",");
		listeners = new HashMap<StartListener.ListenerEnum, BaseListener>();
		for (String code : codes) {
			ListenerEnum lis = ListenerEnum.getListenerEnum(Integer
					.parseInt(code));
			BaseListener listener = BaseListenerFactory.getListener(lis);

			if (listener != null) {
				listeners.put(lis, listener);
				listener.startListener();
			} else {
				logger.error("无法获得合法的监听器" + lis);
			}
		}
	}

	@Override
	public void handle(Signal signal) {
		// For example, an infoFile holding "stop=1,3" stops listeners 1 and 3; a file with zero or
		// several entries is only logged.
		Properties map = StartMgrUtil.getProperties(infoFile);
		if (map.size() == 1) {
			String opr = map.keySet().iterator().next().toString();
			ListenerOpration lisOpr = ListenerOpration.getListenerOpration(opr);

			// Stops every listener and releases the single-instance lock, but does not end the
			// JVM.
			if (ListenerOpration.STOPALL.equals(lisOpr)) {
				for (BaseListener listener : listeners.values()) {
					listener.stopListner();
				}
				try {
					fl.release();
				} catch (IOException e) {
					e.printStackTrace();
					logger.error("文件锁释放失败" + e.getMessage(), e);
				} finally {
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
						logger.error("文件关闭失败" + e.getMessage(), e);
					}
				}
				return;
			}

			String des = map.values().iterator().next().toString();
			String[] listenerArray = des.split(",");
			for (String lis : listenerArray) {
				ListenerEnum lEnum = ListenerEnum.getListenerEnum(Integer
						.parseInt(lis));
				// For code 10 only start and stop have an effect, and they act on the statistics
				// wrapper rather than on the GPS listener itself.
				if (ListenerEnum.GpsLis.equals(lEnum)) {
					// Made on first use, around the code-10 listener that start() started.
					if (orgStatisticsListener == null) {
						orgStatisticsListener = new OrgStatisticsListener((GpsListener) listeners.get(lEnum));
					}
					if(ListenerOpration.START.equals(lisOpr)){
						orgStatisticsListener.start();
					} else if(ListenerOpration.STOP.equals(lisOpr)){
						orgStatisticsListener.stop();
					}
				}else{
					operation(lisOpr, lEnum);
				}
			}
		} else {
			logger.warn("非法的指令(" + infoFile + ")");
		}
	}

	private void operation(ListenerOpration opr, ListenerEnum name) {
		BaseListener exe = listeners.get(name);
		// Codes that start never started, or that were removed, are only logged.
		if (exe == null) {
			logger.warn("不存在" + name);
			return;
		}
		switch (opr) {
		case STOP:
			exe.stopListner();
			break;
		case START:
			exe.startListener();
			break;
		case REMOVE:
			// Uses the String overload stopListener, then forgets the listener, so later commands
			// for that code are only logged.
			exe.stopListener("正在移除" + name);
			listeners.remove(name);
			break;
		case RESTART:
			// Accepted but does nothing.
			break;
		default:
			logger.warn("无法识别的标志");
			break;
		}
	}

	/**
	 * 把组织机构码拆分成二位列表
	 * 
	 * @param orgCodes
	 *            组织机构码
	 * @return list组织机构码
	 */
	public static List<String> getOrgCodes(String orgCodes) {
		// Returns prefixes from shortest to longest: "010203" gives ["01", "0102", "010203"];
		// null, odd-length or shorter input gives an empty list.
		ArrayList<String> orgs = new ArrayList<String>();
		if (orgCodes == null || orgCodes.length() % 2 != 0
				|| orgCodes.length() < 2) {
			logger.warn("组织机构信息不符合要求: " + orgCodes);
			return orgs;
		}
		for (int i = 2; i <= orgCodes.length(); i += 2) {
			orgs.add(orgCodes.substring(0, i));
		}
		return orgs;
	}

	/**
	 * 监听器代码 <br>
	 * 每个监听器必须在这里注册才可以正常处理 <br>
	 * 
	 */
	public enum ListenerEnum {
		UNKONWN("无法识别的监听器", -1), 
		DriverIDLis("驾驶员身份识别", 1), 
		DriveWarnLis("危险驾驶", 2), 
		GpsHisLis("GPS历史五点", 3),
		AutoRespone("809自动指令执行", 4),
		Inst808Response("808指令执行反馈", 5), 
		Inst809Req("809上级指示", 6), 
		Inst809Res("809指令反馈", 7), 
		Report809("809自动上报", 8), 
		OnOff("上下线监听器", 9), 
		GpsLis("GPS实时监听", 10),
		OilLis("油量报警监听器", 11), 
		AlarmToPage("报警信息转JSON监听器", 12),
		GpsStatic("GPS状态统计信息", 13),
		GpsJson("GPS JSON 信息", 14),
		ET809Heart("et 809 心跳信息", 15),
		OverspeedWarn("超速预警", 16);

		// 对外部唯一的整数值
		private int intValue;
		// 对外部唯一的字符串值
		private String strValue;

		private ListenerEnum(String strValue, int intValue) {
			this.intValue = intValue;
			this.strValue = strValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStrValue() {
			return strValue;
		}

		/**
		 * 传进来的参数是系统启动配置项中的key <br>
		 * <i>会使用具体的代码，不会增加ListenerEnum中列表的负担<i>
		 * 
		 * @param intValue
		 *            监听器的唯一整数代码
		 * @return 监听器的枚举列表
		 */
		public static ListenerEnum getListenerEnum(int intValue) {
			ListenerEnum tmp = null;

			// Must stay in step with the constants above: a new constant without a case here
			// always resolves to UNKONWN.
			switch (intValue) {
			case 1:
				tmp = DriverIDLis;
				break;
			case 2:
				tmp = DriveWarnLis;
				break;
			case 3:
				tmp = GpsHisLis;
				break;
			case 4:
				tmp = AutoRespone;
				break;
			case 5:
				tmp = Inst808Response;
				break;
			case 6:
				tmp = Inst809Req;
				break;
			case 7:
				tmp = Inst809Res;
				break;
			case 8:
				tmp = Report809;
				break;
			case 9:
				tmp = OnOff;
				break;
			case 10:
				tmp = GpsLis;
				break;
			case 11:
				tmp = OilLis;
				break;
			case 12:
				tmp = AlarmToPage;
				break;
			case 13:
				tmp = GpsStatic;
				break;
			case 14:
				tmp = GpsJson;
				break;
			case 15:
				tmp = ET809Heart;
				break;
			case 16:
				tmp = OverspeedWarn;
				break;
			default:
				tmp = UNKONWN;
				break;
			}
			return tmp;
		}

	}

	/**
	 * 可支持的操作代码
	 * 
	 */
	public enum ListenerOpration {
		UNKNOWN("", -1),
		STOP("stop", 0),
		START("start", 1),
		REMOVE("remove", 3),
		RESTART("restart", 2),
		STOPALL("stopall", 4);

		private int intValue;
		private String strValue;

		private ListenerOpration(String strValue, int value) {
			this.intValue = value;
			this.strValue = strValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStrValue() {
			return strValue;
		}

		public static ListenerOpration getListenerOpration(String value) {
			ListenerOpration tmp = null;

			// Case-insensitive match on the names; any other value, null included, gives UNKNOWN.
			if ("stop".equalsIgnoreCase(value)) {
				tmp = STOP;
			} else if ("start".equalsIgnoreCase(value)) {
				tmp = START;
			} else if ("remove".equalsIgnoreCase(value)) {
				tmp = REMOVE;
			} else if ("restart".equalsIgnoreCase(value)) {
				tmp = RESTART;
			} else if ("stopall".equalsIgnoreCase(value)) {
				tmp = STOPALL;
			} else {
				tmp = UNKNOWN;
			}
			return tmp;
		}

		public static ListenerOpration getListenerOpration(int value) {
			ListenerOpration tmp = null;

			// Only 0 to 3 are mapped, so STOPALL can be reached by name but not by its number 4.
			switch (value) {
			case 0:
				tmp = STOP;
				break;
			case 1:
				tmp = START;
				break;
			case 2:
				tmp = RESTART;
				break;
			case 3:
				tmp = REMOVE;
				break;
			default:
				tmp = UNKNOWN;
				break;
			}
			return tmp;
		}
	}
}
