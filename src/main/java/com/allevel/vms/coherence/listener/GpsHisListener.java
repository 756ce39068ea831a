/*
 * Buffers GPS history events in a bounded queue and sends them to the Kafka GPS topic in batches
 * from one worker. process only enqueues, so the listener thread never waits on Kafka. run drains
 * the queue on a single-thread executor. startListener launches submitLoop, which submits run
 * again each time it ends.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.kafka.ListenerConstants;
import com.allevel.vms.kafka.VmsProducer;
import com.tangosol.util.MapEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * GpsHISListener 为gps历史记录监听，监听到消息后放入队列，由单独线程批量写入kafka中。
 * 
 */
public class GpsHisListener extends BaseListener implements Runnable {
	private static final Logger logger = Logger.getLogger(GpsHisListener.class);
	private VmsProducer pro = new VmsProducer(ListenerConstants.GPS_KAFKA_TOPIC);
	private ExecutorService service;
	/**
	 * The capacity of 60000 is set in the constructor, and process drops and logs any entry that
	 * arrives when the queue is full.
	 */
	private ArrayBlockingQueue<DGpsInfoHis> queue;
	private boolean runService = false;

	/**
	 * Once the batch holds this many entries, the next poll flushes it before the polled entry is
	 * added.
	 */
	private static final int MAX_LENGTH = 2000;

	public GpsHisListener() {
		super("vms_wy_cahce_gps_his", StartListener.ListenerEnum.GpsHisLis);
		addFlag(INSERT);
		addFlag(UPDATE);
		this.queue = new ArrayBlockingQueue<DGpsInfoHis>(60000);
		this.service = Executors.newSingleThreadExecutor();
	}

	@Override
	protected void process(MapEvent evt) {
		Object value = evt.getNewValue();
		if (value != null && value instanceof DGpsInfoHis) {
			// offer returns false instead of blocking, so a full queue costs the entry rather than
			// stalling the event thread.
			if (!this.queue.offer((DGpsInfoHis) value)) {
				logger.warn("队列已满，"+value);
			}
		} else {
			logger.error("非DGpsInfoHis数据插入缓存");
		}
	}

	/**
	 * 以单独进程启动监听
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		GpsHisListener lis = new GpsHisListener();
		lis.startListener();
	}

	public void sendAll(List<Serializable> list) {
		pro.sendMessages(list);
	}

	@Override
	public void run() {
		ArrayList<Serializable> list = new ArrayList<Serializable>();
		try {
			while (true) {
				DGpsInfoHis gps = queue.poll(3, TimeUnit.SECONDS);
				// 等待超时或批次已满时发送
				if (gps == null || list.size() >= MAX_LENGTH) {
					this.sendAll(list);
					logger.info("sending..."+list.size());
					list.clear();
				}
				if (gps != null) {
					list.add(gps);
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
		}
	}

	@Override
	public void startListener() {
		super.startListener();
		// The resubmit loop runs on a thread of its own, started once, so the caller goes on.
		if (!this.runService) {
			this.runService = true;
			new Thread(this::submitLoop, "GpsHisListener").start();
		}
	}

	private void submitLoop() {
		while (this.runService) {
			// run only returns by exception. The worker is then resubmitted, and any batch not yet
			// sent is lost.
			Future<?> future = this.service.submit(this);
			try {
				future.get();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				e.printStackTrace();
			}
		}
	}
}
