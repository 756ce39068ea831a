/*
 * Reads and writes terminal command responses through the DBUtil instance held in a static field,
 * using each response's sequence ID as the BACK_ID key. updateCommand appends a response's content
 * to its n_instrback row and sets its status. insertCommand splits recorder content into dated
 * rows of N_TACHOGRAPHS_RECORD. getDetails loads one n_instrback row, joined to its instruction
 * type, vehicle, user, department and SIM, into an InstructDetails. saveImgurl stores three image
 * URLs with their sizes, and toDate is a standalone parse helper.
 */
package com.allevel.vms.dbutil;

import com.allevel.vms.coherence.entity.DTerminalCommandResponse;
import com.allevel.vms.coherence.entity.InstructDetails;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据库操作类
 */
public class CommandDbProcesser {

    private static DBUtil util = DBUtil.getConnection();
    /**
     * decode keeps a null content as it is and otherwise adds ';', so responses pile up in order:
     * content "A" plus new "B" gives "A;B", while null content plus "B" gives "B", because Oracle
     * concatenation ignores a null operand.
     */
    private static final String update_sql = "update n_instrback " +
            "set content = decode(content,null,content,content||';' )||? , BACK_STATUS = ? where BACK_ID = ?";

    /**
     * The select order fixes the data indexes read in getDetails, so adding or moving a column
     * shifts every index after it; the left joins keep the row when a related row is missing and
     * leave those columns null.
     */
    private static final String query_sql = "select a.BACK_ID, " +
            "a.BACK_STATUS, " +
            "a.CONTENT, " +
            "a.ORG_CODE, " +
            "a.SEND_STATUS, " +
            "a.SEND_TIME, " +
            "a.USER_CODE, " +
            "a.VEHICLE_ID, " +
            "a.VEHICLE_ROLL_CALL_ID, " +
            "c.name, " +//指令类型  NAME
            "d.id_number, " +//车牌号
            "e.user_name, " +//操作人
            "f.org_name, " +//单位
            "g.SIM_NUM, " +//SIM卡号
            " c.INSTRUCT_TYPE_ID, "+//指令类型ID
            "c.IF_TER_PAR_FLAG "+//0为车台信息 1为车台参数
            " from n_instrback a " +
            "left join V_VEHICLE_ROLL_CALL b on a.VEHICLE_ROLL_CALL_ID = b.VEHICLE_ROLL_CALL_ID " +
            " left join N_INSTRUCT_TYPE c  on b.INSTRUCT_TYPE_ID = c.INSTRUCT_TYPE_ID " +
            "left join v_vehicleinfo d on a.VEHICLE_ID = d.VEHICLE_ID "+
            "left join p_user e on a.USER_CODE = e.USER_CODE "+
            "left join P_DEPARTMENT f on a.org_code = f.org_code "+
            "left join T_SIMINFO g on a.SIM_ID = g.SIM_ID "+
            "where a.BACK_ID =?";

    /**
     * GATHER_DATE text must match the "yyyy-MM-dd HH24:mi" pattern, which takes minutes but no
     * seconds.
     */
    private static final String insert_sql = "insert into N_TACHOGRAPHS_RECORD(BACK_ID,GATHER_DATE,CONTENT) values(?,to_date(?,'yyyy-MM-dd HH24:mi'),?)";

    /**
     * 更新命令表内容
     */
    public boolean updateCommand(DTerminalCommandResponse cmd) {
        // Binds follow the placeholders: the content to append, the result as BACK_STATUS, then
        // the sequence ID as the BACK_ID key.
        return util.updateDB(update_sql, new Object[]{cmd.getContent(),new Integer(cmd.getResult()), new Long(cmd.getSeqID())});
    }

    /**
     * 插入行驶记录仪记录
     */
    public void insertCommand(DTerminalCommandResponse cmd){
        // 入库 N_TACHOGRAPHS_RECORD
        int backId; // 存储内容以 -- 进行分离，以#进行分离
        String contentArr_c[] ,contentArr_T[],content;

        // The long sequence ID is narrowed to int, so values above Integer.MAX_VALUE wrap.
        backId = (int)cmd.getSeqID();
        content = cmd.getContent();
        // Null or empty content inserts nothing.
        if (content ==null || "".equals(content))return;
        // Records split on "--" and each record on "#" into date and content, so "D1#x--D2#y"
        // inserts (D1,x) and (D2,y); a record without "#" throws inside the try, is printed and
        // skipped, and the later records still run.
        contentArr_T = content.split("--");
        for(String contentItem : contentArr_T){
            contentArr_c = contentItem.split("#");
            try {
                util.updateDB(insert_sql, new Object[]{backId, contentArr_c[0] , contentArr_c[1]});
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * 将字符串转换为日期
     */
    public static Date toDate(String str,String format){
        // Null or empty input returns null without parsing; a parse failure is printed and also
        // yields null.
        if(str==null||str.equals("")){
            return null;
        }
        Date date = null;
        // A new formatter is built per call because SimpleDateFormat holds parse state and is not
        // thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            date =simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public InstructDetails getDetails(DTerminalCommandResponse value) {
        Object[] data = null;
        InstructDetails res = new InstructDetails();
        try {
            // A SQLException returns null; a null row array leaves an InstructDetails with no
            // fields set.
            data = util.getResultArray(query_sql,new Object[]{value.getSeqID()});
        } catch (SQLException e) {
            return null;
        }
        if(data!=null) {
            // Numeric columns arrive as BigDecimal and are narrowed to int; String.valueOf turns a
            // null text column into the string "null".
            res.setBackId(((BigDecimal) data[0]).intValue());
            res.setBackStatus(String.valueOf(data[1]));
            res.setContent(String.valueOf(data[2]));
            res.setOrgCode(String.valueOf(data[3]));
            res.setSendStatus(String.valueOf(data[4]));
            Timestamp date =  data[5]==null ? null:(Timestamp)data[5];
            res.setSendTime(date);
            res.setUserCode(String.valueOf(data[6]));
            res.setVehicleId(((BigDecimal) data[7]).intValue());
            res.setVehicleRollCallId(((BigDecimal) data[8]).intValue());
            res.setCommandType(String.valueOf(data[9]));
            res.setPlate(String.valueOf(data[10])); // 车牌号
            res.setUserName(String.valueOf(data[11])); // username
            res.setOrgName(String.valueOf(data[12]));//org_name
            res.setSimId(String.valueOf(data[13]));//SIM_NUM
            res.setCmdID(String.valueOf(data[14]));//指令类型ID
            res.setCmdProperty(String.valueOf(data[15]));//IF_TER_PAR_FLAG 0为车台信息 1为车台参数
        }
        return res;

    }

    /**
     * Inserts one N_INSTRBACK_IMG row: a key from hibernate_sequence.nextval, the large, small and
     * medium URL, width and height triples, a column left at its default, then back_id.
     */
    public void saveImgurl(String photo_url,int photo_width,int photo_height,String photo_url_s, int photo_width_s,int photo_height_s, String photo_url_m, int photo_width_m, int photo_height_m,long back_id) throws SQLException {
        String seq = "select  hibernate_sequence.nextval from dual";

        String instSql = "insert into N_INSTRBACK_IMG values(hibernate_sequence.nextval,?,?,?,?,?,?,?,?,?,default,?)";
        DBUtil.getConnection().updateDB(instSql,new Object[]{photo_url,photo_width,photo_height,photo_url_s,photo_width_s,photo_height_s,photo_url_m,photo_width_m,photo_height_m,back_id});
    }

}
