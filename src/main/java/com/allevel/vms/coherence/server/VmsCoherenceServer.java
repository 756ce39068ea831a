/*
 * Launches and tracks Coherence cluster nodes as separate JVMs. main reads listener.properties,
 * launches coh_store storage nodes named storeN, then one proxy node per "host:port" entry in
 * coh_proxy, named proxyN. startServer consults and rewrites tmp/status.tmp, which holds
 * "pid,status" per node name, so a node recorded as running is not launched twice. Each child runs
 * the nested ServerProcess with "0" for storage or "1" for proxy. That argument selects which
 * cache config it loads before DefaultCacheServer starts.
 */
package com.allevel.vms.coherence.server;

import com.allevel.vms.util.StartMgrUtil;
import com.tangosol.net.DefaultCacheServer;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 *用于ServerMgr 启动 
 * 1 通过读取listener 配置，根据 proxy 和store的配置，启动节点，并且记录系统启动信息
 * 2 节点检测，在调用startup方法时，内部应该记录已经有在系统中的启动的节点，要求无法启动了已经的节点
 *	
 */
public class VmsCoherenceServer {
	private static final Logger logger = Logger.getLogger(VmsCoherenceServer.class);
	private static Properties statusPro;
	public static final String SERVER_ID_FILE = StartMgrUtil.getWorkdir() +"/tmp/server.pid";

	public static void main(String[] args) {
		
		//读取listener 配置
		Properties  setting= StartMgrUtil.getProperties(StartMgrUtil.getWorkdir()+"/config/listener.properties");
		//初始化状态容器
		try {
			// Without a readable status file no node state can be checked, so the launcher exits
			// with code 1.
			StartMgrUtil.checkAndNewFile(StartMgrUtil.getWorkdir() + "/tmp/status.tmp");
		} catch (IOException e) {
			logger.error("状态信息检测失败"+ e.getMessage()+StartMgrUtil.getWorkdir() + "/tmp/status.tmp", e);
			e.printStackTrace();
			System.exit(1);
		}
		statusPro= StartMgrUtil.getProperties(StartMgrUtil.getWorkdir() + "/tmp/status.tmp");
		String store=setting.getProperty("coh_store");
		String storeOpt=setting.getProperty("coh_store_opt");
		String proxy=setting.getProperty("coh_proxy");
		
		String proxyOpt=setting.getProperty("coh_proxy_opt");
		
		String workdirOpt="-Dcom.allevel.vms.coherence.workdir="+StartMgrUtil.getWorkdir();
		
		ProcessBuilder pb=new ProcessBuilder();
		pb.directory(new File(StartMgrUtil.getWorkdir()));
		//Store存储
		int storeCount=Integer.parseInt(store);
		//ProcessBuilder 第一个参数,为jvm启动参数，第二个参数为固定的启动为类ServerProcess
		pb.command(javaCommand(storeOpt, workdirOpt, "-cp", getClassPath(),"com.allevel.vms.coherence.server.VmsCoherenceServer$ServerProcess","0"));
		String nodeName="store";
		for (int i=0;i<storeCount;i++)
		{
			startServer(pb,nodeName+i);
		}
		
		//Proxy存储
		String[]  pNodes=proxy.split(",");
		nodeName="proxy";
		String tmp=null;
		for(int i=0;i<pNodes.length;i++)
		{
			String node= pNodes[i];
			// An entry such as "node1:9099" adds -Dvms.coh.proxyAddr=node1
			// -Dvms.coh.proxyPort=9099 after the coh_proxy_opt options.
			tmp=proxyOpt+" -Dvms.coh.proxyAddr=" +node.split(":")[0]+" -Dvms.coh.proxyPort="+node.split(":")[1];
			pb.command(javaCommand(tmp,workdirOpt,"-cp",getClassPath(),
					"com.allevel.vms.coherence.server.VmsCoherenceServer$ServerProcess","1"));
			startServer(pb,nodeName+i);
		}
		logger.info("启动完成");
	}
	
	/***
	 * 启动服务进程，成功启动后写入状态 ,内容为 pid +"," + status
	 * @param pBuilder  进程管理器builder
	 * @param nodeName  节点名称，实例名称
	 */
	private static void startServer(final ProcessBuilder pBuilder,final String nodeName)
	{
		//第一步 
		//  发现该节点该节点已经在服务器上启动，则退出
		String status=statusPro.getProperty(nodeName);
		CohStatus  cSt=CohStatus.OTHERS;			
		String pid=null;
		if(status==null||"".equals(status.trim()))
		{
			cSt=CohStatus.NON;
		}else
		{
			// A value such as "4321,3" gives pid "4321" and status 3, which maps to STOPED.
			pid =status.split(",")[0];
			status= status.split(",")[1];
			//该节点启动为可运行状态
			try{
				// A status that is not an integer counts as OTHERS, so that node is not started.
				cSt=CohStatus.getCohStatus(Integer.parseInt(status));
			}catch(NumberFormatException e)
			{
				logger.warn("获得运行状态失败["+pid+"]"+e.getMessage() + status, e);
				e.printStackTrace();
				cSt=CohStatus.OTHERS;
			}
		}
		
		Process pro=null;
		switch(cSt)
		{
			case OTHERS:logger.warn("服务启动失败，无法获取运行状态"+nodeName+"["+pid+"]");break;
			case NON:
			case STOPED:
				if(cSt.equals(CohStatus.STOPED))
				{
					logger.info(pid+"进程已停止");
				}
				logger.info("正在启动"+nodeName);
				try {
					  // Only NON and STOPED reach here; on success the node is recorded as RUNNING
					  // with its new pid.
					  pro = pBuilder.start();
					  pid=getPid(pro);	
				} catch (IOException e) {
					logger.error("启动服务失败"+e.getMessage() + pid, e);
					pid="";
					// After a failed start the entry becomes an empty pid with status 1 (NON), so
					// the next run tries that node again.
					cSt=CohStatus.NON;
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException | NoSuchFieldException 
						| SecurityException | IllegalArgumentException
						| IllegalAccessException e1) {
					if(pro!=null){
						pro.destroy();
					}
					logger.error("无法获得PID，停止该节点运行" + e1.getMessage(), e1);
					pid="";
					cSt=CohStatus.NON;
					break;
				} 
				logger.info("服务已启动"+nodeName);
				cSt=CohStatus.RUNNING;
				break;
			case RUNNING:
				logger.warn("服务启动失败,该节点已经在运行"+nodeName+"["+pid+"]");
				break;
		}
		// Written for every case, and the file is saved after each node. For RUNNING and OTHERS
		// the old pid is kept, with the status written back as 2 or 0.
		statusPro.setProperty(nodeName,pid+","+ cSt.getIntValue());
		try {
			StartMgrUtil.storeProperties(statusPro, StartMgrUtil.getWorkdir()+"/tmp/status.tmp");
		} catch (Exception e) {
			logger.error("属性文件存储失败"+e.getMessage(), e);
			// If saving fails, the in-memory entries are logged so the node states can still be
			// seen.
			for (Map.Entry<Object, Object> ent :statusPro.entrySet()){
				logger.warn(ent.getKey()+"="+ent.getValue());
			}
			e.printStackTrace();
		}
	}
	
