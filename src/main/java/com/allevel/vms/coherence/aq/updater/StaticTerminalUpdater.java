/*
 * Mirrors T_TERMINALINFO rows into the terminal cache named by CoherenceConstant.TERMINAL_CACHE.
 * addToListener registers this updater for the TERMINAL table type. Inserts and updates reload one
 * terminal by TERMINAL_ID through updateSql, map it to STerminalInfo and put it under its terminal
 * id. Deletes remove the entry keyed by the old value parsed as an Integer. A database error or an
 * empty result is logged and leaves the cache unchanged.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.UpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.aq.model.IDbEventListener;
import com.allevel.vms.coherence.aq.model.IUpdateCache;
import com.allevel.vms.coherence.entity.STerminalInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2TerminalInfo;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 更新静态终端信息缓存
 *
 */
public class StaticTerminalUpdater implements IUpdateCache {
    private NamedCache cache = CacheFactory.getCache(CoherenceConstant.TERMINAL_CACHE);
    private DBUtil util = DBUtil.getConnection();
    /**
     * Gets the unfiltered column list; the static block runs first, so baseSql is set even though
     * it is declared below.
     */
    private Object2TerminalInfo changeTool = new Object2TerminalInfo(baseSql);
    private static final Logger logger = Logger.getLogger(StaticTerminalUpdater.class);
    private static final String baseSql;
    private static final String updateSql;
    static {
        StringBuilder sb = new StringBuilder();
        sb.append(" select TERMINAL_ID, TTYPE_ID, SIM_ID, TERMINALNAME, AUTHENTICATION_CODE, " );
        sb.append(" ACCOUNT_FLAG, RINTERVAL,IP,PORT,SIP,");
        sb.append(" SPORT,TERMINAL_CODE");
        sb.append(" from T_TERMINALINFO");
        baseSql = sb.toString();
        // Appended after baseSql is taken, giving the same select restricted to one terminal.
        sb.append(" where TERMINAL_ID = ? ");
        updateSql = sb.toString();
    }

    public StaticTerminalUpdater() {
        logger.info(" base sql: " + baseSql);
        logger.info(" update sql: " + updateSql);
    }

    @Override
    public void processDelete(DbEvent event) {
        cache.remove(Integer.parseInt((String) event.getOldValue()));
    }

    @Override
    public void processUpdate(DbEvent event) {
        update(event);
    }

    @Override
    public void processInsert(DbEvent event) {
       update(event);
    }

    /**
     * The cast requires the dispatcher to be an UpdateCacheDispatcher; any other IDbEventListener
     * causes a ClassCastException.
     */
    @Override
    public void addToListener(IDbEventListener dispatcher) {
        ((UpdateCacheDispatcher)dispatcher).addUpdateCache(DbEvent.TableType.TERMINAL, this);
    }

    private void update(DbEvent event) {
        Object[] objs = null;
        // Only SQLException is caught, so a null or non-numeric id reaches the caller as a
        // NumberFormatException.
        Integer tid = Integer.parseInt(
                (String) event.getNewValue());
        try {
            objs = util.getResultArray(updateSql, new Object[]{tid});
        } catch (SQLException e) {
            logger.info("sql is " + updateSql);
            logger.error("同步终端静态信息缓存出错," + tid + "," + e.getMessage(), e);
            return;
        }
        if (objs != null) {
            STerminalInfo terminal = changeTool.getObject(objs);
            logger.info("更新终端" + terminal);
            cache.put(terminal.getTerminalId(), terminal);
        } else {
            logger.warn("更新终端为空" + updateSql + tid);
        }
    }
}
