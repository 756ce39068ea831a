/*
 * Command-line tool that asks a running listener process to act on its listeners. It parses an
 * operation and an optional listener number, writes the resulting command to
 * StartListener.infoFile, and then sends kill to the PID read from StartListener.pidFile. Any
 * parsing or sending failure ends in argumentError, which prints the usage and every listener
 * code.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.listener.StartListener.ListenerEnum;
import com.allevel.vms.coherence.listener.StartListener.ListenerOpration;
import com.allevel.vms.util.StartMgrUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class StopListener {
	
	public static void main(String[] args) {
		
		ListenerOpration opr = null;
		ListenerEnum lis = null;
		boolean check = false;
		
		// A lone argument is accepted only when it is STOPALL.
		if(args.length == 1){
			opr = getOperation(args[0]);
			if(ListenerOpration.STOPALL.equals(opr)){
				check = true;
			}
		} else if(args.length == 2){
			opr = getOperation(args[0]);
			int lFlag = -1;
			try{
				lFlag = Integer.parseInt(args[1]);
			} catch(NumberFormatException e){
				System.out.println(e.getMessage() + "[" + args[1] + "]");
				argumentError(args);
				return;
			}
			lis = getListener(lFlag);
			check = true;
		}
		
		if(!check){
			argumentError(args);
		} else {
			try {
				if(!sendSignal(opr, lis)){
					argumentError(args);
				}
			} catch (IOException e) {
				argumentError(args);
				e.printStackTrace();
			}
		}

	}
	
	private static boolean sendSignal(ListenerOpration opr, ListenerEnum lis)
			throws IOException{
		
		String content = null;
		
		if(ListenerOpration.UNKNOWN.equals(opr)){
			System.out.println("无法识别的指令");
			return false;
		}
		
		if(ListenerEnum.UNKONWN.equals(lis)){
			System.out.println("无法识别的监听器");
			return false;
		}
		
		// With one argument lis is null, so only the operation's string value is written;
		// otherwise "=" and the listener's int value follow it.
		content = opr.getStrValue() + (lis == null ? "" : ("=" + lis.getIntValue()));
		// The command is written before the signal, so it is already in the file when the target
		// process receives it.
		StartMgrUtil.writeInfoFile(StartListener.infoFile, content);
		
		String pid = StartMgrUtil.readFirstLine(StartListener.pidFile);
		
		if(pid == null || "".equals(pid.trim())){
			System.out.println("没有PID");
			return false;
		}
		Process pro = Runtime.getRuntime().exec(new String[]{"kill", pid});
		
		// Both output streams of kill are read to their end and echoed, and true is returned
		// whatever kill's exit status was.
		InputStream err = pro.getErrorStream();
		InputStreamReader iread = new InputStreamReader(err);
		BufferedReader br = new BufferedReader(iread);
		String line = null;
		while((line = br.readLine() ) != null)
			System.out.println(line);
		iread.close();
		err.close();
		br.close();
		
		InputStream std = pro.getInputStream();
		InputStreamReader stdin = new InputStreamReader(std);
		br = new BufferedReader(stdin);
		while((line = br.readLine()) != null)
			System.out.println(line);
		br.close();
		stdin.close();
		std.close();
		
		return true;
	}

	private static void argumentError(String[] args) {
		System.out.println("参数错误 " + Arrays.toString(args));
		System.out.println("参数格式为：operation[STOPALL/STOP/START] listener[1/2/3...]");
		System.out.println("############# 监听器代码 ##################");

		for(ListenerEnum value : ListenerEnum.values())
			System.out.println(value.getStrValue() + ":" + value.getIntValue());
		
		System.out.println("############# 监听器代码 ##################");
	}
	
	private static ListenerOpration getOperation(String ope){
		return ListenerOpration.getListenerOpration(ope);
	}
	
	private static ListenerEnum getListener(int lis){
		return ListenerEnum.getListenerEnum(lis);
	}

}
