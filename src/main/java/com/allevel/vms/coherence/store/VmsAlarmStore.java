/*
 * Writes cache entries that hold DMapVehicle2AlarmInfo values into Oracle tables, acting as a
 * write-only Coherence CacheStore. When the class loads, the static block reads url, user and
 * password from db.properties and builds two MERGE statements, one for alarms and one for
 * warnings. The constructor checks those settings and opens one JDBC connection per instance.
 * store() sends an entry to insertWarn or insertAlarm based on its alarm value, each of which
 * binds, executes and commits a single upsert. load and loadAll return null and erase does
 * nothing, so the database is never read back or deleted from.
 */
package com.allevel.vms.coherence.store;

import com.allevel.vms.coherence.entity.DMapVehicle2AlarmInfo;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.tangosol.net.cache.CacheStore;
import com.tangosol.util.Base;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * @Description 报警信息存储
 */
public class VmsAlarmStore extends Base implements CacheStore {
    // oracle数据库连接信息
    private static final String dbUrl;
    private static final String user;
    private static final String password;
    /**
     * An entry whose getAlarm() equals this value is stored as a warning in B_WARN_INFO; any other
     * value goes to B_ALARM_INFO.
     */
    private static final int warnFlag = -1;
    private static final String dbConfig = "db.properties";

    private static final String driverName = "oracle.jdbc.driver.OracleDriver";
    private static final Logger logger = Logger.getLogger(VmsAlarmStore.class);
    /**
     * Built once in the static block and shared by every instance; each store call prepares a
     * fresh statement from the text.
     */
    private static final String alarmSql;
    private static final String warnSql;

    // Connection
    protected Connection m_con = null;

    // cache table
    protected String m_tableName;


    // statements dictionary
    protected HashMap<String, PreparedStatement> sqls = new HashMap<String, PreparedStatement>();

