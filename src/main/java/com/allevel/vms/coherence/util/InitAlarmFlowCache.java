/*
 * Builds one alarm escalation flow per type-4 process and stores it in the workflow cache, keyed
 * by the process's organisation code. For each process a second query returns its levels in
 * ascending order. Position i of the handling-organisation and time-limit arrays belongs to the
 * i-th returned row.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.AlarmFlowCache;
import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 初始化系统所有报警升级流程
 */
public class InitAlarmFlowCache implements ICacheLoader{
	
	private static final Logger logger = Logger.getLogger(InitAlarmFlowCache.class);
	
	/** 加载的容器 */
	private NamedCache cache;
	
	private DBUtil util;
	
	
	
	public InitAlarmFlowCache()
	{
	    util = DBUtil.getConnection();
	    cache = CacheFactory.getCache("vms_wy_cahce_workflow");
	}
	@Override
	public void loadData() {
		
		logger.info(">>>>> 开始加载报警升级流程 <<<<<");
		
		StringBuilder sb = new StringBuilder();
		StringBuilder sb1 = new StringBuilder();
		sb.append("select t.process_id,t.org_code from W_PROCESS_BUSSINESS t where t.process_type=?");
		
		Object[] param = {4};
		List<Object[]> list = null;
		List<Object[]> listDetails = null;
		try{
			list = util.getResults(sb.toString(), param );
			for(Object[] process : list){
				/**根据每个流程编号加载该流程中每个级别的处置单位*/
				sb1.delete(0, sb1.length());
				sb1.append("select distinct w.alarm_level,w.ltime,w.org_code from w_alarm_flow_details w"
						+ " where w.process_id=? order by w.alarm_level asc");
				Object[] param1 = {process[0]};
				listDetails = util.getResults(sb1.toString(), param1);
				
				AlarmFlowCache afc = new AlarmFlowCache();
				String[] details = new String[listDetails.size()];
				long[] levelTime = new long[listDetails.size()];
				afc.setTotalLevel(listDetails.size()+"");//设置流程总级别
				Iterator<Object[]> it = listDetails.iterator();
				//按级别加载处理时间
				int num = 0;
				while(it.hasNext()){
					Object[] obj = it.next();
					details[num] = obj[2]+"";//加载报警流程中的处理机构
					// A null time limit becomes 0. Any other value must parse as a long, or an
					// uncaught NumberFormatException ends the load.
					if(obj[1] == "null" || obj[1] == null){
						levelTime[num] = 0L;
					}else{
					    levelTime[num] = Long.valueOf(obj[1].toString());
					}
					num++;
				}
				afc.setOrgFlow(process[1]+"");//加载流程对应的组织机构
				afc.setDetails(details);//设置各级别对应的处理机构
				afc.setLevelTime(levelTime);
				// A later process with the same organisation code replaces the earlier entry.
				cache.put(process[1],afc);		
			}
			
		}catch(SQLException e){
			logger.error("初始化组织机构对应的外单位监控车辆错误,"+e.getMessage(),e);
			e.printStackTrace();
			// An SQL error stops the load, but flows already put stay in the cache.
			return;
		}
		
		logger.info(">>>>> 加载越权单位车辆缓存结束 <<<<<");
	}
	
	public static void main(String[] args)
	{
	    InitAlarmFlowCache init = new InitAlarmFlowCache();
	    init.loadData();
	}
	
}
