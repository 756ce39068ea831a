/*
 * Listens on an Oracle AQ queue and turns each dequeued message into a database event for one
 * listener. start calls init, which opens a JDBC connection with auto-commit off, creates an AQ
 * session and starts the queue. It then loops: dequeue, build the event, dispatch it by event
 * type, and commit. stop clears the loop flag, and once the loop exits, destroy closes the session
 * and connection. addListener should be called before start, since events seen with no listener
 * are dropped.
 */
package com.allevel.vms.coherence.aq;

import com.allevel.vms.coherence.aq.model.AqQueueConfig;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.aq.model.DbEvent.EventType;
import com.allevel.vms.coherence.aq.model.DbEvent.TableType;
import com.allevel.vms.coherence.aq.model.IDbEventListener;
import com.allevel.vms.coherence.aq.model.VmsAqMessage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.AQ.AQDequeueOption;
import oracle.AQ.AQDriverManager;
import oracle.AQ.AQException;
import oracle.AQ.AQMessage;
import oracle.AQ.AQObjectPayload;
import oracle.AQ.AQOracleQueue;
import oracle.AQ.AQQueue;
import oracle.AQ.AQSession;

import org.apache.log4j.Logger;

public class VmsAqClient {
	private static final Logger logger = Logger.getLogger(VmsAqClient.class);
	private AqQueueConfig config = null;
	private AQQueue queue = null;
	private AQDequeueOption deqOpt = null;
	private AQObjectPayload payload = null;
	private Connection connection = null;
	private AQSession session = null;
	/**
	 * Checked once per message, so stop takes effect only after the current dequeue returns.
	 */
	private boolean run = true;
	/**
	 * Only one listener is kept; addListener replaces the previous one.
	 */
	private IDbEventListener listener = null;
	
	public VmsAqClient(){
		config = new AqQueueConfig();
	}
	
	public VmsAqClient(AqQueueConfig config){
		this.config = config;
	}
	
	/**
	 * Returns false on any setup failure after releasing whatever was opened through destroy, and
	 * start then ends without listening.
	 */
	public boolean init() {
		logger.info("开始初始化AqClient...");
		if(config == null) {
			logger.error("AQ配置信息为空");
			return false;
		}
        try{
        	Class.forName("oracle.jdbc.driver.OracleDriver");
        	
        	logger.info("connecting to " + config.getDbConnection());
        	
            connection = DriverManager.getConnection(config.getDbConnection(), config.getUserName(), config.getUserPassword());
            logger.info("JDBC Connection opened: " + config.getDbConnection());
            // With auto-commit off, each dequeue stays part of an open transaction until the
            // commit in start, and a failed commit is rolled back.
            connection.setAutoCommit(false);
	    
            Class.forName("oracle.AQ.AQOracleDriver");
            session = AQDriverManager.createAQSession(connection);
            logger.info(new StringBuilder("成功建立aq session ").append(config.getUserName())
            				.append("@").append(config.getQueueName()).toString());
        }catch(Exception ex){
            String msg = "初始化AqClient 失败" + ex.getMessage();
            logger.error(msg, ex);
            destroy();
            ex.printStackTrace();
            return false;
        }
        
        try {
			queue = session.getQueue(config.getUserName(), config.getQueueName());
			queue.start();
		} catch (AQException e) {
			logger.error("获取AQ 队列出错 " + e);
			destroy();
			e.printStackTrace();
			return false;
		}
        deqOpt = new AQDequeueOption();
        logger.info("初始化AqClient成功");
        return true;
	}
	
	public void start() throws AQException {
		run = true;
		if(!init()) {
			logger.error("退出监听");
			return ;
		}
		logger.info("开始监听");
		while(run) {
			// A message whose event cannot be built is skipped but still committed.
			AQMessage message = ((AQOracleQueue)queue).dequeue(deqOpt, VmsAqMessage.getFactory());
            payload = message.getObjectPayload();
            VmsAqMessage data = (VmsAqMessage)payload.getPayloadData();
            DbEvent event = getEvent(data);
            if(event != null) {
            	fireEvent(event);
            }
            try{
            	connection.commit();
            }catch(SQLException exc){
            	try{
            		connection.rollback();
            	}catch(SQLException ex){
            		logger.error(new StringBuilder("数据库回退失败(").append(payload).append(") ").append(ex).toString());
            		ex.printStackTrace();
            	}
            	logger.error(new StringBuilder("数据库提交失败 (").append(payload).append(") ").append(exc).toString());
            	exc.printStackTrace();
            }
        }
		destroy();
	}
	
	public void addListener(IDbEventListener listener) {
		this.listener = listener;
	}
	
	public void stop() {
		logger.info("正在停止监听");
		run = false;
	}
	
	/**
	 * Any failure reading the fields, such as a null event or table code causing a
	 * NullPointerException on intValue, makes this return null instead of an event.
	 */
	private DbEvent getEvent(VmsAqMessage data) {
		logger.debug(data.toString());
		int dbEventValue = 0, tableValue = 0;
		String oldValue = null, newValue = null; 
		try {
			dbEventValue = data.getDbevent().intValue();
			tableValue = data.getTtype().intValue();
			oldValue = data.getOldvalue();
			newValue = data.getNewvalue();
		}catch(Exception e){
			String msg = "生成Event出错" + e.getMessage();
			logger.error(msg, e);
			e.printStackTrace();
			return null;
		}
		return new DbEvent(EventType.getEventType(dbEventValue), TableType.getTableType(tableValue),
				oldValue, newValue);
	}
	
	/**
	 * Events are dropped when no listener has been set.
	 */
	private void fireEvent(DbEvent event) {
		if(listener != null){
			switch(event.getEt()){
			case UPDATE : listener.onUpdate(event); break;
			case INSERT : listener.onInsert(event); break;
			case DELETE : listener.onDelete(event); break;
			}
		}
	}
	
	/**
	 * Fields are nulled after closing, so a repeated call only logs; the connection reference is
	 * cleared even if close fails.
	 */
	public void destroy() {
		if(session != null){
			session.close();
			session = null;
		}

        if(connection != null){
	        	try{
	        		connection.close();
	        	}catch (SQLException e) {
					logger.error("数据库关闭连接失败 " + e);
					e.printStackTrace();
				} finally{
					connection = null;
				}
        	}
        
        logger.info("销毁AQ监听器");
	}

	/**
	 * Runs with a default-constructed configuration and no listener, so messages are dequeued and
	 * committed but not dispatched.
	 */
	public static void main(String[] args) {
		VmsAqClient d = new VmsAqClient();
		try {
			d.start();
		} catch (AQException e) {
			e.printStackTrace();
		}
	}
}