    static {
        Properties pro = new Properties();
        Method method = null;
        URL in = null;
        try {
            // The class loader is fetched by reflection so db.properties is looked up through the
            // current thread's context class loader rather than this class's own loader.
            method = Thread.class.getMethod("getContextClassLoader", null);
        } catch (NoSuchMethodException e) {
            logger.error("classloader 获取失败," + e.getMessage(), e);
            throw new IllegalStateException("classloader 获取失败");
        }

        // Failures from invoke are only logged; in then stays null, and the check below turns that
        // into the same IllegalStateException as a missing file.
        try {
            in = ((ClassLoader) method.invoke(Thread.currentThread(), null)).getResource(dbConfig);
        } catch (IllegalAccessException e1) {
            logger.error("加载数据库配置文件出错," + e1.getMessage(), e1);
            e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
            logger.error("加载数据库配置文件出错," + e1.getMessage(), e1);
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            logger.error("加载数据库配置文件出错," + e1.getMessage(), e1);
            e1.printStackTrace();
        }

        // An exception thrown from a static initializer surfaces as ExceptionInInitializerError,
        // and the class cannot be used afterwards.
        if (in == null) {
            logger.error("no file found: " + dbConfig);
            throw new IllegalStateException(" db配置文件读取失败");
        }
        try {
            pro.load(in.openStream());
        } catch (IOException e) {
            logger.error("db文件加载失败," + e.getMessage(), e);
            throw new IllegalStateException("db文件加载失败");
        }
        // A missing key yields null here; the constructor rejects null or blank values, not this
        // block.
        dbUrl = pro.getProperty("url");
        user = pro.getProperty("user");
        password = pro.getProperty("password");

        // The source row is made of 15 cast bind values plus ORG_CODE and P_DRIVER_ID read from
        // v_vehicleinfo, filtered by a 16th bind on VEHICLE_ID. If the view has no row for that
        // vehicle, the source is empty and nothing is written, with no error raised.
        StringBuilder sb = new StringBuilder();
        sb.append("MERGE INTO B_ALARM_INFO a ");
        sb.append("using ( select  cast(? as number) VEHICLE_ID, cast(? as varchar2(50)) PLATE, ");
        sb.append("cast(? as varchar2(100)) ALARM_INFO_NO, cast(? as varchar2(50)) ALARM_TYPE,cast(? as number) ALARM_LEVEL,cast(? as number) ALARM_PROPERTY, cast(? as varchar2(500)) ADDRESS,  ");
        sb.append("cast(? as timestamp) ALARM_TIME, cast(? as number) LON, cast(? as number) LAT, cast(? as number) ALT, cast(? as number) SPEED, ");
        sb.append("cast(? as varchar2(1000)) ALARM_DESCRIPTION, cast(? as number) HIGH_LEVEL_IS, cast(? as timestamp) RECODE_TIME, ORG_CODE, P_DRIVER_ID");
        sb.append(" from v_vehicleinfo where VEHICLE_ID = ? )b ");
        // A second store with the same alarm number updates level, address, time, position, speed,
        // description and HIGH_LEVEL_IS only; vehicle, plate, type, property, record time, org and
        // driver keep their first values.
        sb.append(" on (a.ALARM_INFO_NO = b.ALARM_INFO_NO) ");
        sb.append("when matched then update set ");
        sb.append(" a.ALARM_LEVEL = b.ALARM_LEVEL, a.ADDRESS=b.ADDRESS, a.ALARM_TIME = b.ALARM_TIME,");
        sb.append(" a.LON = b.LON, a.LAT = b.LAT,a.ALT=b.ALT,a.SPEED = b.SPEED,a.ALARM_DESCRIPTION = b.ALARM_DESCRIPTION,");
        sb.append(" a.HIGH_LEVEL_IS = b. HIGH_LEVEL_IS");
        sb.append(" when not matched then ");
        sb.append(" insert (VEHICLE_ID,PLATE, ");
        sb.append("ALARM_INFO_NO, ALARM_TYPE, ALARM_LEVEL, ALARM_PROPERTY,  ADDRESS,");
        sb.append("ALARM_TIME, LON, LAT,  ALT,  SPEED,");
        sb.append("ALARM_DESCRIPTION, HIGH_LEVEL_IS, RECODE_TIME,ORG_CODE, MAIN_DIRVER_ID)");
        sb.append(" values (b.VEHICLE_ID,b.PLATE,");
        sb.append("b.ALARM_INFO_NO, b.ALARM_TYPE, b.ALARM_LEVEL, b.ALARM_PROPERTY,  b.ADDRESS,");
        sb.append("b.ALARM_TIME, b.LON, b.LAT,  b.ALT,  b.SPEED,");
        sb.append("b.ALARM_DESCRIPTION, b.HIGH_LEVEL_IS, b.RECODE_TIME,b.ORG_CODE, b.P_DRIVER_ID)");
        alarmSql = sb.toString();
        logger.debug(alarmSql);
        sb.delete(0, sb.length());
        // Same pattern with 14 cast binds plus the vehicle filter, 15 in all, matched on
        // WARN_INFO_NO; a match refreshes address, time, position, speed and description.
        sb.append("MERGE INTO B_WARN_INFO a ");
        sb.append("using ( select cast(? as number) WARN_INFO_ID, cast(? as number) VEHICLE_ID, cast(? as varchar2(50)) PLATE, ");
        sb.append("cast(? as varchar2(100)) WARN_INFO_NO, cast(? as varchar2(50)) WARN_TYPE,cast(? as number) WARN_PROPERTY, cast(? as varchar2(500)) ADDRESS,  ");
        sb.append("cast(? as timestamp) WARN_TIME, cast(? as number) LON, cast(? as number) LAT, cast(? as number) ALT, cast(? as number) SPEED, ");
        sb.append("cast(? as varchar2(1000)) WARN_DESCRIPTION, cast(? as timestamp) RECODE_TIME,ORG_CODE, P_DRIVER_ID");
        sb.append(" from v_vehicleinfo where VEHICLE_ID = ?  )b ");
        sb.append(" on (a.WARN_INFO_NO = b.WARN_INFO_NO) ");
        sb.append("when matched then update set ");
        sb.append(" a.ADDRESS = b.ADDRESS,");
        sb.append(" a.WARN_TIME = b.WARN_TIME,");
        sb.append(" a.LON = b.LON, a.LAT = b.LAT,a.ALT=b.ALT,a.SPEED = b.SPEED,a.WARN_DESCRIPTION = b.WARN_DESCRIPTION");
        sb.append(" when not matched then ");
        sb.append(" insert (VEHICLE_ID,PLATE, ");
        sb.append("WARN_INFO_NO, WARN_TYPE,  WARN_PROPERTY,  ADDRESS,");
        sb.append("WARN_TIME, LON, LAT,  ALT,  SPEED,");
        sb.append("WARN_DESCRIPTION, RECODE_TIME,ORG_CODE,MAIN_DRIVER_ID)");
        sb.append(" values (b.VEHICLE_ID,b.PLATE,");
        sb.append("b.WARN_INFO_NO, b.WARN_TYPE, b.WARN_PROPERTY,  b.ADDRESS,");
        sb.append("b.WARN_TIME, b.LON, b.LAT,  b.ALT,  b.SPEED,");
        sb.append("b.WARN_DESCRIPTION, b.RECODE_TIME,b.ORG_CODE,b.P_DRIVER_ID)");
        warnSql = sb.toString();

        logger.debug(warnSql);

    }


