/*
 * Copies real-time GPS entries into the GPS history cache by running a GpsHisUpdater, built from
 * each new value, against the vehicle's history entry inside the cache. The two-argument
 * constructor limits events to entries whose getVehicleId result falls between begin and end, so
 * several listeners can split the vehicles among themselves. The no-argument constructor receives
 * every entry. jsonTool keeps one VehicleGpsInfoHPack per thread.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.GpsInfoFromTerminal;
import com.allevel.vms.coherence.listener.invoker.GpsHisUpdater;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.util.VehicleGpsInfoHPack;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;
import com.tangosol.util.filter.BetweenFilter;

import java.beans.IntrospectionException;

import org.apache.log4j.Logger;

/**
 * VMS监控实时车辆gps信息的监听器，监听到消息后更新gps历史缓存；可按vehicleId范围过滤监听。
 * 
 */
public class GpsListener extends BaseListener {
	private static final Logger logger = Logger.getLogger(GpsListener.class);
	private static final String vidExtractor = "getVehicleId";
	private NamedCache hisCache;

	/**
	 * If the constructor throws IntrospectionException, the thread's value becomes null and stays
	 * null until remove is called.
	 */
	private static ThreadLocal<VehicleGpsInfoHPack> jsonTool = new ThreadLocal<VehicleGpsInfoHPack>() {
		@Override
		protected VehicleGpsInfoHPack initialValue() {
			try {
				return new VehicleGpsInfoHPack();
			} catch (IntrospectionException e) {
				e.printStackTrace();
				logger.error("VehicleGpsInfoHPack初始化错误" + e.getMessage(), e);
				return null;
			}
		}

		@Override
		public void remove() {
			set(null);
			super.remove();
		}
	};

	public GpsListener(int begin, int end) {
		super(CoherenceConstant.GPS_CACHE, new BetweenFilter(vidExtractor, begin, end), StartListener.ListenerEnum.GpsLis);
		addFlag(INSERT);
		addFlag(UPDATE);
		this.hisCache = CacheFactory.getCache("vms_wy_cahce_gps_his");
	}

	public GpsListener() {
		super(CoherenceConstant.GPS_CACHE, StartListener.ListenerEnum.GpsLis);
		addFlag(INSERT);
		addFlag(UPDATE);
		this.hisCache = CacheFactory.getCache("vms_wy_cahce_gps_his");
	}

	@Override
	protected void process(MapEvent evt) {
		Object value = evt.getNewValue();
		// Null values and values that are not GpsInfoFromTerminal are skipped without any log
		// entry.
		if (value != null && value instanceof GpsInfoFromTerminal) {
			updateCache((GpsInfoFromTerminal) value);
		}
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		super.uncaughtException(t, e);
		// Removing the thread's value means the next get on that thread builds a new
		// VehicleGpsInfoHPack.
		jsonTool.remove();
	}

	private void updateCache(GpsInfoFromTerminal obj) {
		//在缓存端通过invoke更新gps历史缓存
		GpsHisUpdater updater = new GpsHisUpdater(obj);
		this.hisCache.invoke(obj.getVehicleId(), updater);
	}

	public static void main(String[] args) {

		GpsListener lis1 = new GpsListener();
		lis1.startListener();

	}

}
