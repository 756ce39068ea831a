/*
 * For each inserted or updated DDriverInfo entry, the listener runs a RealDriverInvoker carrying
 * the driver's name against the vehicle's entry in the GPS history cache. It then puts a login
 * notice into the command cache. Values of any other type are only logged.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DDriverInfo;
import com.allevel.vms.coherence.listener.invoker.RealDriverInvoker;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import org.apache.log4j.Logger;

/**
 * 司机识别的监听，监听到消息后，立即更新在线车缓存，以及前端在线车辆监控的消息推送缓存。
 * 
 */
public class DriverIdentifyListener extends BaseListener {
	private static final Logger logger = Logger
			.getLogger(DriverIdentifyListener.class);
	/**
	 * update wraps this prefix around an object of the form {content:"..."}, followed by a closing
	 * brace.
	 */
	private static final String head = "{datatype:\"common\",data:";
	private NamedCache gpsCache = null;
	private NamedCache msgCache = null;

	public DriverIdentifyListener() {
		super("vms_et_cahce_driverResult", StartListener.ListenerEnum.DriverIDLis);
		addFlag(INSERT);
		addFlag(UPDATE);
		this.gpsCache = CacheFactory.getCache("vms_wy_cahce_gps_his");
		this.msgCache = CacheFactory.getCache("vms_wy_cahce_command");
	}

	@Override
	protected void process(MapEvent evt) {
		Object driverInfo = evt.getNewValue();
		if (driverInfo instanceof DDriverInfo) {
			update((DDriverInfo) driverInfo);
		} else {
			logger.error("非DDriverInfo数据插入缓存：vms_et_cahce_driverResult");
		}
	}
	
	/**
	 * 更新当前gps信息里司机信息到实时缓存列表中，vehicleId为key,以及gps推送缓存中，将消息以指定格式写入缓存
	 * @param driver
	 */
	private void update(DDriverInfo driver){
		RealDriverInvoker invoker = new RealDriverInvoker();
		invoker.setDriverName(driver.getDriverName());
		// The cache runs the invoker against the entry keyed by the vehicle id; what changes in
		// that entry is decided by RealDriverInvoker.
		this.gpsCache.invoke(driver.getVehicleId(), invoker);
		StringBuilder sb = new StringBuilder();
		sb.append(head);
		sb.append("{content:\"");
		sb.append("驾驶员").append(driver.getDriverName());
		sb.append("于");
		sb.append(driver.getTime());
		sb.append("登录");
		sb.append("\"}}");
		// Every login is written under the same "system" key, so each put replaces the previous
		// notice held there.
		this.msgCache.put("system", sb.toString());
	}
	
	public static void main(String[] args) {
		DriverIdentifyListener listener = new DriverIdentifyListener();
		listener.startListener();
	}
}