    public VmsAlarmStore(String cacheName) {
        // m_tableName is set only for the alarm cache name; for any other name it stays null.
        if (CoherenceConstant.ALARM_CACHE.equals(cacheName)) {
            m_tableName = "B_ALARM_INFO";
        }

        // Settings are checked before any connection attempt, so a blank property fails here with
        // a clear message instead of a driver error.
        if (checkEmpty(dbUrl) || checkEmpty(user) || checkEmpty(password)) {
            logger.error("读取数据库连接失败。连接信息为空");
            throw ensureRuntimeException(new IllegalStateException("读取数据库连接失败。连接信息为空"));
        }

        // A failure in initDB propagates out of the constructor wrapped as a runtime exception, so
        // no instance exists without a connection.
        initDB();

    }


    protected void initDB() {
        try {
            Class.forName(driverName);
            // Each instance has a connection of its own; store() is synchronized, so the cache
            // threads of one instance take turns on it.
            m_con = DriverManager.getConnection(dbUrl, user, password);
        } catch (Exception e) {
            throw ensureRuntimeException(e, "初始化数据库连接出错.");
        }
    }

    private boolean checkEmpty(String str) {
        // Whitespace-only values count as empty, e.g. a password of " " is rejected.
        if (str == null || "".equals(str.trim())) {
            return true;
        }
        return false;
    }


    public String getTableName() {
        return m_tableName;
    }

    /**
     * Returning null means cache misses are never filled from the database.
     */
    public Object load(Object arg0) {
        return null;
    }

    public Map loadAll(Collection arg0) {
        return null;
    }

    public void erase(Object arg0) {
    }

    public void eraseAll(Collection arg0) {
    }

    /**
     * 存储
     */
    public synchronized void store(Object oKey, Object oValue) {

        logger.debug("storing key: " + oKey + ", value: " + oValue);

        // Null or foreign values are logged and skipped without throwing, so the cache write
        // itself still succeeds.
        if (null == oValue || !(oValue instanceof DMapVehicle2AlarmInfo)) {
            logger.warn("other data inserted into alarm cache. " + oValue);
            return;
        }
        // For example, getAlarm() of -1 goes to insertWarn and is bound as WARN_PROPERTY -1; a
        // value of 3 goes to insertAlarm as ALARM_PROPERTY 3.
        if (warnFlag == ((DMapVehicle2AlarmInfo) oValue).getAlarm()) {
            insertWarn((DMapVehicle2AlarmInfo) oValue);
        } else {
            insertAlarm((DMapVehicle2AlarmInfo) oValue);
        }

    }

