/*
 * Stores each manual 809 request (a DManualRequest in the watched cache) as a B_REGULATORY_ORDER
 * row with status 0, then notifies the web side only if that insert succeeded. For commands 5, 6
 * and 7 a system message is sent first. Patrol (5) and alarm supervision (7) also fill a template
 * with database and report values and put the JSON into the push cache. Message commands (6) stop
 * at the system message. All SQL and templates are built once in the static block.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DManualRequest;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.util.BaseUtil;
import com.allevel.vms.util.DManualRequestJson;
import com.allevel.vms.util.PlateColorEnum;
import com.allevel.vms.util.SystemNofityUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.beans.IntrospectionException;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * 监听809接口传来的不能自动下发的809指令
 * 创建记录 
 * 推送web端来通知
 */
public class InstructListenerManual809Request extends BaseListener {

	private static final Logger logger = Logger.getLogger(InstructListenerManual809Request.class);

	/**
	 * 需要更改的调度表
	 */
	private static final String tableName = "B_REGULATORY_ORDER";
	
	/**
	 * 指令发送信息记录表名
	 */
	private static final String orderTable = "S_INSTRUCT_RECORD";
	/**
	 *  指令发送方名称
	 */
	private static final String senderName = "809后台监听器";
	/**
	 * 指令接受方名称 
	 */
	private static final String receiverName ="";	

	/**
	 * 指令类型
	 */
	public static final int CHAGANG = 5;
	public static final int MESSAGE = 6;
	public static final int ALARM_REQUEST = 7;
	
	private DBUtil util;
	private SystemNofityUtil notifyTool;//消息推送
	/**
	 * Its six placeholders are bound in updateDb in the order ORADER_ID, MESSAGE_ID, SEND_TIME,
	 * PLATFORM_ID, SEND_CONTENT, STATUS; the key comes from hibernate_sequence and RECORD_TIME and
	 * RECORDOR are filled in the statement itself.
	 */
	private static final String sql;
	private static final String updateInstructSql;
	private static String patrolTemp;
	private static String superviseTemp;
	/**
	 * [1] becomes the datatype (patrol or supervise) and [2] the filled patrolTemp or
	 * superviseTemp body.
	 */
	private static final String jsonTemple = "{datatype:\"[1]\",data:{[2]}}";
	private static final String cmdCGType = "patrol";
	private static final String cmdBJType = "supervise";
	
	/**
	 * Both lookups bind the message id twice, for the outer filter and the max(record_time)
	 * subquery, which only looks at command 5 or command 7 rows of that message.
	 */
	private static final String queryPatrolSql;
	private static final String querySuperviseSql;
	
	private NamedCache sendCache;//推送通道
	/**
	 * 为了防止另一线程没有处理完前一个实例
	 */
	ThreadLocal<DManualRequestJson> jsonTool = new ThreadLocal<DManualRequestJson>() {
		@Override
		protected DManualRequestJson initialValue() {
			try {
				return new DManualRequestJson();
			} catch (IntrospectionException e) {
				e.printStackTrace();
				logger.error("生成JSON工具实例化失败"+e.getMessage(), e);
				return null;
			}
		}
	};
	/**
	 * 为了避免另外线程没有使用完又开始赋值，导致数据混乱，因此采用ThreadLocal
	 */
	ThreadLocal<StringBuilder> sbTL = new ThreadLocal<StringBuilder> () {
		@Override
		protected StringBuilder initialValue() {
			return new StringBuilder();
		}
		@Override
		public void remove() {
			get().delete(0, get().length());
			super.remove();
		}
	};
	
