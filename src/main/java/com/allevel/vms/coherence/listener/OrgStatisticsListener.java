/*
 * Keeps the per-organisation statistics in the org cache in step with GPS history records. Inserts
 * and updates on the GPS history cache are queued onto one worker thread. That thread compares the
 * old and new vehicle status and applies one OrgInvoker, in a single invokeAll call, to the
 * record's organisation and each ancestor found by cutting the org code two characters at a time.
 * start registers the listener and starts a GpsListener, and stop undoes both.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.listener.invoker.OrgInvoker;
import com.allevel.vms.coherence.listener.work.ListenerThreadFactory;
import com.allevel.vms.coherence.listener.work.ListenerWork;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;
import com.tangosol.util.MapListener;
import com.tangosol.util.filter.InFilter;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * 组织机构统计信息监听器：
 * 功能：在行驶数据更新时，同步更新组织机构信息缓存
 */
public class OrgStatisticsListener implements MapListener {

  private static Logger logger = Logger.getLogger(OrgStatisticsListener.class);
  public static final String STOP = "停车";
  public static final String RUN = "行驶中";
  public static final String OFFLINE = "离线";

  private static final String EMPTY = "";

  private NamedCache gpsCache;
  private NamedCache orgCache;
  private ExecutorService executor;

  //监听GPS的
  private GpsListener gpsListener = null;

  public OrgStatisticsListener() {
    // One worker thread means events are handled one after another, in the order they were queued.
    executor = Executors.newSingleThreadExecutor(new ListenerThreadFactory("orgstatistics-thread"));
    gpsCache = CacheFactory.getCache("vms_wy_cahce_gps_his");
    orgCache = CacheFactory.getCache("vms_wy_cahce_orgstatic");
  }

  public OrgStatisticsListener(GpsListener gpsListener) {
    this();
    this.gpsListener = gpsListener;
  }

  public void start() {
    logger.info("--------org service starting");
    // stop() shut the executor down: a start after it needs a new one
    if (executor.isShutdown()) {
      // A start after stop gets a new executor, because a shut-down executor rejects new tasks.
      executor = Executors.newSingleThreadExecutor(new ListenerThreadFactory("orgstatistics-thread"));
    }
    gpsCache.addMapListener(this);
    //启动GPS监听器
    gpsListener = gpsListener == null ? new GpsListener() : gpsListener;
    gpsListener.startListener();
  }

  public void stop() {
    gpsCache.removeMapListener(this);
    executor.shutdown();
    if (gpsListener != null) {
      gpsListener.stopListner();
    }
    logger.info("组织机构统计信息监听停止。。");
  }

  @SuppressWarnings("rawtypes")
  public void entryDeleted(MapEvent evt) {
  }

  @SuppressWarnings("rawtypes")
  public void entryInserted(MapEvent evt) {
    // The callback only queues the event, so the cache event thread does not wait for the org
    // cache update.
    executor.execute(new ListenerWork(evt) {
      @Override
      public void work(MapEvent evt) {
        process(evt);
      }
    });
  }

  @SuppressWarnings("rawtypes")
  public void entryUpdated(MapEvent evt) {
    executor.execute(new ListenerWork(evt) {
      @Override
      public void work(MapEvent evt) {
        process(evt);
      }
    });
  }

  @SuppressWarnings("rawtypes")
  private void process(MapEvent evt) {
    logger.debug("getting message " + evt.getNewValue());
    //根据变动情况更新组织机构信息
    DGpsInfoHis data = (evt.getNewValue() instanceof DGpsInfoHis) ?
            (DGpsInfoHis) evt.getNewValue() : null;
    DGpsInfoHis oldData = (evt.getOldValue() instanceof DGpsInfoHis) ?
            (DGpsInfoHis) evt.getOldValue() : null;
    // Only the new value decides whether to act; a missing or non-GPS old value counts as a null
    // status, which getFlag maps to UNUSED_ADD.
    if (data != null) {
      //更新本级及所有上级组织机构信息，采用批量处理
      Set<String> orgs = getOrgs(data.getOrgCode());
      //包装invoker
      OrgInvoker invoker = new OrgInvoker();
      invoker.setFlag(getFlag(oldData == null ? null :
                      oldData.get() == null ? null : oldData.get().getStatus(),
              data.get() == null ? null : data.get().getStatus()));

      // Every org entry whose getOrgCode is in the set gets the same invoker; a record with org
      // code 010203 updates the entries 010203, 0102 and 01.
      orgCache.invokeAll(new InFilter("getOrgCode", orgs), invoker);
    }

  }

  /**
   * Maps each status to an OrgInvoker constant: the RUN and STOP texts get their own constants,
   * null or empty gets UNUSED_ADD, and any other text gets OFFLINE_ADD. Equal constants return
   * NOCHANGE; otherwise the old constant is shifted left one bit and the new one is added, so one
   * int carries both.
   */
  private int getFlag(String old, String now) {
    int o = 0;
    int n = 0;

    if ("行驶中".equals(old)) {
      o = OrgInvoker.RUN_ADD;
    } else if ("停车".equals(old)) {
      o = OrgInvoker.STOP_ADD;
    } else if (old == null || "".equals(old)) {
      o = OrgInvoker.UNUSED_ADD;
    } else {
      o = OrgInvoker.OFFLINE_ADD;
    }

    if ("行驶中".equals(now)) {
      n = OrgInvoker.RUN_ADD;
    } else if ("停车".equals(now)) {
      n = OrgInvoker.STOP_ADD;
    } else if (now == null || "".equals(now)) {
      n = OrgInvoker.UNUSED_ADD;
    } else {
      n = OrgInvoker.OFFLINE_ADD;
    }

    if ((o ^ n) == 0) {
      return OrgInvoker.NOCHANGE;
    }
    return (o << 1) + n;
  }


  //获取上级组织机构的组织机构编码信息
  private Set<String> getOrgs(String orgCode) {
    // An odd length returns null instead of a set, and an empty code gives an empty set.
    if (orgCode.length() % 2 != 0) {
      return null;
    }
    HashSet<String> set = new HashSet<String>();
    // Each pass drops two more trailing characters: 010203 gives 010203, then 0102, then 01.
    for (int i = 0; i < orgCode.length(); i += 2) {
      set.add(orgCode.substring(0, orgCode.length() - i));
    }
    return set;
  }

  // For test
  public static void main(String args[]) {

    OrgStatisticsListener org1 = new OrgStatisticsListener();

    org1.start();
    logger.info("started...");
  }

}