    public void storeAll(Map arg0) {
        // Each entry goes through the synchronized store and commits on its own, so if the third
        // entry fails, the first two stay committed and the rest are not attempted.
        for (Object entry : arg0.entrySet()) {
            store(((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
        }
    }

    private void insertWarn(DMapVehicle2AlarmInfo alarm) {
        logger.debug("inserting warn: " + alarm);
        PreparedStatement stmt = null;
        try {
            // The statement is prepared on every call rather than cached.
            stmt = m_con.prepareStatement(warnSql);

            int i = 0;
            // The alarm id is parsed as a number for WARN_INFO_ID; a non-numeric id throws
            // NumberFormatException, which neither catch below handles, so it reaches the caller
            // unwrapped.
            stmt.setBigDecimal(++i, new BigDecimal(alarm.getAlarmId())); // WARN_INFO_ID
            stmt.setInt(++i, alarm.getVehicleId()); // VEHICLE_ID
            stmt.setString(++i, alarm.getPlate()); // PLATE
            stmt.setString(++i, alarm.getAlarmId()); // WARN_INFO_NO
            stmt.setString(++i, alarm.getAlarmType()); // WARN_TYPE
            stmt.setInt(++i, alarm.getAlarm()); // WARN_PROPERTY
            stmt.setString(++i, alarm.getAddress()); // ADDRESS
            // A null GPS time or start time throws NullPointerException here, which the second
            // catch logs and wraps.
            stmt.setTimestamp(++i, new Timestamp(alarm.getGpstime().getTime())); // WARN_TIME
            stmt.setDouble(++i, alarm.getLongitude()); // LON
            stmt.setDouble(++i, alarm.getLatitude()); // LAT
            stmt.setFloat(++i, alarm.getAltitude()); // ALT
            stmt.setFloat(++i, alarm.getSpeed()); // SPEED
            stmt.setString(++i, alarm.getDescription()); // WARN_DESCRIPTION
            stmt.setTimestamp(++i, new Timestamp(alarm.getStartTime().getTime())); // RECODE_TIME
            // This 15th bind is the VEHICLE_ID filter on v_vehicleinfo, not a column value.
            stmt.setInt(++i, alarm.getVehicleId()); // match vehicleid

            stmt.executeUpdate();

            logger.debug("insert warn stmt executed.....");
            // The statement is closed before the commit; on success nothing else closes it.
            stmt.close();
            m_con.commit();

        } catch (SQLException e) {
            // On SQL failure the statement is closed and the transaction rolled back, then the
            // original exception is rethrown as a runtime exception so the cache sees the store as
            // failed.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e1) {
                    logger.error("报警存储出错" + e.getMessage(), e);
                    e1.printStackTrace();
                }
            }

            try {
                m_con.rollback();
            } catch (SQLException e1) {
                logger.error("报警存储出错" + e.getMessage(), e);
                e1.printStackTrace();
            }

            throw ensureRuntimeException(e, "Store failed(sql exception): " + e);
        } catch (NullPointerException e) {
            e.printStackTrace();
            logger.error("报警存储出错" + e.getMessage(), e);
            throw ensureRuntimeException(e, "Store failed(null point exception): " + e);
        }
    }

    private void insertAlarm(DMapVehicle2AlarmInfo alarm) {

        logger.debug("inserting alarm: " + alarm);

        PreparedStatement stmt = null;
        try {
            stmt = m_con.prepareStatement(alarmSql);

            int i = 0;
            // Binds must follow the order of the ? marks in alarmSql: 15 column values, then the
            // vehicle filter, 16 in total.
            stmt.setInt(++i, alarm.getVehicleId()); // VEHICLE_ID
            stmt.setString(++i, alarm.getPlate()); // PLATE
            stmt.setString(++i, alarm.getAlarmId()); // ALARM_INFO_NO
            stmt.setString(++i, alarm.getAlarmType()); // ALARM_TYPE
            stmt.setInt(++i, alarm.getAlarmLevel()); // ALARM_LEVEL
            stmt.setInt(++i, alarm.getAlarm()); // ALARM_PROPERTY

            stmt.setString(++i, alarm.getAddress()); // ADDRESS
            stmt.setTimestamp(++i, new Timestamp(alarm.getGpstime().getTime())); // ALARM_TIME
            stmt.setDouble(++i, alarm.getLongitude()); // LON
            stmt.setDouble(++i, alarm.getLatitude()); // LAT
            stmt.setFloat(++i, alarm.getAltitude()); // ALT
            stmt.setFloat(++i, alarm.getSpeed()); // SPEED
            stmt.setString(++i, alarm.getDescription()); // ALARM_DESCRIPTION
            // getIsMax() fills HIGH_LEVEL_IS, which also updates when the alarm number already
            // exists.
            stmt.setInt(++i, alarm.getIsMax()); // HIGH_LEVEL_IS
            stmt.setTimestamp(++i, new Timestamp(alarm.getStartTime().getTime())); // RECODE_TIME
            // The vehicle id is bound twice, once as a column value and once as the view filter.
            stmt.setInt(++i, alarm.getVehicleId()); // match vehicleid

            stmt.executeUpdate();

            logger.debug("insert alarm stmt executed.....");
            stmt.close();
            m_con.commit();

        } catch (SQLException e) {
            // Closing and rolling back follow the same order as insertWarn, and errors from either
            // step are only logged so the original SQLException is still the one thrown.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e1) {
                    logger.error("报警存储出错" + e1.getMessage(), e1);
                    e1.printStackTrace();
                }
            }
            try {
                m_con.rollback();
            } catch (SQLException e1) {
                logger.error("报警存储出错" + e1.getMessage(), e1);
                e1.printStackTrace();
            }
            throw ensureRuntimeException(e, "Store failed(sql exception): " + e);
        } catch (NullPointerException e) {
            // Null time fields end here; the exception is wrapped so the cache reports the failed
            // store.
            logger.error("报警存储出错" + e.getMessage(), e);
            e.printStackTrace();
            throw ensureRuntimeException(e, "Store failed(null point exception): " + e);
        }
    }

}
