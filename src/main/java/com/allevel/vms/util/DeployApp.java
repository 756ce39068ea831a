/*
 * Installs a public key file on a list of hosts over SSH so later logins need no password. main
 * reads the host prefix, suffixes, user, passwords and paths from deploy.properties. For each
 * host, start then runs connect, mkdir ~/.ssh, an SFTP upload and the two chmod commands, each
 * only after the previous step succeeded. The JSch object and session are static and shared:
 * connect replaces them, execCmd and uploadFile use whichever session was last connected, and
 * start disconnects it at the end.
 */
package com.allevel.vms.util;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 添加无密码访问
 * 
 * 上传公钥文件并做公钥认证 authorized_keys
 */
public class DeployApp{

	public static final Logger logger = Logger.getLogger(DeployApp.class);
	public static JSch jsch;
	/**
	 * Overwritten by each connect; connect must run before execCmd or uploadFile.
	 */
	public static Session session;
	public static final String cmd_mkdir = "mkdir -p ~/.ssh";
	public static final String desFileName = "authorized_keys";
	public static final String cmd_chmoddir = "chmod 700 ~/.ssh";
	public static final String cmd_chmodfile = "chmod 600 ~/.ssh/authorized_keys";


	/**
	 * 连接远程服务器
	 */
	public static boolean connect(String user, String password, String host) {

		try { 
			jsch = new JSch(); 
			// Host keys are checked against the current user's ~/.ssh/known_hosts.
			jsch.setKnownHosts(new File(new File(System.getProperty("user.home"), ".ssh"), "known_hosts").getPath());
			session = jsch.getSession(user, host, 22);  
			session.setPassword(password);
			Properties config = new Properties();
			config.put("StrictHostKeyChecking", "yes"); // 主机密钥须已在 ~/.ssh/known_hosts 中，未知或变更的主机不连接
			session.setConfig(config);
			session.connect();  
			
		} catch (Exception e) {
			// Any failure, such as an unknown host key or a wrong password, is logged and reported
			// as false.
			logger.warn("连接服务器失败:"+e.getMessage());
			return false;
		}
		logger.info("connected to "+host+" as "+user);
		return true;
		
	}
	
	public static boolean execCmd(String command){
		
		Channel channel = null;
		try {
			// A null command does nothing and still returns true.
			if (command != null) {
				channel = session.openChannel("exec");
				((ChannelExec) channel).setCommand(command);
				channel.setInputStream(null);
				((ChannelExec) channel).setErrStream(System.err);		
				// True here means only that the channel connected; the finally block disconnects
				// right away, and the command's exit status is not read.
				channel.connect();					
			}
		} catch (JSchException e) {
			logger.warn("远程服务器执行指令出错 "+e.getMessage(),e);
			e.printStackTrace();
			return false;
		}finally{
			if (channel != null) {
				channel.disconnect();
			}
		}
		return true;
	}
	/**
	 * 上传文件
	 * 
	 * @param directory
	 * 		上传的目录
	 * @param uploadFile
	 * 		要上传的文件
	 */
	public static boolean uploadFile(String directory, String uploadFile,
			String desFileName) {

		boolean result = false;
		Channel channel = null;
		try {
			channel = session.openChannel("sftp");
			channel.connect();
			ChannelSftp sftp = (ChannelSftp) channel;
			// The remote directory must already exist; otherwise cd throws, which is caught and
			// returns false.
			sftp.cd(directory);
			File file = new File(uploadFile);
			if (!file.exists()) {
				logger.warn(uploadFile + "不存在！");
				return result;
			}
			// The parameter desFileName, not the static field with the same name, sets the remote
			// file name.
			sftp.put(new FileInputStream(file), desFileName);
			result = true;
		} catch (Exception e) {
			logger.warn("上传文件失败,"+uploadFile+"："+e.getMessage(),e);
		} finally {
			channel.disconnect();
		}
		return result;
	}
	
	public static void main(String[] args) throws FileNotFoundException,
			JSchException, SftpException {

		logger.info("开始部署无密码登录");
		Properties config = StartMgrUtil.getProperties(
				StartMgrUtil.WORK_DIR+"/config/deploy.properties");
		String ipPre = config.getProperty("ip_pre");
		String ips = config.getProperty("ip_after");
		String user = config.getProperty("user");
		String defaultPasswd = config.getProperty("default_password");
		String desDir = config.getProperty("des_directory");
		String desFile = config.getProperty("des_file");
		String srcFile = config.getProperty("src_file");
		
		String ip = null;
		String passwd = null;
		for(String tmp : ips.split(",")){
			// Each host is the trimmed prefix joined with a trimmed suffix, e.g. prefix "node-"
			// and ip_after "a, b" give node-a and node-b.
			ip = ipPre.trim()+tmp.trim();
			// The password key uses the untrimmed suffix, so " b" looks up "p_ b". When that key
			// is absent, default_password applies.
			passwd = config.getProperty("p_"+tmp);
			passwd = passwd==null ? defaultPasswd : passwd ;
			start(user,passwd,ip,desDir,srcFile,desFile);
		}
		
		logger.info("完成所有部署 ");
	}
	
	public static void start(String user,String passwd,String host,String desDir,String src,String des){
		logger.info("开始部署"+host);
		boolean success = false;
		// A failed connect skips every step and logs the host as failed.
		if(connect(user,passwd,host)){
			try{
				if(execCmd(cmd_mkdir)){
					logger.info(cmd_mkdir+"\t[ok]");
					if(uploadFile(desDir, src, des)){
						logger.info("update file \t[ok]");
						if(execCmd(cmd_chmoddir)){
							logger.info(cmd_chmoddir+"\t[ok]");
							if(execCmd(cmd_chmodfile)){
								logger.info(cmd_chmodfile+"\t[ok]");
								success = true;
							}
						}
					}
				}
			}finally{
				// Runs even if a step throws, so no session stays open when the loop moves to the
				// next host.
				session.disconnect();
			}
		}
		if(success){
			logger.info("部署成功"+host+"\n");
		}
		else{
			logger.warn("部署失败"+host+"\n");
		}
	}
}
