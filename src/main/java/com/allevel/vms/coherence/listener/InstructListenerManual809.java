/*
 * Listens for inserts and updates on the 809 result cache and writes each upper-platform command
 * result into the instruction-record table. A system notification is sent only after that write
 * succeeds. Results are "status:content" text, where status 0 means success and an unparsable
 * status becomes 1. Login and logout commands also set the platform's connection status when their
 * status is 0. Whatever their status, they read that platform's configuration row and publish it
 * as JSON on a broadcast cache. All SQL strings are built once in the static block, and the
 * updates and the notifier share one DB helper.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DUpperCommandResult;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.util.SystemNofityUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class InstructListenerManual809 extends BaseListener {

	private static final Logger logger = Logger.getLogger(InstructListenerManual809.class);

	private static final String upperPlateFormTable = "B_REGULATORYCONF";

	private static final String commdTable = "S_INSTRUCT_RECORD";

	private static final String updateSetting;
	
	private static final String updateInstruct;
	
	private static final String getUserCode;

	private static final int loginCmd = 0x19;

	private static final int logoutCmd = 0x1a;
	
	private static final String split = ":";

	private static final int connected = 1;

	private static final int unconnected = 0;

	private DBUtil connect;

	private SystemNofityUtil nofityTool;
	
	/**
	 * The placeholders [1] to [10] are filled in order from the ten columns of querySql.
	 */
	private static final String template = "{datatype:\"platform\",data:{regulatoryId:\"[1]\",superiorplatformName:\"[2]\",superiorplatformIp:\"[3]\",superiorplatformPort:\"[4]\",superiorplatformUsername:\"[5]\",superiorplatformPassword:\"[6]\",status:\"[7]\",localplatformIP:\"[8]\",localplatformPort:\"[9]\",superiorplatformJoin:\"[10]\"}}";
	

	private static final String querySql;
	
	private NamedCache msgCache;

	
	static{
		// One builder serves every statement and is cleared after each one is captured.
		StringBuilder sb = new StringBuilder();
		
		sb.append("update ").append(commdTable);
		sb.append(" set BACK_STATUS= ?, BACK_TIME =?, BACK_CONTENT=? ");
		sb.append(" where COMMANDID = ?");
		
		updateInstruct = sb.toString();
		sb.delete(0, sb.length());
		
		//更新上级平台状态
		sb.append("update ").append(upperPlateFormTable);
		sb.append(" set STATUS = ? ");
		// The subquery resolves the platform from the command id, so only the platform the command
		// was sent to is updated.
		sb.append(" where REGULATORY_ID = ");
		sb.append(" (select UPPER_PLATEFORM from ");
		sb.append(commdTable);
		sb.append(" where COMMANDID = ? ) ");
		
		updateSetting = sb.toString();
		sb.delete(0, sb.length());
		
		
		//获取userCode
		sb.append(" select user_code from ").append(commdTable);
		sb.append(" where COMMANDID = ? ");
		
		getUserCode = sb.toString();
		sb.delete(0, sb.length());
		
		//查询数据
		sb.append(" select t.regulatory_id, t.superiorplatform_name, t.superiorplatform_ip, ");
		sb.append(" t.superiorplatform_port, t.superiorplatform_username, t.superiorplatform_password, ");
		sb.append(" t.status, t.localplatform_ip, t.localplatform_port,t.superiorplatform_join ");
		sb.append(" from b_regulatoryconf t ");
		sb.append(" where t.regulatory_id = ");
		sb.append(" (select UPPER_PLATEFORM from ").append(commdTable).append(" where COMMANDID = ?)");
		
		querySql = sb.toString();
		
	}

	
	public InstructListenerManual809() {

		super("vms_et_cahce_809_res",StartListener.ListenerEnum.Inst809Res);
		addFlag(INSERT);
		addFlag(UPDATE);

		connect = DBUtil.getConnection();
		nofityTool = new SystemNofityUtil(connect);
		
		msgCache = CacheFactory.getCache("vms_wy_cahce_sendtoall");
	}

	@Override
	protected void process(MapEvent evt) {
		Object obj = evt.getNewValue();
		if (obj != null && obj instanceof DUpperCommandResult) {
			// The notifier receives the user-code query text and the command sequence as its
			// argument.
			if (!updateDb((DUpperCommandResult) obj)) {
				logger.error("手动指令反馈结果入库错误 " + obj);
			} else {
				// 向指令执行保存推送
				nofityTool.sendSysMessage("后台", SystemNofityUtil.DestinationFlag.USER_FLAG,
						"上级平台指令执行反馈（流水号:" + ((DUpperCommandResult) obj).getCommandSeq()+"，指令类型："
						+((DUpperCommandResult) obj).getCommand()+"，结果："+((DUpperCommandResult) obj).getResult()+")", getUserCode,
						new Object[] { ((DUpperCommandResult) obj).getCommandSeq() });

			}
			return;
		}
		logger.warn("非正常数据（DUpperCommandResult）插入" + obj);
	}

	public boolean updateDb(DUpperCommandResult data) {
		
		logger.debug("start process " + data);
		
		// The platform status update runs before the instruction update and does not affect what
		// this method returns.
		if(loginCmd == data.getCommand() || logoutCmd == data.getCommand()){
			updateServerStatus(data);
		}

		Timestamp now = new Timestamp(System.currentTimeMillis());
		
		// A null result is recorded with status 1 and no content.
		int flag = 1;
		
		if(data.getResult() == null){
			logger.warn("result is null...");
			
			return connect.updateDB(updateInstruct, new Object[] { flag, now, null, data.getCommandSeq() });
		}
		
		// "0:done" gives status 0 and content "done", "0" gives null content, and "0:a:b" keeps
		// only "a". A non-numeric status becomes 1.
		String[] result = data.getResult().split(split);
		
		try{
			flag = Integer.parseInt(result[0]);
		}catch(NumberFormatException e){
			logger.error("不能识别的数字" + e.getMessage(), e);
			flag = 1;
		}
		
		return connect.updateDB(updateInstruct, new Object[] { flag, now, result.length > 1 ?result[1]:null, data.getCommandSeq() });
		
	}

	
	/**更新上级平台连接状态**/
	private void updateServerStatus(DUpperCommandResult data) {

		logger.debug("start update server status " + data);
		
		//状态 默认为失败
		int flag = 1;
		
		if(data.getResult() != null){
			String[] result = data.getResult().split(split);
			
			//登录指令返回
			try{
				flag = Integer.parseInt(result[0]);
			}catch(NumberFormatException e){
				logger.error("更新上级平台状态,不能识别的数字 " + result[0] + e.getMessage(), e);
				flag = 1;
			}
		}
		
		data.getCommandSeq();
		
		//只有0是成功，其他均为失败
		if(flag == 0){
			if(loginCmd == data.getCommand()){
				connect.updateDB(updateSetting,new Object[]{connected, data.getCommandSeq()});
			}else if(logoutCmd == data.getCommand()){
				connect.updateDB(updateSetting,new Object[]{unconnected, data.getCommandSeq()});
			}
		}
		
		
		//推送消息到消息总线上
		String  msg = template;
		
		Object[] queryResult = null;
		try {
			// This query runs whether the command succeeded or failed, so failures are also
			// published.
			queryResult = connect.getResultArray(querySql,new Object[]{data.getCommandSeq()});
		} catch (SQLException e) {
			logger.error("query 上级平台信息出错,"+e.getMessage(),e);
			queryResult =null;
		}
		
		if(queryResult == null || queryResult.length <= 0){
			return;
		}else{
			
			for(int i=0;i<queryResult.length;i++){
				// Each column is written with String.valueOf, so a null column appears as "null".
				msg = msg.replace("["+(i+1)+"]",  String.valueOf(queryResult[i]));
			}
			// The key is fixed, so each publish replaces the previous platform message.
			msgCache.put("Login/out", msg);
		}
	}

	

	public static void main(String[] args) {

		// Stops this member from storing distributed cache data.
		System.setProperty("tangosol.coherence.distributed.localstorage", "false");
		InstructListenerManual809 listener = new InstructListenerManual809();
		listener.startListener();

		// Keeps the main thread alive, and resumes sleeping after an interrupt.
		while (true) {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
