/*
 * Keeps three caches in step with database changes to vehicles, organisations, SIM cards,
 * terminals and terminal types. The constructor builds one shared vehicle query and five variants,
 * each filtered by a single key. update picks the variant and the key type from the event's table
 * type. updateCache then runs it and writes each resulting vehicle to the static vehicle cache,
 * the GPS history cache and the JSON GPS cache, keyed by vehicle id. A vehicle delete removes that
 * id from all three caches, and registerToListener must run before any event arrives because it
 * supplies the dispatcher every write goes through.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.SchedualedUpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.DbEvent;
import com.allevel.vms.coherence.entity.DGpsInfoHis;
import com.allevel.vms.coherence.entity.SVehicleInfo;
import com.allevel.vms.dbutil.DBUtil;
import com.allevel.vms.dbutil.Object2VehicleInfo;
import com.allevel.vms.util.VehicleGpsInfoHPack;

import java.beans.IntrospectionException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <b>function:</b>实现车辆、终端、SIM卡、组织机构静态信息 缓存的更新
 */
public class SchedualUpdaterVehicle extends SchedualUpdater {

    private static final Logger logger = Logger.getLogger(SchedualUpdaterVehicle.class);

    /**
     * Set only by registerToListener; every cache write and removal in this class goes through it.
     */
    private SchedualedUpdateCacheDispatcher dispatcher;
    private SchedualedUpdateCacheDispatcher.CacheName vehicleCacheName;
    private SchedualedUpdateCacheDispatcher.CacheName hisGPSName;
    private SchedualedUpdateCacheDispatcher.CacheName jsonGPSName;

    /**
     * 获取数据库中车辆信息的语句
     */
    private String columnSql;

    /**
     * Each of the five queries below is columnSql plus one equality filter and the closing
     * parenthesis of the subquery, so each takes exactly one bind parameter.
     */
    private String vehicleSql;
    private String orgSql;
    private String simSql;
    private String termialSql;
    private String terminalTypeSql;

    /**
     * Turns one result row into an SVehicleInfo; it is given columnSql, and all five queries
     * select the same columns, so they share one row layout.
     */
    private Object2VehicleInfo changeTool;
    private DBUtil util;
    private VehicleGpsInfoHPack hpackTool;

