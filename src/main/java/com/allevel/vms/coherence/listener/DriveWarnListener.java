/*
 * Turns alarm entries that are inserted or updated in the warning cache into notices and user
 * pushes. It does this at most once per vehicle-and-alarm-type pair within a configured interval.
 * process builds the pair key and asks checkSend whether that key was handled inside the window.
 * If it was not, process sends a Kafka notice through sendMsg, writes one push message per user
 * through pushData, and then marks the key in reportedWarn. The constructor calls init, so an
 * unreadable settings file ends construction with IllegalStateException.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.kafka.entity.NoticeTaskDB;
import com.allevel.vms.kafka.producer.ProducerSend;
import com.allevel.vms.util.BaseUtil;
import com.allevel.vms.util.StartMgrUtil;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * 危险驾驶消息监听类:车辆产生危险驾驶，消息会进入缓存vms_wy_cahce_warnMsg,此处监听该缓存消息。消息处理逻辑如下:1.通过kafka
 * 发送消息通知包.2.将危险驾驶消息以指定格式通过vms_wy_cahce_command缓存推送给客户端，由推送处理类来最终推送. 处理逻辑中，消息需满足消息的去重。参见配置中
 * 的消息间隔时间。
 * 
 */
public class DriveWarnListener extends BaseListener {
	private static final Logger logger = Logger
			.getLogger(DriveWarnListener.class);
	/**
	 * Formats the notice creation time as year-month-day hour:minute:second.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final String NEW = "NEW";
	/**
	 * sendMsg replaces the "[1]" marker with the vehicle plate.
	 */
	private static final String TITLE = "**车辆[1]产生危险驾驶消息通知";
	/**
	 * pushData appends the content to this prefix and closes it with "\"}}".
	 */
	private static final String MSG_HEAD = "{datatype:\"driverWarn\",data:{\"content\":\"";
	private static final String CONFIG_FILE = "setting.properties";
	private static final String CONNECT = "kafkaConnect";
	private static final String BROKER = "kafkaBroker";
	public static final String DANGROUS_DRIVE_TYPE = "1011";

	private String connect;
	private String broker;
	private NamedCache pushCache;
	private NamedCache vUserCache;
	private ProducerSend sender;
	
	/**
	 * Keys have the form vehicleId_alarmType, and each entry expires intval seconds after its last
	 * write, which sets the length of the deduplication window.
	 */
	private Cache<String,Boolean> reportedWarn;//已发送消息的缓存
	
	/**
	 * Only inserts and updates are handled, and init runs last, so a failed configuration read
	 * stops construction.
	 */
	public DriveWarnListener() {
		super("vms_wy_cahce_warnMsg", StartListener.ListenerEnum.DriveWarnLis);
		addFlag(INSERT);
		addFlag(UPDATE);
		init();

	}

	/**
	 * 初始化字段，读取配置，连接缓存
	 */
	private void init() {
		Properties pro = null;
		try {
			pro = BaseUtil.configFile(CONFIG_FILE);
		} catch (IOException e) {
			logger.error("配置文件读取失败" + e.getMessage(), e);
			e.printStackTrace();
			throw new IllegalStateException("配置文件读取失败" + CONFIG_FILE, e);
		}
		this.connect = pro.getProperty(CONNECT);
		this.broker = pro.getProperty(BROKER);
		this.pushCache = CacheFactory.getCache("vms_wy_cahce_command");
		this.vUserCache = CacheFactory.getCache(CoherenceConstant.VEHICLE_USER_CACHE);
		pro = StartMgrUtil.getProperties(StartListener.listenerConfig);
		// The interval is in seconds; with 300, the same vehicle and alarm type is forwarded at
		// most once every 300 seconds, and a missing key makes parseLong throw
		// NumberFormatException.
		long intval = Long.parseLong(pro.getProperty("notice_report_intval"));
		this.reportedWarn = CacheBuilder.newBuilder().expireAfterWrite(intval,TimeUnit.SECONDS).build();
	}

