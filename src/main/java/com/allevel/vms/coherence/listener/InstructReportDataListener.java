/*
 * Saves every 809 callback report placed in the vms_et_cahce_809_aReport cache as a row of
 * B_REPORTED_DATA. Only insert events are acted on: entryInserted does the work and process is
 * left empty. Each row first gets its key from a separate sequence query.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DReportRecord;
import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.math.BigDecimal;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 
 *  本类监听 809 接口回调返回数据，包括 监管 回报 报警 
 *  报文发送  统计信息   所有监听到的信息一并存入数据库
 */
public class InstructReportDataListener extends BaseListener {

	private static Logger logger = Logger.getLogger(InstructReportDataListener.class);

	/**
	 * The cache is resolved when the class loads, so the constructor and main can share it.
	 */
	private static NamedCache cache = CacheFactory.getCache("vms_et_cahce_809_aReport");
	
	private static final String insertSql;
	private DBUtil util;
	
	private static final String seqSql = "select hibernate_sequence.nextval from dual";
	private static final String tableName = "B_REPORTED_DATA";
	
	static {
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ").append(tableName);
		sb.append(" (REPORTED_ID,REPORT_TIME,PLATFORM_ID,TYPE,SOURCE,SEQID,VEHICLE_ID");
		sb.append(") values (?,?,?,?,?,?,?)");
		
		insertSql = sb.toString();
	}
	
	
	
	public InstructReportDataListener() {
		super(cache, StartListener.ListenerEnum.Report809);
		addFlag(INSERT);
		util = DBUtil.getConnection();
	}

	public boolean updateDb(DReportRecord rep) {
		
		long id = getSeqId();
		// The seven values are bound in the column order of insertSql; id is -1 when getSeqId
		// fails.
		return util.updateDB(insertSql, new Object[]{id, 
			rep.getTime(), rep.getPlateForm(),rep.getReportType(),
			rep.getDataSource(), rep.getCommandId(), rep.getVehicleId()
		});
	}
	
	/**
	 * Returns -1 when the sequence query throws or yields null; otherwise the NUMBER result is
	 * cast to BigDecimal.
	 */
	private long getSeqId() {
		
		Object res = null;
		try {
			res = util.getResult(seqSql, null);
		} catch(SQLException e) {
			e.printStackTrace();
			logger.error("exception occured during getting new key."+e);
			return -1; 
		}
		return res == null ? -1l : ((BigDecimal)res).longValue();
	}
	
	@Override
	protected void process(MapEvent evt) {
		//no update
	}
	@Override
	public void entryInserted(MapEvent evt) {
		Object value = evt.getNewValue();
		// Null values and values of other types are skipped.
		if(value != null && value instanceof DReportRecord) {
			//数据库更新
			if(!updateDb((DReportRecord)value)) {
				logger.error("update database error " + value);
			}
		}
	}
	
	/**
	 * Registers the listener on the cache, starts it, and puts one sample record so the insert
	 * path runs once.
	 */
	public static void main(String[] args) {
		InstructReportDataListener listener = new InstructReportDataListener();
		cache.addMapListener(listener);
		listener.startListener();
		DReportRecord d = new DReportRecord();
		d.setDataSource("0");
		d.setPlateForm("55555");
		cache.put("zy", d);
	}


}
