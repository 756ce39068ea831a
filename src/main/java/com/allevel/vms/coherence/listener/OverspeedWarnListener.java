/*
 * Writes each alarm that reaches the warnMsg cache as a row in b_warn_info, then deletes that
 * alarm from the cache. process checks the event's new value and turns it into parameters with
 * updateWarn. It then runs the insert statement, which the static block builds once.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 超速报警追加监听事件。
 */
public class OverspeedWarnListener extends BaseListener {
    private static final Logger logger = Logger.getLogger(OverspeedWarnListener.class);
    //危险驾驶报警缓存
    private NamedCache cache;
    //危险驾驶报警数据库信息写入
    private DBUtil util = DBUtil.getConnection();
    /**
     * 报警持久化SQL
     */
    public static String WARN_SQL = "";
    static {
        // The statement has fifteen placeholders: fourteen column values, plus one inside the
        // subquery that reads P_DRIVER_ID from v_vehicleinfo for MAIN_DRIVER_ID. A vehicle with no
        // row there gives a null driver.
        StringBuilder sb = new StringBuilder();
        sb.append(" insert into b_warn_info ( ");
        sb.append(" VEHICLE_ID,PLATE, WARN_INFO_NO, WARN_TYPE,");
        sb.append("WARN_PROPERTY, ADDRESS, RECODE_TIME,  WARN_TIME,  WARN_DESCRIPTION,");
        sb.append("LON, LAT,ALT,SPEED, ORG_CODE, ");
        sb.append(" MAIN_DRIVER_ID ");
        sb.append(" ) values ( ");
        sb.append(" ?,?,?,?,");
        sb.append(" ?,?,?,?,?, ");
        sb.append(" ?,?,?,?,?, ");
        sb.append("(select v.P_DRIVER_ID from v_vehicleinfo v where v.vehicle_id = ?) )");
        WARN_SQL = sb.toString();
    }

    /**
     * 构造缓存监听器
     */
    public OverspeedWarnListener() {
        super("vms_wy_cahce_warnMsg",StartListener.ListenerEnum.OverspeedWarn);
        cache = CacheFactory.getCache("vms_wy_cahce_warnMsg");
        addFlag(INSERT);
        addFlag(UPDATE);
    }
    @Override
    protected void process(MapEvent evt){
        Object value = evt.getNewValue();
        logger.debug("收到一个危险驾驶"+value);
        if (value instanceof DMapVehicle2AlarmInfo){
            // The cache entry is removed whether or not the insert succeeded, and a failure is
            // only logged, so a failed alarm leaves no entry behind in the cache.
            if (!util.updateDB(WARN_SQL, updateWarn((DMapVehicle2AlarmInfo)value))){
                logger.warn("插入预警信息异常:" + value);
            }
            cache.remove(((DMapVehicle2AlarmInfo)value).getAlarmId());
        }else{
            logger.error("非法的数据格式插入到危险驾驶缓存"+value);
        }
    }


    /**
     * 将报警信息转换为sql参数（为 insert相关字段）
     * @return Object[]
     */
    public Object[] updateWarn(DMapVehicle2AlarmInfo warn) {
        // The values line up one for one with the placeholders of WARN_SQL. The vehicle id is
        // added twice, first for VEHICLE_ID and last for the driver subquery.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(warn.getVehicleId());
        params.add(warn.getPlate());
        params.add(warn.getAlarmId());
        params.add(warn.getAlarmType());
        params.add(warn.getAlarm());
        params.add(warn.getAddress());
        //RECODE_TIME 取报警开始时间
        params.add(warn.getStartTime());
        //WARN_TIME 取GPS时间
        params.add(warn.getGpstime());
        params.add(warn.getDescription());
        params.add(warn.getLongitude());
        params.add(warn.getLatitude());
        params.add(warn.getAltitude());
        params.add(warn.getSpeed());
        params.add(warn.getOrgCode());
        //用于查询主驾驶员
        params.add(warn.getVehicleId());
        return params.toArray(new Object[]{});
    }

}
