/*
 * Tracks alarms from the alarm cache for the front-end page. Events whose value is a
 * DMapVehicle2AlarmInfo, other than deletes, are buffered in memory in a bounded queue for each
 * original org code. Delete events remove the alarm id from the page-cache entry of each
 * organisation the alarm is routed to. getOrgCodes does the routing: the vehicle's configured
 * alarm flow picks the org codes for the alarm's level, or else the alarm's own org code is used.
 * Page entries hold alarm maps ordered by ComparatorStringNumber and are written back with one
 * putAll.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.comparator.ComparatorStringNumber;
import com.allevel.vms.coherence.entity.AlarmFlowCache;
import com.allevel.vms.coherence.entity.DAlarmToPage;
import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.coherence.util.AlarmFlowUtil;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.util.StartMgrUtil;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.EvictingQueue;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.log4j.Logger;

/**
 * 同步报警信息到缓存反馈给前台页面。
 */
public class SchedualedAlarmToPage extends BaseListener implements Runnable {
  private Logger logger = Logger.getLogger(SchedualedAlarmToPage.class);
  /**
   * 报警数据缓存，以原始组织机构编码作为键
   */
  private Cache<String,EvictingQueue<DMapVehicle2AlarmInfo>> alarms =
          CacheBuilder.newBuilder().build();
  /**
   * 更新锁
   */
  private volatile boolean locking = false;
  private ScheduledExecutorService service;
  /**
   * 上级组织机构编码分割符号 ,
   */
  private static final String orgSplite = ",";
  /**
   * 页面缓存
   */
  private NamedCache pageAlarmCache = null;
  /**
   * 缓存报警的最大阈值
   */
  private Integer max_alarm;

  private AlarmFlowUtil alarmFlowUtil;

  /**
   * 创建新的实例
   */
  public SchedualedAlarmToPage(){
    super(CoherenceConstant.ALARM_CACHE, StartListener.ListenerEnum.AlarmToPage);
    addFlag(ALL);
    pageAlarmCache = CacheFactory.getCache(
            "vms_wy_cahce_alarmToPage");
    Properties config = StartMgrUtil.getProperties(StartListener.listenerConfig);
    // A missing or non-numeric alarm_page_count makes parseInt throw, so construction fails.
    max_alarm = Integer.parseInt(config.getProperty("alarm_page_count"));
    alarmFlowUtil = new AlarmFlowUtil();
  }

  /**
   * 更新缓存中的报警信息
   */
  private void updateAlarm(final DMapVehicle2AlarmInfo alarm){
    // Alarms without an org code are dropped. get with a loader creates the queue atomically on
    // first use, so two threads never hold separate queues for one org.
    if (alarm.getOrgCode() != null){
      try {
        EvictingQueue<DMapVehicle2AlarmInfo> queue = alarms.get(alarm.getOrgCode(),
                new Callable<EvictingQueue<DMapVehicle2AlarmInfo>>(){
                  @Override
                  public EvictingQueue<DMapVehicle2AlarmInfo> call() throws Exception {
                    return EvictingQueue.create(max_alarm);
                  }
                });

        queue.add(alarm);
      } catch (ExecutionException e) {
        logger.error(e.getMessage(), e);
        e.printStackTrace();
      }
    }
  }

  /**
   * 如果报警结束，从页面缓存中去除对应的报警信息
   * @param alarm
   */
  private void removeAlarm(DMapVehicle2AlarmInfo alarm) {
    if (alarm.getAlarm() == -1) {
      return;
    }
    //获取所有需要清除的级联组织机构编码
    Set<String> orgCodes = getOrgCodes(alarm);
    //获取所有页面缓存信息
    Map<String, DAlarmToPage> res = pageAlarmCache.getAll(orgCodes);

    HashMap<String, DAlarmToPage> newResults = new HashMap<String, DAlarmToPage>();
    //处理每个组织的报警信息
    for (final String code : orgCodes) {
      DAlarmToPage tmp = res.get(code);
      // An organisation with no page entry gets an empty one, so the putAll below creates its
      // entry even when there was nothing to remove.
      if (tmp == null) {
        DAlarmToPage newAlarm = new DAlarmToPage();
        newAlarm.setOrgCode(code);
        newAlarm.setAlarmMap(new TreeMap<String, String>(new ComparatorStringNumber()));
        tmp = newAlarm;
      }
      newResults.put(code, tmp);
    }
    DAlarmToPage alarms = null;
    TreeMap<String, String> alarmJson = null;
    for (Map.Entry<String, DAlarmToPage> ent : newResults.entrySet()) {
      alarms = ent.getValue();
      alarmJson = alarms.getAlarmMap();
      //移除
      alarmJson.remove(alarm.getAlarmId());
    }
    //更新缓存
    pageAlarmCache.putAll(newResults);
  }