	static {
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ").append(tableName).append(" (");
		sb.append("REGULATORY_ORDER_ID,")
			.append("ORADER_ID,").append("MESSAGE_ID,").append("SEND_TIME,")
			.append("PLATFORM_ID,").append("SEND_CONTENT,").append("STATUS,")
			.append("RECORD_TIME,").append("RECORDOR");
		sb.append(") values (");
		sb.append("hibernate_sequence.nextval,?,?,?,?,");
		sb.append("?,?,sysdate,'background'");
		sb.append(")");
		sql = sb.toString();
		
		sb.delete(0, sb.length());
		
		sb.append(" insert into ").append(orderTable);
		sb.append(" (COMMANDID, PROPERTY, SEND_TIME, ");
		sb.append(" COMMAND, SEND_PARAM, UPPER_PLATEFORM) ");
		sb.append(" values( ");
		sb.append(" hibernate_sequence.nextval, 1, sysdate,");
		sb.append(" ?, ?, ?) ");
		updateInstructSql = sb.toString();
		
		sb.delete(0, sb.length());
		// The five columns are in the order of patrolTemp's placeholders [1] to [5], so sendToWeb
		// fills them by column index.
		sb.append(" select t.regulatory_order_id, t.orader_id, m.superiorplatform_name, ");
		sb.append(" to_char(t.send_time,'yyyy-mm-dd hh24:mi:ss'),t.send_content ");
		sb.append(" from B_REGULATORY_ORDER t ");
		sb.append(" left join B_REGULATORYCONF m on t.platform_id = m.regulatory_id  ");
		sb.append(" where t.message_id = ? and t.record_time = ");
		sb.append("(select max(n.record_time) from B_REGULATORY_ORDER n where n.message_id = ?");
		sb.append(" and n.orader_id = 5 )");
		queryPatrolSql = sb.toString();
		
		sb.delete(0, sb.length());
		sb.append(" select t.regulatory_order_id  from B_REGULATORY_ORDER t ");
		sb.append("   where t.message_id = ?  ");
		sb.append(" and t.record_time = (select max(n.record_time) from B_REGULATORY_ORDER n where n.message_id = ? ");
		sb.append("  and n.orader_id = 7 )");
		querySuperviseSql = sb.toString();
		
		//1:监管ID
		//2:指令ID
		//3:上级平台名称
		//4:发送时间
		//5:发送内容
		patrolTemp = "regulatoryOrderId:\"[1]\",oraderId:\"[2]\",superiorplatformName:\"[3]\",sendTime:\"[4]\",sendContent:\"[5]\"";
		//1:监管ID
		//2:车牌号
		//3:车牌颜色
		//4:监管编号
		//5:追踪者
		superviseTemp = "regulatoryOrderId:\"[1]\",vehicleNO:\"[2]\",vehicleColor:\"[3]\",supervisionBianHao:\"[4]\",userName:\"[5]\"";
	}
	public InstructListenerManual809Request() {
		super("vms_et_cahce_809_mRequest", StartListener.ListenerEnum.Inst809Req);
		addFlag(INSERT);
		addFlag(UPDATE);
		util = DBUtil.getConnection();
		notifyTool = new SystemNofityUtil(util);
		//设置消息推送的通道
		sendCache = CacheFactory.getCache("vms_wy_cahce_sendtoall");
		logger.debug("update sql is "+sql);
	}

	
	@Override
	protected void process(MapEvent evt) {
		// A null new value or any other type is ignored without logging.
		Object value = evt.getNewValue();
		if(value != null && value instanceof DManualRequest) {
			//如果数据库更新失败 输出异常信息
			if(!updateDb((DManualRequest)value)) {
				logger.error("数据库更新出错 "+value);
			}
		}		
	}
	/**
	 * 监管请求和消息都是 与监管相关
	 * @param req
	 * @return
	 */
	public boolean updateDb(final DManualRequest req) {
		// A non-numeric platform id makes Integer.parseInt throw before any insert or
		// notification; a null time is bound as SQL NULL.
		boolean res = util.updateDB(sql, new Object[]{req.getCommand(), req.getCommandId(),
				req.getTime() == null ? null : new Timestamp(req.getTime().getTime()),
				//本平台的id
				Integer.parseInt(req.getPlateForm()),
				req.getReportType(),
				//0 表示未处理
				0
		});
		// The patrol and supervision lookups in sendToWeb read B_REGULATORY_ORDER by message id,
		// so notification waits for this row to exist.
		if(res) {
			//数据库更新成功,可以通过顶峰来通知web端
			//推送出去的是json数据 包括 指令中请求的各种参数
			sendToWeb(req);
		}
		return res;
	}
	
	public void sendToWeb(DManualRequest req) {
		
		String type = null;
		String data = null;
		// Only a successful patrol or supervision branch sets type, so the final check pushes a
		// payload in just those two cases.
		switch(req.getCommand()) {
			//向web推送数据
			case CHAGANG:
				//向web端推送系统消息 消息会插入到消息框之中
				notifyTool.sendSysMessage("", SystemNofityUtil.DestinationFlag.ORG_FLAG, "收到一个新的监管巡查请求", senderName);
				data = patrolTemp;
				Object[] res = null;
				try {
					// A SQLException is logged and handled like no row: type stays null and
					// nothing is pushed.
					res = util.getResultArray(queryPatrolSql, new Object[]{req.getCommandId(), req.getCommandId()});
				} catch (SQLException e) {
					logger.error("query 监管巡查 failure, "+e.getMessage(), e);
					res = null;
				}
				if(res != null) {
					// Column i fills placeholder [i+1]; with res = {101, 5, ...}, [1] becomes 101
					// and [2] becomes 5. A null column becomes the text null.
					for(int i = 0; i< res.length; i++) {
						data = data.replace("["+(i+1)+"]", jsonText(String.valueOf(res[i])));
					}
					type = cmdCGType;
				}
				break;
			case MESSAGE:
				//向web端推送系统消息
				notifyTool.sendSysMessage("", SystemNofityUtil.DestinationFlag.ORG_FLAG, "收到一个新的报文信息:"+req.getReportType(), senderName);
				break;
			case ALARM_REQUEST:
				//向web端推送报警信息
				notifyTool.sendSysMessage("", SystemNofityUtil.DestinationFlag.ORG_FLAG, "收到一个新的报警督办请求", senderName);
				Object rid = null;
				try {
					// If this lookup fails, rid stays null and String.valueOf writes it into the
					// payload as the text null.
					rid = util.getResult(querySuperviseSql, new Object[]{req.getCommandId(), req.getCommandId()});
				} catch (SQLException e1) {
					logger.error("query alarm failure, " + e1.getMessage(), e1);
					e1.printStackTrace();
				}
				data = superviseTemp;
				//报文内容以分号分隔
				String[] tmp = req.getReportType().split(";");
				// The report must split into at least ten semicolon-separated fields, or type
				// stays null and nothing is pushed. For example, with "A1;2;..." tmp[0] is A1 and
				// tmp[1] is 2, read as a plate colour code.
				if(tmp.length > 9) {
					data = data.replace("[1]", jsonText(String.valueOf(rid)));
					data = data.replace("[2]", jsonText(String.valueOf(tmp[0])));
					// A non-integer tmp[1] makes parseInt throw after the system message has
					// already gone out.
					data = data.replace("[3]", jsonText(PlateColorEnum.getByIntVal(Integer.parseInt(tmp[1])).getStrVal()));
					data = data.replace("[4]", jsonText(String.valueOf(tmp[5])));
					data = data.replace("[5]", jsonText(String.valueOf(tmp[8])));
					type = cmdBJType;
				}
				break;
		}	
		//检查数据
		if(!BaseUtil.isEmpty(type) && !BaseUtil.isEmpty(data)) {
			//通过顶峰将信息推送给web端
			sendMsg(type, data);
		}
	}
	
	/**
	 * Backslashes are doubled first so the backslashes added for quotes and line breaks are not
	 * doubled again: ab"c becomes ab\"c.
	 */
	private static String jsonText(String s) {
		if(s == null) {
			return null;
		}
		return s.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\r", "\\r").replace("\n", "\\n");
	}
	
	public void sendMsg(String type, String data) {
		String msg = null;
		// [1] is replaced before data is inserted, so a literal [1] inside data survives;
		// reversing the steps would overwrite it with the type.
		msg = jsonTemple.replace("[1]", type);
		msg = msg.replace("[2]", data);
		// Every payload uses the key ALL, so each put replaces the previous value under that key.
		sendCache.put("ALL", msg);
	}
	
	public static void main(String[] args) {
		InstructListenerManual809Request listener = new InstructListenerManual809Request();
		listener.startListener();
	}
	
}
