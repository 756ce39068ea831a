/*
 * Loads vehicle alarm flags from the database into the alarm-flag cache in batches of 2000. Each
 * 0/1 flag string becomes a comma-wrapped list of 63 minus the offset of every 1.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class InitAlarmFlag implements ICacheLoader
{

    private final static Logger logger = Logger.getLogger(InitAlarmFlag.class);
    private NamedCache cache;
    private DBUtil util;
    
    public InitAlarmFlag(DBUtil util)
    {
        this.util = util;
        cache = CacheFactory.getCache(CoherenceConstant.ALARM_FLAG);
    }
    
    @Override
    public void loadData()
    {
        logger.info("开始初始化车辆报警开关");
       
        StringBuilder sb = new StringBuilder();
        sb.append(" select y.vehicle_id, y.alarm_flag from B_VEHICLE_ALARMFLAG y ");
        List<Object[]> list = null;
        try
        {
            // On a query failure the method returns before writing anything, so the cache keeps
            // its previous contents.
            list = util.getResults(sb.toString(), new Object[] {});
        } catch (SQLException e)
        {
            logger.error(e.getMessage(), e);
            e.printStackTrace();
            return;
        }
     
        HashMap<Integer, String> vids = new HashMap<Integer, String>();
        for (Object[] objs : list)
        {
            // vehicle_id must come back as BigDecimal, or the cast fails. A repeated id keeps the
            // later row's flags.
            vids.put(((BigDecimal) objs[0]).intValue(),
                    translate((String)objs[1]));
            // 分批写入缓存
            if(vids.size() >= 2000)
            {
                try
                {
                    cache.putAll(vids);
                    vids.clear();
                } catch (Exception e)
                {
                    // A failed batch is logged but kept, so it is retried on the next row and by
                    // the unguarded final putAll.
                    logger.error(e.getMessage(), e);
                }
            }
        }
        cache.putAll(vids);
        logger.info("加载车辆报警标志结束");
    }
    
    private String translate(String ori) {
        ori = ori.replaceAll("1", "1,");
        String[] flags = ori.split(",");
        int x = 0;
        // With no '1' at all the result is empty.
        if(!ori.contains("1")) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(String d :flags) {
            if(d.endsWith("1")) {
                sb.append(",");
                // Each piece is zeros followed by one 1, so that 1 sits at offset x plus indexOf
                // in the original string. For "0101" the pieces "01" and "01" give 62 and 60, and
                // the result is ",62,60,".
                sb.append(63 - (x + d.indexOf("1")));
                x += d.length();
            }
        }
        if(sb.length() > 1)
        {
            sb.append(",");
        }
        return sb.toString();
    }
    
    public static void main(String[] args) {
        InitAlarmFlag f = new InitAlarmFlag(null);
        String s = f.translate("0000000000000000111111001111111111100000000000111111000000000000");
        System.out.println(s);
    }
}
