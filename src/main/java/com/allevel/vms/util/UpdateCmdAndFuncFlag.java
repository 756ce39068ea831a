/*
 * One-off loader that reads a tab-separated mapping file and sets N_INSTRUCT_TYPE.inst_flag for
 * each cmd_code in a single batch update.
 */
package com.allevel.vms.util;

import com.allevel.vms.dbutil.DBUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 此类用于将命令对应的flag值写入对应的表中(命令与用户自定义命令的映射关系)
 *
 */
public class UpdateCmdAndFuncFlag {
	private static final String updateSql = "update N_INSTRUCT_TYPE set inst_flag = ? where cmd_code = ?";
	private static Object[][] getParams(String patch) throws IOException{
		BufferedReader br = new BufferedReader(new FileReader(patch));
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		String tmp = null;
		while((tmp = br.readLine() )!=null){
			// Each line is cmd_code, a tab, then inst_flag. The fields are swapped to match the
			// placeholder order, so "A1\t5" gives {"5", "A1"}. A line with fewer than two fields
			// throws.
			Object[] param = tmp.split("\t");
			Object[] paramd = new Object[2];
			paramd[0] = param[1];
			paramd[1] = param[0];
			list.add(paramd);
		}
		br.close();
		return list.toArray(new Object[0][]);
	}
	/**
	 * 程序入口
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		DBUtil util = DBUtil.getConnection();
		util.updateDBBatch(updateSql, getParams("C:\\test/codemapping.config"));
	}
}