	/***
	 * java 命令：每个 JVM 选项各为一个参数
	 */
	private static List<String> javaCommand(String opts, String... args){
		List<String> cmd = new ArrayList<String>();
		cmd.add("java");
		// Splits the options on runs of whitespace so each JVM flag is its own argument; for
		// example "-Xms1g  -Xmx2g" gives "java", "-Xms1g", "-Xmx2g", then the fixed arguments.
		cmd.addAll(Arrays.asList(opts.trim().split("\\s+")));
		cmd.addAll(Arrays.asList(args));
		return cmd;
	}

	/***
	 * 获得启动的classpath路径的地址
	 * @return
	 */
	private static String getClassPath(){
		if(System.getProperty("os.name").startsWith("Windows"))
		throw new IllegalStateException("暂不支持Windows");
		StringBuilder sb = new StringBuilder();
		// Uses ':' as the path separator, which is why Windows is refused above. Entries are ./,
		// workdir/config, workdir/build, then every .jar in workdir/lib, in the order
		// File.listFiles returns them.
		sb.append("./:").append(StartMgrUtil.getWorkdir()).append("/config:");
		sb.append(StartMgrUtil.getWorkdir()).append("/build");
		File dir =new File(StartMgrUtil.getWorkdir()+"/lib");
		File[] files= dir.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".jar");
			}
		});
		for(File file :files ){
			sb.append(":").append(file.getAbsolutePath());
		}
		return sb.toString();
	}
	
	/***
	 * 服务器启动返回的状态段
	 * 非常重要，状态通过这个给出
	 */
	public enum CohStatus{
		/**
		 * The int values are what status.tmp stores; getCohStatus maps them back.
		 */
		OTHERS("其他",0 ),
		NON("不存在", 1),
		RUNNING("正在运行",2 ),
		STOPED("已经停止",3);
		private int intValue;
		private String strValue;
		private CohStatus(String strValue,int intValue){
			this.intValue=intValue;
			this.strValue=strValue;
		}
		public int getIntValue(){
			return intValue;
		}
		public String getStrValue(){
			return strValue;
		}
		/***
		 * 通过 int 值获得 状态码
		 * @param intValue
		 * @return
		 */
		public static CohStatus getCohStatus(int intValue)
		{
			switch(intValue)
			{
			  case 1: return NON;
			  case 2: return RUNNING;
			  case 3: return STOPED;
			  // 0 and any unknown code both come back as OTHERS.
			  default: return OTHERS;
			  
			}
		}
	}
	
	/***
	 * 服务程序
	 * 用于启动Server 进程的类
	 */
	public static class ServerProcess
	{
		private static final Logger logger = Logger.getLogger("Coherence");
		public static void main(String[] args) {
			logger.debug("start as "+
					ManagementFactory.getRuntimeMXBean().getName());
			// Exactly one argument is required. Any value other than "0" or "1" leaves both
			// properties set to empty strings.
			if(1!=args.length)
			{
				logger.info("服务启动参数不正确"+args.length);
				return;
			}
			String  storage="";
			String cacheCfg="";
			if("1".equals(args[0])){
				 storage = "false";
				 cacheCfg=StartMgrUtil.getWorkdir()+"/config/coherence-cache-config-proxy.xml";
			}else if ("0".equals(args[0])){
				storage="true";
				cacheCfg=StartMgrUtil.getWorkdir()+"/config/coherence-cache-config-store.xml";
			}
			// Both properties must be set before DefaultCacheServer.main, which reads them as it
			// starts the node.
			System.setProperty("tangosol.coherence.distributed.localstorage", storage);
			System.setProperty("tangosol.coherence.cacheconfig", 
					cacheCfg);
			DefaultCacheServer.main(new String[] {});
		}
	}
	/**
	 * 获得进程的 process id
	 * @param process 
	 * @return pid  形如  10320
	 */
	private static String getPid(Process process) 
			throws ClassNotFoundException, NoSuchFieldException, 
			SecurityException, IllegalArgumentException, IllegalAccessException{
		if(System.getProperty("os.name").startsWith("Windows")){
			throw new IllegalStateException("暂不支持Windos查找 PID");
		}
		// Process.pid() gives the operating-system id of the launched child.
		return String.valueOf(process.pid());
	}
}
