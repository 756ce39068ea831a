/*
 * Records auto-responded commands as rows in B_REGULATORY_ORDER. Only inserts on the response
 * cache are handled. For each DAutoResponse, process calls updateDb, which takes the next value of
 * hibernate_sequence as the row key and inserts a row only when isInsert accepts the command code.
 * A false result from updateDb is logged together with the value.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DAutoResponse;
import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 自动应答后，对数据库的更新。
 * 
 */
public class InstructFeedBackListener extends BaseListener {
	private static Logger logger = Logger.getLogger(InstructFeedBackListener.class);
	private static NamedCache cache = CacheFactory.getCache("vms_et_cahce_809_aResponse");//自动应答命令的缓存
	private static final String insertSql;//数据库中命令插入的sql
	private DBUtil util;
	private static final String seqSql = "select hibernate_sequence.nextval from dual";//查询下一个id的语句
	private static final String tableName = "B_REGULATORY_ORDER";
	static {
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ").append(tableName);
		sb.append(" (regulatory_order_id,message_Id, orader_id,send_time," +
				"platform_id,send_Type,send_Content,RESPONSE_CONTENT");
		// The eight placeholders take, in order, the eight values that updateDb passes.
		sb.append(") values (?,?,?,?,?,?,?,?)");
		insertSql = sb.toString();
	}

	public InstructFeedBackListener() {
		super(cache, StartListener.ListenerEnum.AutoRespone);
		addFlag(INSERT);
		this.util = DBUtil.getConnection();
	}

	/**
	 * 接受到自动应答的命令后，对需要记录的命令写入数据库。
	 * @return 是否写入成功
	 */
	public boolean updateDb(DAutoResponse req) {
		boolean res = false;
		// A sequence number is used up even for commands that are not recorded. It is -1 on SQL
		// failure or an empty result, and then nothing is inserted.
		long id = getSeqId();
		if(isInsert(req.getCommand()) && id != -1){
			// A platform string that is not a number makes Integer.parseInt throw
			// NumberFormatException, which propagates out of updateDb.
			res = this.util.updateDB(insertSql, new Object[]{id,req.getCommandId(),req.getCommand(),
					(req.getTime()==null?null:new Timestamp(req.getTime().getTime())),
					Integer.parseInt(req.getPlateForm()),
					req.getReportType(),req.getCmdContent(),
					req.getResult()});
		}
		return res;
	}

	public boolean isInsert(int i){
		// Command codes 3, 4, 6, 9, 10, 11, 12, 13 and 31 are recorded; for example, 3 returns
		// true and 5 returns false.
		if(i==3 || i == 4 || i == 6 || i== 9 ||i==10|| i == 11 || i== 12|| i==13||i==31){
			return true;
		}
		return false;
	}
	
	
	/*
	 * 查询下一个主键值。
	 */
	private long getSeqId() {
		Object res = null;
		try {
			res = this.util.getResult(seqSql, null);
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error("exception occured during getting new key."+e);
			return -1;
		}
		// A null result gives -1; otherwise the sequence value is read as a BigDecimal and
		// narrowed to long.
		return (res == null ? -1 : ((BigDecimal)res).longValue());
	}

	@Override
	protected void process(MapEvent evt) {
		Object value = evt.getNewValue();
		if (value != null && value instanceof DAutoResponse) {
			if(!updateDb((DAutoResponse) value)){
				logger.error("更新数据库 错误" + value);
			}
		}
	}
	
	public static void main(String[] args) {
		InstructFeedBackListener listener = new InstructFeedBackListener();
		// The listener is registered on the cache directly before startListener runs. The sample
		// below uses command 3 under key "zy", so it passes isInsert and takes the insert path.
		cache.addMapListener(listener);
		listener.startListener();
		DAutoResponse d = new DAutoResponse();
		d.setCmdContent("监管测试");
		d.setCommand(3);
		d.setCommandId(312312L);
		d.setPlateForm("2");
		d.setReportType("1");
		d.setResult("zy");
		d.setTime(new Timestamp(new Date().getTime()));
		cache.put("zy", d);
	}
}
