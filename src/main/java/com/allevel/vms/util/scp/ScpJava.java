/*
 * Fetches files from a remote server over SFTP into dated local folders under a base directory
 * read from listener.properties. The constructor resolves that base and connects with settings
 * from ssh.properties only if the base was found. copyFile then builds the target folder for the
 * file type and hands the download, which also removes the remote file, to ConnectSFTP.
 */
package com.allevel.vms.util.scp;

import com.allevel.vms.util.BaseUtil;
import com.allevel.vms.util.FileTypeEnum;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ScpJava {
    private static final Logger logger = Logger.getLogger(ScpJava.class);
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    private static final String configName = "ssh.properties";
    /**
     * Read once when the class loads; it is null if listener.properties could not be read or has
     * no basedir.
     */
    private static final String base;

    /** 
     * 本地目录 
     */  
    private static String desDir = null;

    /** 
     * 根目录 
     */  
    public static File baseDir = null;

    /**
     * Stays null when no base directory was found, since the constructor then skips connect.
     */
    private ConnectSFTP sftp;

    static {
        String tmp = null;
        try {
            tmp = BaseUtil.configFile("listener.properties").getProperty("basedir");
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();
            tmp = null;
        }
        base = tmp;
    }

    public ScpJava() {
        if (searchDesDir() == null) {
            logger.error("找不到路径");
        } else {
            logger.info(desDir);
            connect();
        }
    }

    private void connect() {
        sftp = new ConnectSFTP();
        Properties pro = new Properties();
        try {
            pro.load(ClassLoader.getSystemResourceAsStream(configName));
        } catch (IOException e) {
            logger.error("error while loading ssh.properties");
            e.printStackTrace();
            // A failed load stops construction with an IllegalStateException instead of going on
            // unconnected.
            throw new IllegalStateException("can't read connect file");
        }
        // port must be present and numeric, or Integer.parseInt throws a NumberFormatException.
        sftp.connect(pro.getProperty("host"), Integer.parseInt(pro.getProperty("port")), pro.getProperty("user"), pro.getProperty("password"));
    }

    /**
     * 将一个文件复制到本地的base下,并返回保存路径
     * @param remote
     * @param type
     * @return
     */
    public String copyFile(String remote, FileTypeEnum type) {
        logger.debug("copying file.." + remote );
        // res is null when the download failed, or when basedir was not found and nothing connected.
        if (sftp == null) {
            return null;
        }
        String res = sftp.getFile(remote, getFileDir(type));
        logger.debug("saved as " + res);
        return res;
    }



    private String searchDesDir() {
        if(base!=null){
            File file = new File(base);
            desDir = file.getAbsolutePath();
            baseDir = file;
        }else{
            return null;
        }
        return desDir;
    }

    private String getFileDir(FileTypeEnum type) {
        Date today = new Date();
        String tmp = sdf.format(today);
        StringBuilder dDir = new StringBuilder();
        // Turns the yyyyMMdd text into a yyyy/MM/dd path, so each day gets its own nested folder.
        dDir.append(tmp.substring(0, 4)).append("/").append(tmp.substring(4, 6))
            .append("/").append(tmp.substring(6, 8));
        String typedir = "";
        if (type.getIndex() == FileTypeEnum.JPG.getIndex()) {
            typedir = "images";
        } else if (type.getIndex() == FileTypeEnum.VOICE.getIndex()) {
            typedir = "voice";
        }
        // Types other than JPG and VOICE leave typedir empty, so their files land in
        // base/yyyy/MM/dd directly.
        File dir = new File(baseDir.getPath() + "/" + typedir + "/"
                            + dDir.toString());
        logger.debug(dir.getPath());
        // The folder is created before the download so that the SFTP get has a directory to write
        // into.
        if (!dir.exists()) {
            dir.mkdirs();
            logger.debug("creating dir " + dir.getPath() );
        }
        return dir.getPath();
    }

    public String getBaseDir() {
        return baseDir.getAbsolutePath();
    }

}
