/*
 * Wraps a JSch SSH session and its SFTP channel for one server, kept in fields so later calls
 * reuse them. Either connect method opens the session with a password login and strict host-key
 * checks against the user's known_hosts, then opens the channel. getFile reconnects on demand and
 * fetches, then deletes, a remote file, and closeChannel closes both. The two connect methods
 * differ only in whether they first store new connection settings.
 */
package com.allevel.vms.util.scp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConnectSFTP {
    private Logger log4j=Logger.getLogger(ConnectSFTP.class);
    /**
     * Installed as the global JSch logger on every connect, so all JSch sessions in the process
     * log through it.
     */
    private com.jcraft.jsch.Logger logger = new SettleLogger();
    private Session sshSession = null;
    private ChannelSftp sftp = null;
    private String host;
    private int port;
    private String uname;
    private String pwd;

    public ConnectSFTP() {}

    public ConnectSFTP(String host, int port, String uname, String pwd) {
        this.host = host;
        this.port = port;
        this.uname = uname;
        this.pwd = pwd;
    }
    public ChannelSftp connect(){
        try{
            JSch jsch = new JSch();
            JSch.setLogger(logger);
            // With StrictHostKeyChecking set to yes, a server whose key is not already in
            // known_hosts is refused and the connect fails.
            jsch.setKnownHosts(knownHostsPath());
            sshSession = jsch.getSession(uname, host, port);
            sshSession.setPassword(pwd);
            Properties sshConfig = new Properties();
            sshConfig.put("StrictHostKeyChecking", "yes");
            sshSession.setConfig(sshConfig);
            sshSession.connect();
            Channel channel = sshSession.openChannel("sftp");
            channel.connect();
            log4j.info("connected to "+host);
            sftp =  (ChannelSftp) channel;
        } catch (Exception e) {
            log4j.error(e.getMessage(), e);
            e.printStackTrace();
        }

        return sftp;
    }

    /**
     * Stores the settings first, so later reconnects from getFile, which call connect(), reuse
     * them.
     */
    public ChannelSftp connect(String host, int port, String uname, String pwd) {
        this.host = host;
        this.port = port;
        this.uname = uname;
        this.pwd = pwd;
        try{
            JSch jsch = new JSch();
            JSch.setLogger(logger);
            jsch.setKnownHosts(knownHostsPath());
            sshSession = jsch.getSession(uname, host, port);
            sshSession.setPassword(pwd);
            Properties sshConfig = new Properties();
            sshConfig.put("StrictHostKeyChecking", "yes");
            sshSession.setConfig(sshConfig);
            sshSession.connect();
            Channel channel = sshSession.openChannel("sftp");
            channel.connect();
            log4j.info("connected to "+host);
            sftp =  (ChannelSftp) channel;
        }catch(Exception e){
            log4j.error(e.getMessage(), e);
            e.printStackTrace();
        }	

        return sftp;
    }

    /**
     * Downloads src into des and then deletes src on the server. Returns des plus src from its
     * last '/', so src "/in/a.jpg" with des "/data/x" gives "/data/x/a.jpg". Returns null when no
     * connection can be made or on an SftpException, and a src without '/' makes substring throw.
     */
    public String getFile(String src,String des) {
        // The no-argument connect relies on the host, port and credentials already set by the
        // constructor or by the four-argument connect.
        if(sftp ==null || !sftp.isConnected()){
            connect();
        }
        if(sftp == null){
            log4j.error("not connected to "+host+", src: " + src);
            return null;
        }
        try {
            sftp.get(src, des);
            log4j.debug("getted file "+des);
            sftp.rm(src);
            log4j.debug("removed file "+src);
            String fileName = src.substring(src.lastIndexOf("/"));
            return des + fileName;
        } catch (SftpException e) {
            log4j.error("error in getting file src: " + src + ", des: " + des + e.getMessage(), e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * There is no connection check here: a connect must have succeeded first, and any
     * SftpException goes to the caller instead of being logged.
     */
    public void getAndRemoveFile(String src,String des) throws SftpException{
        sftp.get(src, des);
        sftp.rm(src);

    }

    private static String knownHostsPath() {
        return new File(new File(System.getProperty("user.home"), ".ssh"), "known_hosts").getPath();
    }

    /**
     * The fields are not cleared, so a later getFile sees a disconnected channel and connects
     * again.
     */
    public void closeChannel() throws Exception{
        if (sftp != null) {
            sftp.disconnect();
        }	
        if (sshSession != null) {
            sshSession.disconnect();
        }
    }
}