    public SchedualUpdaterVehicle() {
        super();
        StringBuilder sb = new StringBuilder();
        sb.append(" select ");
        sb.append(" TER_ALARM_SPEED, ");
        sb.append(" FUNCTION_CODE, ORG_CODE, VEHICLE_ID, ID_NUMBER, TYPE_ID, TERMINAL_ID, ");
        sb.append(" MODEL_ID,USAGE_ID,TRADEMARK_ID,PATTERN,REGION_PROPERTY, ");
        sb.append(" COLOR_ID,COLOR_ID_NUMBER_ID,ENGINE_TYPE,ENGINE_NUMBER,FRAME_NUMBER, ");
        sb.append("  IS_IMPORT,FUEL_TYPE,DISPLACEMENT,DISPLACEMENT_ENGINEPOWER,FACTORY_ID, ");
        sb.append(" TOTALMASS, AUTHORIZED_PAY_MASS,PAY_LOAD,KERB_WEIGHT,SCRAPPED, ");
        sb.append(" SERVICE_TYPE,INIT_WORK_LOAD,TINMATERIAL,AUTHORIZED_CAPACITY,CAB_CAPACITY, ");
        sb.append(" OIL_CAN_CAPACITY,TRANSPORT_TYPE,TRACTOR_NUMBER,LOADING_FUEL,UNLOADING_FUEL, ");
        sb.append(" TRAVEL_LICENCE,TRAVEL_EXPIRED,TRAVEL_PHOTO_URLS,PRODUCT_DATE,BUY_DATE, ");
        sb.append(" VEHICLE_EXPIRED,YEAR_INSPECTION,YEAR_INSPECT_EXPIRED,PAY_HIGH_INSURANCE_DATE,PAY_HIGH_INSURANCE_EXPIRED, ");
        sb.append(" BUSINESS_INSURANCE_DATE,BUSINESS_INSURANCE_EXPIRED,WITH_PUMP,GPS_MODEL,SHORT_CODE, ");
        sb.append(" WITH_OIL_PUMP,ISSUING_ORGANS,TRANSPORT_PERMITS,TRANSPORT_EXPIRED,TRANSPORT_PHOTO_URLS, ");
        sb.append(" TRANSPORTATION_TYPE,VEHICLESTATUS,SPEED,RINTERVAL,WARNING_SPEED, ");
        sb.append(" P_DRIVER_ID,S_DRIVERID,SUPERCARGO_ID,DATA_FROM,REMARK, ");
        sb.append(" TAG,PARKING_ID,TERMINAL_CODE,ORG_NAME,SIM_NUM, DRIVER_NAME, ");
        sb.append(" terminalName, driverPhone ");
        // The outer select reads from a subquery whose parenthesis is left open here; each
        // filtered variant appends its condition followed by the closing parenthesis.
        sb.append(" from ( select v.TER_ALARM_SPEED, ");
        sb.append(" TF.FUNCTION_CODE, v.ORG_CODE, v.VEHICLE_ID, v.ID_NUMBER, v.TYPE_ID, v.TERMINAL_ID, ");
        sb.append(" v.MODEL_ID,v.USAGE_ID,v.TRADEMARK_ID,v.PATTERN,v.REGION_PROPERTY,");
        sb.append(" v.COLOR_ID,v.COLOR_ID_NUMBER_ID,v.ENGINE_TYPE,v.ENGINE_NUMBER,v.FRAME_NUMBER,");
        sb.append(" v.IS_IMPORT,v.FUEL_TYPE,v.DISPLACEMENT,v.DISPLACEMENT_ENGINEPOWER,v.FACTORY_ID,");
        sb.append(" v.TOTALMASS, v.AUTHORIZED_PAY_MASS,v.PAY_LOAD,v.KERB_WEIGHT,v.SCRAPPED,");
        sb.append(" v.SERVICE_TYPE,v.INIT_WORK_LOAD,v.TINMATERIAL,v.AUTHORIZED_CAPACITY,v.CAB_CAPACITY,");
        sb.append(" v.OIL_CAN_CAPACITY,v.TRANSPORT_TYPE,v.TRACTOR_NUMBER,v.LOADING_FUEL,v.UNLOADING_FUEL,");
        sb.append(" v.TRAVEL_LICENCE,v.TRAVEL_EXPIRED,v.TRAVEL_PHOTO_URLS,v.PRODUCT_DATE,v.BUY_DATE,");
        sb.append(" v.VEHICLE_EXPIRED,v.YEAR_INSPECTION,v.YEAR_INSPECT_EXPIRED,v.PAY_HIGH_INSURANCE_DATE,v.PAY_HIGH_INSURANCE_EXPIRED,");
        sb.append(" v.BUSINESS_INSURANCE_DATE,v.BUSINESS_INSURANCE_EXPIRED,v.WITH_PUMP,v.GPS_MODEL,v.SHORT_CODE,");
        sb.append(" v.WITH_OIL_PUMP,v.ISSUING_ORGANS,v.TRANSPORT_PERMITS,v.TRANSPORT_EXPIRED,v.TRANSPORT_PHOTO_URLS,");
        sb.append(" v.TRANSPORTATION_TYPE,v.VEHICLESTATUS,v.SPEED,v.RINTERVAL,v.WARNING_SPEED,");
        sb.append(" v.P_DRIVER_ID,v.S_DRIVERID,v.SUPERCARGO_ID,v.DATA_FROM,v.REMARK,");
        sb.append(" v.TAG,v.PARKING_ID,t.TERMINAL_CODE,d.ORG_NAME,s.SIM_NUM, decode (pd.DRIVER_NAME , null ,'' ,pd.DRIVER_NAME ) DRIVER_NAME, ");
        sb.append(" tf.ttype_name terminalName, pd.mobilephone driverPhone ");
        sb.append(" from v_vehicleinfo v ");
        // Left joins keep a vehicle even when it has no terminal, SIM, department, terminal type
        // or primary driver; the columns from the missing table come back null.
        sb.append(" left join T_TERMINALINFO t on v.TERMINAL_ID = t.TERMINAL_ID ");
        sb.append(" left join t_siminfo s on t.SIM_ID = s.SIM_ID ");
        sb.append(" left join p_department d on v.ORG_CODE = d.ORG_CODE ");
        sb.append(" left join T_TERMINALTYPE tf  on t.TTYPE_ID = TF.TTYPE_ID ");
        sb.append(" left join P_DRIVER pd on pd.DRIVER_ID = v.P_DRIVER_ID ");
        // Rows whose DELETE_FLAG is null are excluded too, because a SQL comparison with null is
        // never true.
        sb.append(" where v.DELETE_FLAG !=1 ");
        columnSql = sb.toString();
        // The builder is emptied and refilled from columnSql before each variant, so the filters
        // never pile up on one another.
        sb.delete(0, sb.length());
        sb.append(columnSql);
        sb.append(" and v.VEHICLE_ID = ? )");
        vehicleSql = sb.toString();
        sb.delete(0, sb.length());
        sb.append(columnSql);
        sb.append(" and d.ORG_ID = ? )");
        orgSql = sb.toString();
        sb.delete(0, sb.length());
        sb.append(columnSql);
        sb.append(" and  s.SIM_ID = ? )");
        simSql = sb.toString();
        sb.delete(0, sb.length());
        sb.append(columnSql);
        sb.append(" and t.TERMINAL_ID = ? )");
        termialSql = sb.toString();
        sb.delete(0, sb.length());
        sb.append(columnSql);
        sb.append(" and t.TTYPE_ID = ? )");
        terminalTypeSql = sb.toString();

        vehicleCacheName = SchedualedUpdateCacheDispatcher.CacheName.StaticVehicle;
        hisGPSName = SchedualedUpdateCacheDispatcher.CacheName.DynamicHisGps;
        jsonGPSName = SchedualedUpdateCacheDispatcher.CacheName.DynamicGps;
        util = DBUtil.getConnection();

        changeTool = new Object2VehicleInfo(columnSql);
        // If introspection fails, the stack trace is printed and construction continues with
        // hpackTool left null.
        try {
            hpackTool = new VehicleGpsInfoHPack();
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processDelete(DbEvent event) {
        // Only vehicle and terminal type deletes are acted on; deletes from the other registered
        // tables change no cache here.
        if (event.getTt().equals(DbEvent.TableType.VEHICLE)) {
            logger.info("deleteing " + event);
            try {
                // The old value carries the deleted vehicle id as a decimal string, e.g. "1024"
                // gives key 1024; a non-numeric value is logged and no cache entry is removed.
                Integer key = Integer.parseInt((String) event.getOldValue());
                dispatcher.removeData(hisGPSName, key);
                dispatcher.removeData(jsonGPSName, key);
                dispatcher.removeData(vehicleCacheName, key);
            } catch (NumberFormatException e) {
                logger.error("车辆ID错误：" + event.getOldValue());
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //如果更新终端 类型 信息更新
        else if (event.getTt().equals(DbEvent.TableType.TERMINAL_TYPE)) {



            try {
                // A terminal type delete is handled as an update: the event is copied and passed
                // to update, which reloads every vehicle whose terminal matches that type ID.
                DbEvent tmp = new DbEvent(event.getEt(), event.getTt(), event
                        .getNewValue(), event.getOldValue());
                update(tmp,false);
            } catch (NumberFormatException | InterruptedException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 更新 指定updatesql 的实体到 指定 缓存中 。
     *
     * @param sql        执行bean list 信息 的更新语句
     * @param key        更新 实体的key
     * @param isSingle   指定 是否只返回一条数据
     * @param isInsert   是否insert 时间更新
     * @throws InterruptedException
     */
    private void updateCache(String sql, Object key, boolean isSingle,boolean isInsert) throws InterruptedException {
        // Multi-row path, used for organisation and terminal type keys that can match many
        // vehicles: every row returned is written to all three caches, so an organisation with 3
        // vehicles produces 9 puts.
        if (!isSingle) {
            List<Object[]> objList = null;
            try {
                objList = util.getResults(sql, new Object[]{key});
            } catch (SQLException e) {
                // On a query failure the method returns before any cache is touched, leaving the
                // previous entries as they were.
                logger.error("同步车辆静态信息缓存出错" + sql + ","+key+"," + e.getMessage(), e);
                return;
            }
            SVehicleInfo vehicle = null;
            DGpsInfoHis hisVehicle = null;
            for (Object[] objs: objList) {
                vehicle = changeTool.getObject(objs);
                logger.info("更新车辆 " + vehicle);
                dispatcher.putData(vehicleCacheName, vehicle.getVehicleId(), vehicle);
                // The history entry is built from the freshly loaded vehicle, and the JSON entry
                // from that history entry's ext data, so all three entries for a vehicle come from
                // the same row.
                hisVehicle = new DGpsInfoHis(vehicle);
                dispatcher.putData(hisGPSName, vehicle.getVehicleId(), hisVehicle);
                String json = hpackTool.toJson(hisVehicle.getExt());
                dispatcher.putData(jsonGPSName, vehicle.getVehicleId(), json);
            }
            logger.info("完成更新"+objList.size());
        } else {
            Object[] objs = null;
            try {
                // Single-row path: getResultArray yields one row or null, and null means no
                // vehicle passes the filter, so only a warning is logged.
                objs = util.getResultArray(sql, new Object[]{key});
            } catch (SQLException e) {
                logger.info("sql is " + sql);
                logger.error("同步车辆静态信息缓存出错," + key+"," + e.getMessage(), e);
                return;
            }
            if (objs != null) {
                SVehicleInfo vehicle = changeTool.getObject(objs);
                logger.info("更新车辆 " + vehicle);
                dispatcher.putData(vehicleCacheName, vehicle.getVehicleId(), vehicle);
                DGpsInfoHis his = new DGpsInfoHis(vehicle);
                dispatcher.putData(hisGPSName, vehicle.getVehicleId(), his);
                String json = hpackTool.toJson(his.getExt());
                dispatcher.putData(jsonGPSName, vehicle.getVehicleId(), json);

            } else {
                logger.warn("更新车辆为空" + sql + key);
            }
        }
    }

    /**
     * 更新数据库中某个车辆的实体信息。
     *
     * @param event 实体变化事件
     * @param isInsert 是否 insert update
     * @throws InterruptedException
     */
    private void update(DbEvent event, boolean isInsert) throws NumberFormatException, InterruptedException {
        // The key type follows the table: organisation and vehicle IDs parse as Integer, terminal
        // and SIM IDs as Long, and terminal type IDs as BigDecimal. All of them parse the event's
        // new value, and a non-numeric value throws NumberFormatException to the caller.
        switch (event.getTt()) {
            case ORG:
                updateCache(orgSql, Integer.parseInt((String) event.getNewValue()),false,isInsert);
                break;
            case VEHICLE:
                updateCache(vehicleSql, Integer.parseInt((String) event.getNewValue()),true,isInsert);
                break;
            case TERMINAL:
                updateCache(termialSql, Long.parseLong((String) event.getNewValue()),true,isInsert);
                break;
            case SIM:
                updateCache(simSql, Long.parseLong((String) event.getNewValue()),true,isInsert);
                break;
            case TERMINAL_TYPE:
                updateCache(terminalTypeSql, new BigDecimal((String) event.getNewValue()),false,isInsert);
                break;
            default:
                // Any other table type that reaches here is logged and ignored.
                logger.info("非法ID插入" + event);
                break;
        }
    }

    @Override
    public void processUpdate(DbEvent event) {
        try {
            // Parse failures and interruptions are printed here and not rethrown.
            update(event,false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processInsert(DbEvent event) {
        try {
            // Inserts take the same reload path as updates, differing only in the isInsert flag
            // passed down.
            update(event,true);
        } catch (NumberFormatException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerToListener(SchedualedUpdateCacheDispatcher dispatcher) {
        // The organisation table alone is registered together with the three cache names this
        // class writes; the other four tables register only this updater.
        this.dispatcher = dispatcher;
        dispatcher.addUpdateCache(DbEvent.TableType.ORG, this, vehicleCacheName, hisGPSName, jsonGPSName);
        dispatcher.addUpdateCache(DbEvent.TableType.SIM, this);
        dispatcher.addUpdateCache(DbEvent.TableType.TERMINAL, this);
        dispatcher.addUpdateCache(DbEvent.TableType.VEHICLE, this);
        dispatcher.addUpdateCache(DbEvent.TableType.TERMINAL_TYPE, this);
    }
}
