/*
 * Converts GPS history records to JSON and writes them to the GPS JSON cache in batches. process
 * turns each inserted or updated DGpsInfoHis into JSON with a per-thread VehicleGpsInfoHPack. It
 * keeps only the latest string for each vehicle id in gpsJsons. startListener schedules run every
 * ten seconds, and update copies the whole map into the cache and then clears it. Both sides hold
 * updateLock while they use the map, so no string can be added between the copy and the clear and
 * then lost.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.VehicleGpsInfo;
import com.allevel.vms.util.VehicleGpsInfoHPack;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.beans.IntrospectionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * 通过将GPS数据转换为JSON数据,
 *         采用定时调度的模式进行刷新设定数据缓存
 */
public class SchedualedGpsJsonListener extends BaseListener implements Runnable {
    private static final Logger logger = Logger.getLogger(SchedualedGpsJsonListener.class);
    /**
     * 待写入缓存的GPS JSON数据，以车辆ID为键
     */
    private ConcurrentHashMap<Integer, String> gpsJsons;
    /**
     * 数据更新锁
     */
    private ReentrantLock updateLock;
    private CountDownLatch latch;
    private NamedCache cache;
    /**
     * 数据更新线程
     */
    private ScheduledExecutorService service;

    private boolean newThread;
    /**
     * Each thread gets its own converter, created on that thread's first get. remove logs, sets
     * null and then drops the value for the calling thread only.
     */
    private ThreadLocal<VehicleGpsInfoHPack> hpackTool = new ThreadLocal<VehicleGpsInfoHPack>() {
        @Override
        protected VehicleGpsInfoHPack initialValue() {
            logger.info(Thread.currentThread().getId() + " 线程开始");
            try {
                return new VehicleGpsInfoHPack();
            } catch (IntrospectionException e) {
                logger.error(e.getMessage(), e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void remove() {
            logger.info(Thread.currentThread().getId() + " 线程退出");
            set(null);
            super.remove();
        }
    };

    /**
     * 构造监听器
     */
    public SchedualedGpsJsonListener() {
        super("vms_wy_cahce_gps_his", StartListener.ListenerEnum.GpsJson);
        gpsJsons = new ConcurrentHashMap<Integer, String>();
        addFlag(INSERT);
        addFlag(UPDATE);
        cache = CacheFactory.getCache("vms_wy_cahce_gps_json");
        updateLock = new ReentrantLock();
        service = Executors.newScheduledThreadPool(1);
    }

    @Override
    protected void process(MapEvent evt) {
        Object value = evt.getNewValue();
        if (value != null && value instanceof DGpsInfoHis) {
            DGpsInfoHis gpshis = (DGpsInfoHis) value;
            VehicleGpsInfo vehicleGps = gpshis.getExt();
            String json = hpackTool.get().toJson(vehicleGps);
            // While a flush holds the lock, the event waits at most one second; on timeout this
            // JSON is not stored.
            if (updateLock.isLocked()) {
                //如果被锁住，等待1秒钟
                try {
                    if (updateLock.tryLock(1, TimeUnit.SECONDS)) {
                        try {
                            gpsJsons.put(gpshis.getVehicleId(), json);
                        } finally {
                            updateLock.unlock();
                        }
                    } else {
                        logger.warn("GPS 转换JSON 超时");
                        return;
                    }
                } catch (InterruptedException e) {
                    logger.error(e.getMessage(), e);
                    e.printStackTrace();
                }
            } else {
                // Under the lock too, so a flush cannot clear it between its putAll and clear.
                updateLock.lock();
                try {
                    gpsJsons.put(gpshis.getVehicleId(), json);
                } finally {
                    updateLock.unlock();
                }
            }
        }
    }

    /**
     * 更新数据到缓存
     */
    private void update() {
        boolean locked = false;
        // The size check before locking skips the lock when nothing is pending, and it is repeated
        // once the lock is held.
        if (gpsJsons.size() > 0) {
            try {
                // A flush that cannot get the lock within five seconds, or that throws, leaves the
                // data in place for the next run.
                locked = updateLock.tryLock(5, TimeUnit.SECONDS);
                if (locked && gpsJsons.size() > 0) {
                    //更新缓存
                    cache.putAll(gpsJsons);
                    //清空列表
                    gpsJsons.clear();
                }
            } catch (Exception e) {
                //忽略，等待下次调度
            } finally {
                if (locked) {
                    updateLock.unlock();
                }
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Drops the calling thread's converter before the base class handles the error.
        hpackTool.remove();
        super.uncaughtException(t, e);
    }

    @Override
    public void startListener() {
        super.startListener();
        // The first run starts at once and later runs follow every ten seconds on the single
        // scheduler thread, so flushes never overlap.
        service.scheduleAtFixedRate(this, 0, 10, TimeUnit.SECONDS);
    }

    @Override
    public void run() {
        // Everything is caught here because a fixed-rate task that throws is never run again.
        try {
            update();
        } catch (Exception e) {
            logger.error("GPS JSON 更新异常结束 " + e.getMessage(), e);
        }
    }
}