  /**
   * 更新页面缓存信息
   */
  private void updateCache(DMapVehicle2AlarmInfo alarm){
    //获取所有需要插入的级联组织机构编码
    Set<String> orgCodes = getOrgCodes(alarm);
    //获取所有页面缓存信息
    Map<String,DAlarmToPage> res = pageAlarmCache.getAll(orgCodes);

    HashMap<String, DAlarmToPage> newResults = new HashMap<String,DAlarmToPage>();
    //处理每个组织的报警信息
    for (final String code : orgCodes){
      DAlarmToPage tmp = res.get(code);
      if (tmp == null){
        DAlarmToPage newAlarm = new DAlarmToPage();
        newAlarm.setOrgCode(code);
        newAlarm.setAlarmMap(new TreeMap<String,String>(new ComparatorStringNumber()));
        tmp = newAlarm;
      }
      newResults.put(code, tmp);
    }
    DAlarmToPage alarms = null;
    TreeMap<String,String> alarmJson = null;
    for (Map.Entry<String,DAlarmToPage> ent : newResults.entrySet()){
      alarms = ent.getValue();
      alarmJson = alarms.getAlarmMap();
      //移除最早的元素
      if (alarmJson.size() >= max_alarm && !alarmJson.containsKey(alarm.getAlarmId())){
        alarmJson.remove(alarmJson.firstKey());
      }
      alarms.setAlarmMap(alarmJson);
    }
    //更新缓存
    pageAlarmCache.putAll(newResults);
  }

  /**
   * 根据配置的报警流进行报警查找
   * @param alarm
   * @return
   */
  private Set<String> getOrgCodes(DMapVehicle2AlarmInfo alarm){
    HashSet<String> orgCodes = new HashSet<String>();
    AlarmFlowCache alarmFlowCache = alarmFlowUtil.findFlowByVehicle(
            alarm.getVehicleId());
    //如果报警流程没有设置，则默认报警流程为对应组织机构的报警
    if (alarmFlowCache != null) {
      String[] orgs = alarmFlowCache.getDetails();
      //如果报警的等级大于报警流程的长度，则报警查不到对应的组织机构，属于非法的报警
      if (orgs == null || orgs.length < alarm.getAlarmLevel()
              || alarm.getAlarmLevel() <= 0) {
        logger.error("报警等级错误" + alarm);
        return orgCodes;
      }
      String[] codes = orgs[alarm.getAlarmLevel() - 1].split(",");
      for (String code : codes) {
        orgCodes.add(code);
      }
      return orgCodes;
    }else{
      orgCodes.add(alarm.getOrgCode());
    }
    return orgCodes;
  }

  @Override
  protected void process(MapEvent evt) {
    Object value = evt.getNewValue();
    //处理移除事件
    if (MapEvent.ENTRY_DELETED == evt.getId()) {
      value = evt.getOldValue();
      if (value == null || !(value instanceof DMapVehicle2AlarmInfo)) {
        logger.warn("非法数据插入:" + value);
        return;
      }
      removeAlarm((DMapVehicle2AlarmInfo) value);
      return;
    }
    // Inserts and updates alike only reach the in-memory queue, not the page cache.
    if (value != null && value instanceof DMapVehicle2AlarmInfo) {
      //处理新增事件
      updateAlarm((DMapVehicle2AlarmInfo) value);
    }
  }

  @Override
  public void run() {
    
  }
}
