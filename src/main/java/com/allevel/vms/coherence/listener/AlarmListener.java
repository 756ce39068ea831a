/*
 * Watches inserts into the alarm cache and, for alarms of type "25", sends a notice to Kafka
 * addressed to the vehicle and, when known, its driver. A Guava cache with expire-after-write
 * remembers each vehicle/type key for notice_report_intval seconds after a successful send, so
 * repeat alarms in that window are skipped. init must succeed during construction: if
 * setting.properties cannot be read, an IllegalStateException is thrown. Failed sends are not
 * remembered, so the next matching alarm tries again.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.coherence.entity.SVehicleInfo;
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
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * 监听报警缓存的插入事件，对油量报警发送通知消息
 * 
 *
 */
public class AlarmListener extends BaseListener{

	private static final Logger logger = Logger.getLogger(AlarmListener.class);
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final String oilAlarm = "25";
	//kafka前端task notice新任务状态
	private static final String NEW = "NEW";
	/**
	 * The "[0]" placeholder is replaced with the vehicle plate in sendMsg.
	 */
	private static final String TITLE = "**车牌号[0]发生油量提醒";
	private static final String CONFIG_FILE = "setting.properties";
	private static final String CONNECT = "kafkaConnect";
	
	private static final String BROKER = "kafkaBroker";
	/* 危险驾驶参数类型ID */
	public static final String DANGROUS_DRIVE_TYPE = "1012";
	private NamedCache vehicleCache;
	private String connect;
	private String broker;
	private ProducerSend sender;
	/**
	 * Keys are "vehicleId_alarmType", for example "123_25"; true means a notice was sent within
	 * the expiry window.
	 */
	private Cache<String, Boolean> reportedWarn;
	public AlarmListener(){
		super(CoherenceConstant.ALARM_CACHE, StartListener.ListenerEnum.OilLis);
		addFlag(MapEvent.ENTRY_INSERTED);
		init();
	}
	
	private void init() {
		Properties pro = null;
		try {
			pro = BaseUtil.configFile(CONFIG_FILE);
		} catch (IOException e1) {
			logger.error("配置文件读取失败" + e1.getMessage(), e1);
			e1.printStackTrace();
			throw new IllegalStateException("配置文件读取失败" + CONFIG_FILE, e1);
		}
		connect = pro.getProperty(CONNECT);
		broker = pro.getProperty(BROKER);
		vehicleCache = CacheFactory.getCache(CoherenceConstant.VEHICLE_CACHE);
		
		pro = StartMgrUtil.getProperties(StartListener.listenerConfig);
		// Missing or non-numeric notice_report_intval makes parseLong throw, which aborts
		// construction.
		long intval = Long.parseLong(pro.getProperty("notice_report_intval"));

		// With an interval of 600, a sent notice suppresses further notices for the same key until
		// 600 seconds after it was recorded.
		reportedWarn = CacheBuilder.newBuilder().
                expireAfterWrite(intval, TimeUnit.SECONDS).
                build();
	}
	
	@Override
	protected void process(MapEvent evt) {
		Object value = evt.getNewValue();
		logger.debug("油量异常报警" + value);
		// Null or foreign values fail instanceof and are only logged, while alarms of other types
		// are silently ignored.
		if(value instanceof DMapVehicle2AlarmInfo) {
			if(oilAlarm.equals(((DMapVehicle2AlarmInfo)value).getAlarmType())) {
				sendMsg((DMapVehicle2AlarmInfo)value);
			}
		} else {
			logger.error("非法的数据格式插入到危险驾驶缓存" + value);
		}
	}
	/**检查消息是否已发送
	 * @param key
	 * @return
	 * @throws ExecutionException 
	 */
	private boolean checkSend(String key) throws ExecutionException {
		// The loader stores false for an unknown key, so a check alone adds an entry, which put
		// later replaces with true.
		return reportedWarn.get(key, new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return false;
			}
		});
	}
	private boolean sendMsg(DMapVehicle2AlarmInfo alarm) {
		String key = alarm.getVehicleId() + "_" + alarm.getAlarmType();
		try {
			if(checkSend(key)) {
				logger.info("消息已发送" + key);
				return true;
			}
		} catch (ExecutionException e) {
			logger.error("消息是否已发送检测异常",e);
			e.printStackTrace();
			return false;
		}
		//发送kafka
		NoticeTaskDB notice = new NoticeTaskDB();
		// For plate "A123", the title becomes "**车牌号A123发生油量提醒".
		String title = TITLE.replaceFirst("\\[0\\]", alarm.getPlate());
		notice.setNoticeTitle(title);
		notice.setNoticeTypeId(DANGROUS_DRIVE_TYPE);
		notice.setNoticeStatus(NEW);
		notice.setCreateDate(df.format(new Date()));
		notice.setReceiveVehicles(String.valueOf(alarm.getVehicleId()));
		SVehicleInfo vehicle = null;
		// The vehicle cache is keyed by vehicle id; if no driver is found, the notice has no
		// receiving drivers.
		vehicle=(SVehicleInfo) vehicleCache.get(alarm.getVehicleId());
		if(vehicle != null && vehicle.getPDriverId() != null) {
			notice.setReceiveDrivers(String.valueOf(vehicle.getPDriverId()));
		}
		String content = alarm.getDescription();
		// A null description falls back to the title followed by "，请注意".
		content = content == null ? title + "，请注意" : content;
		notice.setParametersList(content);
		// A new producer is created for each notice and always closed in finally, whether or not
		// the send fails. It is local, so concurrent notices each close their own.
		ProducerSend sender = null;
		try{
		    sender = new ProducerSend(connect, broker);
		    sender.send(notice);
		}catch(Exception e){
			String mes = "发送通知消息异常：" + e.getMessage();
			logger.error(mes + e.getMessage());
			// The key is not recorded on failure, so a later alarm for the same vehicle retries
			// the send.
			return false;
		}finally{
			if (sender != null) {
				sender.close();
			}
		}
		//缓存报警，防止频繁发送
		reportedWarn.put(key, true);
		return true;
	}
	public static void main(String[] args){ 
		AlarmListener listener = new AlarmListener();
		listener.startListener();
	}
}