	/**
	 * 发送消息至通知平台
	 * 
	 */
	private boolean sendMsg(DMapVehicle2AlarmInfo alarm) {
		NoticeTaskDB notice = new NoticeTaskDB();
		String title = TITLE.replaceFirst("\\[1\\]", alarm.getPlate());
		notice.setNoticeTitle(title);
		notice.setNoticeTypeId(DANGROUS_DRIVE_TYPE);
		notice.setNoticeStatus(NEW);
		notice.setCreateDate(df.format(new Date()));
		notice.setReceiveVehicles(String.valueOf(alarm.getVehicleId()));
		String content = alarm.getDescription();
		// A null description falls back to the title followed by a reminder phrase.
		content = content == null ? (title + "， 请注意") : content;
		notice.setParametersList(content);
		ProducerSend sender = null;
		try {
			// Each notice opens its own producer, local to this call, and the finally block closes
			// it whether or not the send succeeds.
			sender = new ProducerSend(this.connect, this.broker);
			sender.send(notice);
		} catch (Exception e) {
			String mes = "发送通知消息异常：" + e.getMessage();
			logger.error(mes + e.getMessage());
			// Any exception while creating the producer or sending makes this return false; the
			// finally block still closes the producer if one was created.
			return false;
		} finally {
			if (sender != null) {
				sender.close();
			}
		}
		return true;
	}

	/**
	 * Expands the vehicle's org code with StartListener.getOrgCodes and fetches the user sets for
	 * all of those codes in one getAll. Codes with no entry are absent from the result. Merging
	 * into one set means a user listed under several orgs gets one message.
	 */
	private void pushData(DMapVehicle2AlarmInfo warn) {
		// 根据车辆的组织机构编码，找到对应的用户，然后推送该预警
		HashSet<String> orgCodes = new HashSet<String>(StartListener.getOrgCodes(warn.getOrgCode()));
		Map<String,HashSet<String>> data = this.vUserCache.getAll(orgCodes);//data:<orgcode,HashSet<uname>>
		HashSet<String> users = new HashSet<String>();
		for(HashSet<String> user:data.values()){
			users.addAll(user);
		}
		// A null plate becomes an empty string, while a null description is appended as the text
		// "null".
		String content = (warn.getPlate() == null ? "" : warn.getPlate())
							+ "产生危险驾驶预警:"
							+ warn.getDescription();
		String msg = MSG_HEAD + content + "\"}}";
		for (String user : users) {
			pushCache.put(user, msg);
		}
	}
	
	@Override
	protected void process(MapEvent evt) {
		Object value = evt.getNewValue();
		logger.debug("收到一个危险驾驶"+value);
		if (value instanceof DMapVehicle2AlarmInfo) {
			//此处对消息去重
			String key =String.valueOf(((DMapVehicle2AlarmInfo) value).getVehicleId())+"_"+((DMapVehicle2AlarmInfo) value).getAlarmType();
			try {
				// This is true only when the key was marked true and has not yet expired.
				if(checkSend(key)){
					logger.info("消息已发送"+key);
					return;
				}
			} catch (ExecutionException e1) {
				logger.error("消息是否已发送检测异常", e1);
				e1.printStackTrace();
				return;
			}
			sendMsg((DMapVehicle2AlarmInfo) value);
			pushData((DMapVehicle2AlarmInfo) value);
			// The key is marked only after both the send and the push have run, so if pushData
			// throws, the key stays unmarked and the next event for it is processed again.
			this.reportedWarn.put(key, true);
		}else{
			logger.error("非法的数据格式插入到危险驾驶缓存"+value);
		}
	}

	/*
	 * 检测消息提送表，key:vehicleId+"_"+type,保证相同的消息，在缓存时间内只处理一次；
	 */
	private boolean checkSend(String key) throws ExecutionException {
		// For an unseen key the loader stores false and returns it; only the put in process turns
		// the entry true.
		return this.reportedWarn.get(key, new Callable<Boolean>(){ 
			@Override 
			public Boolean call() throws Exception {
				return false;
		}});
	}
	
	/**
	 * 作为单独的进程来启动，需要main方法
	 * 
	 */
	public static void main(String[] args) {
		DriveWarnListener listener = new DriveWarnListener();
		listener.startListener();
	}
}
