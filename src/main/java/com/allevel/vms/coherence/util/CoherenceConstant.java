/*
 * Holds the names of the Coherence caches the application shares, as string constants. Eight of
 * them are read once, at class initialisation, from constant.properties on the system class path.
 * Each of those falls back to a built-in name when its key is missing or empty, or when the file
 * cannot be read. All other names are fixed. Every cache user looks the cache up through these
 * constants, so changing a value moves all of them to a different cache, and data stored under the
 * old name is no longer seen.
 */
package com.allevel.vms.coherence.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class CoherenceConstant
{
    /**
     * Only the static initialiser below uses this logger, to report a missing or unreadable
     * properties file.
     */
    private static Logger logger = Logger.getLogger(CoherenceConstant.class);
    // 车辆GPS缓存key变量
    public static final String GPS_CACHE;
    /**
     * Unlike GPS_CACHE, these two GPS cache names are fixed and cannot be overridden from
     * constant.properties.
     */
    public static final String GPS_JSON_CACHE = "vms_wy_cahce_gps_json";
    public static final String GPS_HISTORY_CACHE = "vms_wy_cahce_gps_his";
    // 车辆缓存key变量
    public static final String VEHICLE_CACHE;
    // 用户缓存key变量
    public static final String USER_CACHE;
    // 终端缓存key变量
    public static final String TERMINAL_CACHE;
    // 车辆对应用户缓存key变量
    public static final String VEHICLE_USER_CACHE;
    // 预警缓存key变量
    public static final String ALARM_CACHE;
    // 指令返回结果key变量
    public static final String INSTRUCTION_RESULT_CACHE;
    // 车辆在线离线缓存变量
    public static final String ON_OFF_LINE_CACHE;

    // 809指令请求缓存key
    public static final String COMMAND_REQUEST_809 = "vms_et_cahce_809_req";
    // 809指令返回结果缓存key
    public static final String COMMAND_RESPONSE_809 = "vms_et_cahce_809_res";
    // 接收到的终端自动应答缓存信息
    public static final String AUTO_RESPONSE = "vms_et_cahce_809_aResponse";
    // 809系统手工请求回应存储
    public static final String MANUAL_REQUEST = "vms_et_cahce_809_mRequest";
    // 本级809系统发送到上级809系统的回应
    public static final String MANUAL_RESPONSE = "vms_et_cahce_809_mResponse";
    // 自动上报数据存储key
    public static final String AUTO_REPORT = "vms_et_cahce_809_aReport";
   
    // 上级809系统请求车辆列表存储key
    public static final String UPPER_VEHICLES = "vms_et_cahce_809_vids";
   
    // 配置缓存 CONFIG
    public static final String CONFIG = "vms_wy_cahce_upperlist";
    
    // 组织机构缓存key
    public static final String WEB_ORG_CACHE = "vms_wy_cahce_org";

    /** **********报警阀值缓存 ************** */
    // 盲区预警阀值缓存
    public static final String WEB_BLIND_WARN_PARAM = "vms_wy_cahce_BlindWarnAlarm";
    // 疲劳驾驶预警阀值缓存
    public static final String WEB_FATIGUE_DRIVING_ALARM_PARAM = "vms_wy_cahce_FatigueDrivingAlarm";
    // 线路关键点预警阀值缓存
    public static final String WEB_LINE_KEY_POINT_WARN_PARAM = "vms_wy_cahce_LineKeyPointWarn";
    // 定位丢失预警报警阀值缓存
    public static final String WEB_LOCATION_LOST_WARN_PARAM = "vms_wy_cahce_LocationLostWarn";
    // 网络信号丢失预警阀值缓存
    public static final String WEB_NETWORK_SIGNAL_LOST_PARAM = "vms_wy_cahce_NetworkSignalLostAlarm";
    // 未按时到达预警阀值缓存
    public static final String WEB_NOT_ARRIVE_ON_TIME_PARAM = "vms_wy_cahce_NotArriveOnTimeAlarm";
    // 未按时离开预警阀值缓存
    public static final String WEB_NOT_LEAVE_ON_TIME_PARAM = "vms_wy_cahce_NotLeaveOnTimeAlarm";
    // 区域预警阀值缓存
    public static final String WEB_RISK_AREA_WARN_PARAM = "vms_wy_cahce_RiskAreaWarnAlarm";
    // 路面等级预警阀值缓存
    public static final String WEB_ROAD_LEVEL_ALARM_PARAM = "vms_wy_cahce_RoadLevelAlarm";
    // 路段限时报警阀值缓存
    public static final String WEB_SEGMENT_LIMIT_ALARM = "vms_wy_cahce_SegmentLimitAlarm";
    // 车速预警阀值缓存
    public static final String WEB_SPEED_WARN_PARAM = "vms_wy_cahce_SpeedWarnAlarm";
    // 超速报警预设置阀值缓存
    public static final String WEB_SPEED_ALARM_PARAM = "vms_wy_cahce_SpeedAlarmParam";
    // 停车违规报警阀值缓存
    public static final String WEB_STOP_CONDITION = "vms_wy_cahce_StopCondition";
    // 停车驶入报警预设置阀值缓存
    public static final String WEB_STOP_DRIVE_IN_ALARM = "vms_wy_cahce_StopDriveInAlarm";
    // 停车驶出报警预设置阀值缓存
    public static final String WEB_STOP_DRIVE_OUT_ALARM = "vms_wy_cahce_StopDriveOutAlarm";
    // 停车行驶报警预设置阀值缓存
    public static final String WEB_STOP_DRIVE_PARK_ALARM = "vms_wy_cahce_StopDriveParkAlarm";
    // 停车时间超时预设置阀值报警阀值缓存
    public static final String WEB_STOP_OUT_TIME_ALARM_PARAM = "vms_wy_cahce_StopOuttimeAlarm";
    // 偏航预警报警阀值缓存
    public static final String WEB_YAW_ALARM_PARAM = "vms_wy_cahce_YawAlarm";
    // 车辆三字旬预警阀值缓存
    public static final String WEB_THREE_HANDED_LETTER = "vms_wy_cahce_ThreeHandedLetter";

    /** **********系统保留缓存 ************** */
    // 系统其他表格缓存，存放缓存相对不大数据,初始化在启动时需要加载
    public static final String GIS_DATA_GRID = "vms_wy_cahce_datagrid";
    // 车辆司机绑定相关
    public static final String VEHICLE_DRIVER = "static-vms-driver";
    // 车辆司机绑定,客户端,定时刷新
    public static final String VEHICLE_DRIVER_IDRESULT = "vms_et_cahce_driverResult";
    // 司机信息缓存
    public static final String DRIVER_INFO = "static-vms-driverInfo";

    // 机构统计信息缓存
    public static final String ORG_STATISTICS = "vms_wy_cahce_orgstatic";
    // 离线指令缓存
    public static final String PUSH_RESPONE = "vms_wy_cahce_command";

    /**
     * The names from here on have no property override. Their spelling, including "cahce", is part
     * of the cache name and must be identical wherever the same cache is opened.
     */
    public static final String ALARM_TYPE_CACHE = "vms_wy_cahce_alarmType";
    public static final String WARN_CACHE = "vms_wy_cahce_warnMsg";
    public static final String SYS_CONFIG = "vms_wy_cahce_sysconfig";
    public static final String SYS_FUNCTION = "vms_wy_cahce_sysFunction";
    public static final String ORG_OTHER_VEHICLES = "vms_wy_cahce_otherVehicle";
    public static final String CMD_FUNCTION_MAPPER = "vms_wy_cahce_cmdFuncMapper";
    public static final String ALARM_TO_PAGE = "vms_wy_cahce_alarmToPage";
    public static final String MONITOR_SERVICE = "vms_wy_cahce_moniotr_service";
    public static final String MONITOR_SERVER = "vms_wy_cahce_moniotr_server";
    public static final String SEND_ALL_CACHE = "vms_wy_cahce_sendtoall";
    public static final String PLATE_HEART_809 = "vms_et_cahce_809_heart";
    public static final String VEHICLE_PARAMTER = "vms_wy_cahce_vparameter";
   
    public static final String ALARM_FLAG = "vms_et_cahce_alarmFlag";// 车辆报警标志，实时更新
    public static final String ORG_VEHICLE_LIST = "vms_wy_cahce_org_vehicle";

    static {
        // This stays empty when the file is missing or fails to load, so every getProperty below
        // returns null and each constant takes its default.
        Properties pro = new Properties();
        try {
            // The lookup goes through the system class loader, so the file is found only on the
            // system class path and not through the loader that loaded this class.
            InputStream in = ClassLoader
                    .getSystemResourceAsStream("constant.properties");
            // getSystemResourceAsStream returns null rather than throwing when the file is absent,
            // hence this check instead of a catch.
            if (in != null) {
                pro.load(in);
            } else {
                // A missing file is not an error: the class still initialises, with all default
                // names.
                logger.warn("can't find constant.properties.");
            }
        } catch (IOException e) {
            // A read failure is logged and swallowed, so initialisation goes on with whatever pro
            // holds.
            logger.warn("can't read constant.properties");
            // The stack trace goes to standard error as well as the log warning.
            e.printStackTrace();
        }

        // Each block follows one rule: a non-empty property value wins, otherwise the default
        // applies. For example gps=myGps yields GPS_CACHE "myGps", while an empty gps= yields
        // "mapVehicle2Lastlocation".
        String tmp = pro.getProperty("gps");
        GPS_CACHE = tmp != null && !"".equals(tmp) ? tmp
                : "mapVehicle2Lastlocation";

        tmp = pro.getProperty("vehicle");
        VEHICLE_CACHE = tmp != null && !"".equals(tmp) ? tmp
                : "static-vms-vehicleInfo";

        tmp = pro.getProperty("user");
        USER_CACHE = tmp != null && !"".equals(tmp) ? tmp
                : "static-vms-userInfo";

        tmp = pro.getProperty("terminal");
        TERMINAL_CACHE = tmp != null && !"".equals(tmp) ? tmp
                : "static-vms-terminalInfo";

        tmp = pro.getProperty("vehicle_user");
        VEHICLE_USER_CACHE = tmp != null && !"".equals(tmp) ? tmp
                : "static-vms-vehicle2users";

        tmp = pro.getProperty("alarm");
        ALARM_CACHE = tmp != null && !"".equals(tmp) ? tmp
                : "mapVehicle2AlarmInfo";

        // Key "instruction" sets INSTRUCTION_RESULT_CACHE and "onoff" below sets
        // ON_OFF_LINE_CACHE. Property keys do not match constant names, so check these blocks
        // before adding entries to the file.
        tmp = pro.getProperty("instruction");
        INSTRUCTION_RESULT_CACHE = tmp != null && !"".equals(tmp) ? tmp
                : "mapCommandResponse";

        // The only keys read are gps, vehicle, user, terminal, vehicle_user, alarm, instruction
        // and onoff; this class ignores any other key in the file.
        tmp = pro.getProperty("onoff");
        ON_OFF_LINE_CACHE = tmp != null && !"".equals(tmp) ? tmp
                : "mapOnOffLine";

    }
}
