/*
 * Static helpers used at startup: loading and storing property files, small file read and write
 * helpers, choosing the stop signal for the operating system, and turning a bit string into hex.
 * The only state is WORK_DIR, read once from a system property.
 */
package com.allevel.vms.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

import sun.misc.Signal;

/**
 * 本类基本功能：环境变量全局配置
 */
public class StartMgrUtil {
	/**
	 * 日志工具
	 */
    private static final Logger logger = Logger.getLogger(StartMgrUtil.class);
    /**
     * Thirty-two '0' characters, cloned as the padding template for the last group in binToHex.
     */
    private static final char[] hexData  = "00000000000000000000000000000000".toCharArray();
    public StartMgrUtil(){
    }
    /**
     * 工作目录路径
     */
    public final static String WORK_DIR = System.getProperty("com.allevel.vms.coherence.workdir");
    /**
     * 工作目录路径
     * @return
     */
    public static String getWorkdir(){
    	// Null when the workdir system property was not set at JVM start.
    	return WORK_DIR;
    }
    /**
     * 从配置文件当中读取配置文件
     * @return
     */
    public static Properties getProperties(String file){
        // Callers never get null. A missing file is logged and returns the empty set, and other
        // read errors return a fresh empty set.
        Properties pro = new Properties();
        try (InputStream in = new BufferedInputStream(new FileInputStream(
                    file))) {
            pro.load(in);
        } catch (FileNotFoundException e) {
            logger.error(e.getMessage(),e);
            e.printStackTrace();
        } catch (IOException e) {
            logger.error(e.getMessage(),e);
            e.printStackTrace();
            return new Properties();
        }
        return pro;
    }
    /**
     * 写文件
     * @param file 文件路径
     * @param content 内容
     */
    public static void writeInfoFile(String file, String content)
            throws IOException {
        // Replaces any existing content and uses the platform default charset. Errors propagate.
        FileWriter fwriter = new FileWriter(file);
        BufferedWriter bwriter = new BufferedWriter(fwriter);
        bwriter.write(content);
        fwriter.flush();
        bwriter.flush();
        bwriter.close();
        fwriter.close();
    }
    /**
     * 读取配置文件
     * @param name 文件名
     * @return 文件的第一行
     * @throws IOException
     */
    public static String readFirstLine(String name) throws IOException {
        File file = new File(name);
        BufferedReader reader = null;
        reader = new BufferedReader(new FileReader(file));
        // Null when the file is empty.
        String line = reader.readLine();
        reader.close();
        return line;
    }
    /**
     * 用于获取进程杀死的信号
     * @return
     */
    public static Signal getKillSignal(){
        String os = System.getProperty("os.name");
        // Windows gets INT. Every other os.name gets TERM.
        if(os.startsWith("Windows")){
            return new Signal("INT");
        } else{
            return new Signal("TERM");
        }
    }
    /**
     * 确保文件及其父目录存在
     * @param name 文件名
     * @throws IOException
     */
    public static void checkAndNewFile(String name) throws IOException{
        File file = new File(name);
        // getParentFile is null for a bare file name, so name must include a directory.
        File parentDir = file.getParentFile();
        if(! parentDir.exists()){
            logger.info(parentDir.getAbsolutePath()+"不存在，将新建文件夹");
            parentDir.mkdirs();
        }
        if(! file.exists()){
            // An existing file is left untouched.
            file.createNewFile();
        }
    }
    /**
     * 存储配置文件
     * @param pro 配置文件
     * @param fileName 文件名
     * @throws FileNotFoundException
     */
    public static void storeProperties(Properties pro ,String fileName) throws FileNotFoundException{
        FileOutputStream fos = new FileOutputStream(fileName);
        try {
            pro.store(fos, "");
        } catch (IOException e) {
            e.printStackTrace();
            // I/O errors while storing or closing become IllegalStateException. Failure to open
            // the file is thrown as FileNotFoundException.
            throw new IllegalStateException(e);
        } finally{
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
        }
    }
    /**
     * 将二进制字符串按每32位一组转换为16进制字符串，最后一组不足32位时在末尾补0
     * @param data
     * @return
     */
    public static String binToHex(String data){
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        // Walks the bit string in groups of 32 characters, and each group becomes 8 hex digits. An
        // empty string gives an empty result.
        for( int i = 0; i< data.length();i+=32){
            // The strict comparison sends an exactly full last group to the else branch, where the
            // copy fills all 32 places and nothing is padded.
            if( (i+32) < data.length()){
                tmp = data.substring(i, i+32);
            } else{
                tmp = data.substring(i, data.length());
                char[] tmpArr = tmp.toCharArray();
                char[] complete = hexData.clone();
                System.arraycopy(tmpArr, 0,
                        complete, 0,
                        tmp.length());
                tmp = new String(complete);
            }
            // For example, a last group of "101" is padded to "101" followed by 29 zeros, which
            // gives "a0000000". Any character other than 0 or 1 makes Long.valueOf throw
            // NumberFormatException.
            sb.append(String.format("%08x",Long.valueOf(tmp, 2)));
        }
        return sb.toString();
    }
}
