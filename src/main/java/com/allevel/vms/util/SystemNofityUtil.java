/*
 * Inserts system messages into B_SYSTEMMESSAGE through a DBUtil. One form names a single receiver.
 * The other takes TO_USER from a caller-supplied subquery spliced into the insert. The SQL text is
 * built once in the static block and shared by every instance, and DestinationFlag supplies the
 * IS_USER value.
 */
package com.allevel.vms.util;

import com.allevel.vms.dbutil.DBUtil;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 系统消息发送类
 */
public class SystemNofityUtil {
	
    
    /**
     * IS_USER codes: 1 addresses a user, 0 an organisation, and -1 is unknown.
     */
    public enum DestinationFlag {
        /**
         * 指定用户
         */
        USER_FLAG(1), 
        /**
         * 指定机构
         */
        ORG_FLAG(0),
        /**
         * 未知
         */
        UNKNOWN_FLAG(-1); 

        private int value;
        /**
         * 赋值
         * @param flag
         */
        private DestinationFlag(int flag) {
            this.value = flag;
        }
        /**
         * 获取值
         * @return
         */
        public int intValue() {
            return this.value;
        }
        /**
         * 根据传入值获取枚举
         * @param value
         * @return
         */
        public static DestinationFlag getDestinationFlag(int value){
            // Any value other than 1 or 0 maps to UNKNOWN_FLAG.
            switch (value) {
            case 1:
                return DestinationFlag.USER_FLAG;
            
            case 0:
                return DestinationFlag.ORG_FLAG;

            default:
                return DestinationFlag.UNKNOWN_FLAG;
            }
        }
    }
    
	/**
	 * 日志工具
	 */
	private static final Logger logger = Logger
			.getLogger(SystemNofityUtil.class);

	private DBUtil util;
	
	private static final String updateSql;
	
	private static final String updateWithSqlHead;
	private static final String updateWithSqlTail;
	
	static {	
		// Both statements set FROM_TIME and TO_TIME to the database's current time and IS_READ to
		// 0. They take the id from hibernate_sequence.
		StringBuilder sb = new StringBuilder();
		sb.append(" insert into B_SYSTEMMESSAGE ");
		sb.append(" (FROM_TIME, FROM_USER, IS_READ, IS_USER, ");
		sb.append(" MESSAGE,SYSTEMMESSAGE_ID, TO_TIME, TO_USER) ");
		sb.append(" values ");
		sb.append(" ( sysdate, ?, 0,?, ");
		sb.append(" ?, hibernate_sequence.nextval, sysdate, ? )");
		updateSql = sb.toString();
		sb.delete(0, sb.length());
		sb.append(" insert into B_SYSTEMMESSAGE ");
		sb.append(" (FROM_TIME, FROM_USER, IS_READ, IS_USER, ");
		sb.append(" MESSAGE,SYSTEMMESSAGE_ID, TO_TIME, TO_USER) ");
		sb.append(" values ");
		sb.append(" ( sysdate, ?, 0,?, ");
		// The head ends with an open parenthesis, so the caller's SQL becomes the TO_USER value.
		// In the tail "))", the first parenthesis closes the subquery and the second closes the
		// values list.
		sb.append(" ?, hibernate_sequence.nextval, sysdate,(");
		updateWithSqlHead = sb.toString();
		sb.delete(0, sb.length());
		sb.append("))");
		updateWithSqlTail = sb.toString();
	}
	/**
	 * 构造函数
	 */
	public SystemNofityUtil() {
		// The no-argument form takes its DBUtil from DBUtil.getConnection().
		this(DBUtil.getConnection());
	}
	
	public SystemNofityUtil(DBUtil util){
		this.util = util;
		logger.info(updateSql);
	}

	/**
	 * 发送指定用户或者指定组织消息
	 * @param receiver 接收者,根据flag不同意义不同
	 * @param flag 标志,目前1表示用户ID,0表示组织机构ID
	 * @param msg  发送消息
	 * @param sender 发送者
	 * @return boolean
	 */
	public boolean sendSysMessage(String receiver, DestinationFlag flag,
							   String msg,String sender) {
		logger.debug("发送消息:"+ msg);
		// Bind order follows the placeholders: sender to FROM_USER, flag to IS_USER, msg to
		// MESSAGE, receiver to TO_USER.
		return util.updateDB(updateSql, new Object[] {sender,flag.intValue(),msg,receiver});
	}
	
	public boolean sendSysMessage(String sender, DestinationFlag flag,
			   String msg,String sql,Object[] obj) {
		logger.debug("发送消息:"+ msg);
		// sql must be a subquery yielding one value. For example, "select id from t where name =
		// ?" with obj {"x"} binds sender, flag, msg, then "x".
		String tmpSql = updateWithSqlHead+sql+updateWithSqlTail;
		ArrayList<Object> objs = new ArrayList<Object>();
		objs.add(sender);
		objs.add(flag.intValue());
		objs.add(msg);
		// obj must not be null. Pass an empty array when the subquery has no placeholders.
		for(Object o : obj){
			objs.add(o);
		}
		return util.updateDB(tmpSql,objs.toArray(new Object[0]));
	}
	
}
