/*
 * Moves captured image and audio files off the listener machine, either into a dated folder under
 * the configured basedir or into a store reached through HBaseCRUD, and returns where the file
 * ended up. moveFile chooses the path by flag. SAVE_TO_DISK builds the folder with
 * getFileServerUrl and renames the file into it with saveToDisk. SAVE_TO_HDFS builds a dated key
 * with getSaveUrl and uploads the bytes with saveToHdfs. Both dated paths come from the shared sdf
 * formatter, so images go under images/yyyy/MM/dd and audio under voice/yyyy/MM/dd. A null result
 * means the source was missing or the move failed.
 */
package com.allevel.vms.util;

import com.allevel.vms.coherence.listener.StartListener;

import hbase.crud.HBaseCRUD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 目录结构
 * {配置目录}
 *       /images/yyyy/mm/dd/(此处保存图片文件)
 *       /voice/yyyy/mm/dd/(此处保存音频文件)
 * 这里应该请别用户修改下目录，如果本地不是日期命名，请应该改为自己场景使用的文件夹
 * 功能概述： 用户将监听机所在机器当前生成的文件（图像、音频）移动到文件服务器的目录下
 */
public class Listener808Util {
    private static final Logger logger = Logger.getLogger(Listener808Util.class);
    /**
     *  用于证明数据文件存放目录的
     * */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    /**
     * Set once in the static block below from the basedir property. The listener config must
     * define basedir, because new File(null) throws and the class would then fail to load.
     */
    private static final File baseDir ;
    static{
        //初始化目录文件夹路径
        Properties pro = StartMgrUtil.getProperties(StartListener.listenerConfig);
        baseDir = new File(pro.getProperty("basedir"));
    }
    /**
     * 用于获取文件服务的其实路径，也就是采集的数据存为文件之后，通过这个路径就
     * 可以获取到这一部分的文件了
     * */
    private static String getFileServerUrl(FileTypeEnum type) {
        //首先根据日期来折分数据存放的目录
        Date today = new Date();
        // sdf gives a string such as "20141213", which the substrings below turn into
        // "2014/12/13".
        String tmp = sdf.format(today);
        StringBuilder dDir = new StringBuilder();
        dDir.append(tmp.substring(0,4)).append("/").append(tmp.substring(4,6)).append("/").append(tmp.substring(6,8));
        // Any type other than JPG or VOICE keeps this empty. The date folders then sit directly
        // under basedir, because File collapses the resulting double separator.
        String typedir ="";
        // Types are compared by their getIndex value, not by enum identity.
        if(type.getIndex() == FileTypeEnum.JPG.getIndex()){
            typedir = "images";
        } else if (type.getIndex() == FileTypeEnum.VOICE.getIndex() ){
            typedir = "voice";				
        } 
        File dir = new File(baseDir.getPath()+"/"+typedir+"/"+dDir.toString());
		logger.debug(dir.getPath());
        // The day folder is created the first time a file arrives that day. Later calls reuse it.
        if(! dir.exists()){
            dir.mkdirs();
			logger.debug("creating dir "+dir.getPath());
        }
        // Only the folder is returned. saveToDisk appends the file name.
        return dir.getPath();
    }

    /**
     * 根据标志位将文件移动到不同位置
     * @param src 源文件路径
     * @param type 文件类型
     * @param flag 文件存储类型标记
     * @return String 移动后的文件路径
     * */
    public static String moveFile(String src,FileTypeEnum type,int flag){
        // Any flag other than SAVE_TO_HDFS (1) or SAVE_TO_DISK (2) leaves url null, and nothing is
        // moved.
        String url = null;
        if(Listener808Util.SAVE_TO_HDFS == flag){
            //存储到hdfs
            url = saveToHdfs(type,src);
        } else if(Listener808Util.SAVE_TO_DISK == flag ){
            //存储到硬盘
            url = saveToDisk(src,getFileServerUrl(type));
        }
        return url;
    }
    /**
     * 存储标志位，当为1的时候，表示吧采到服务器之后的数据保存到hdfs中
     */
    public static final int SAVE_TO_HDFS = 1;
    /**
     *存储标志位，当为2的时候，表示把采集到服务器之后的数据保存到本地硬盘上
     * 并且仅仅保存服务器的硬盘即可
     */
    public static final int SAVE_TO_DISK = 2;
    /**
     * 用于获取文件保存的根路径，注意这个路径通常是通过远程的链接一起拼成一个完整的可以访问网络资源
     * 另外对于不同类型的数据的存放的目录是不一样的。这里我是把它将数据分别隔开，所以单纯只存根目录，
     * 并不能访问到真实的数据
     * */
    public static String getBaseDirPath(int flag){
        // Returns an empty prefix for HDFS, the absolute basedir for disk, and null for any other
        // flag.
        if( Listener808Util.SAVE_TO_HDFS == flag){
            //存储到hdfs
            return "";
        } else if(Listener808Util.SAVE_TO_DISK == flag ){
            //存储到硬盘
            return baseDir.getAbsolutePath() ;
        }
        return null;
    }
    /**
     * 保存数据源到硬盘上
     *@param src 源文件路径
     * @param des 目标文件路径
     * */
    private static String saveToDisk(String src ,String des){
        String tmp = null;
        File srcFile = new File(src);
        // Directories and missing paths are refused and logged, and the method returns null.
        if( srcFile.exists() && srcFile.isFile()){
            File desDir = new File(des);
            if(! desDir.exists()){
                desDir.mkdirs();				
            }
            // The source file keeps its own name inside the target folder.
            File desFile = new File(desDir.getAbsolutePath()+File.separator+srcFile.getName());
            // renameTo reports failure by returning false, for example across file systems on some
            // platforms. The result then stays null and the source is left where it was.
            if(srcFile.renameTo(desFile) ){
                tmp = desFile.getAbsolutePath();
            }
        } else{
            logger.error("原文件不存在："+src);
        }
        return tmp;
    }

    private static String saveToHdfs(FileTypeEnum type,String src){
        // The key, for example /images/2014/12/13/ followed by the file name, is computed first
        // because it is both the storage key and the value returned on success.
        String tmp = getSaveUrl(type,src);
        File srcFile = new File(src);
        if( srcFile.exists() && srcFile.isFile()){
            FileInputStream input = null;
            try {
                input = new FileInputStream(srcFile);
                // The whole file is read into one in-memory buffer, sized by available(), before
                // the upload.
                byte[] content = new byte[input.available()];
                input.read(content);
                HBaseCRUD hcrud = new HBaseCRUD();
                logger.info("begin to save image into hbase readding file");
                hcrud.loadFileToHBase(tmp, content);
                logger.info("complete to save image into hbase readding file");
            } catch (Exception e) {
                // Any failure, including one inside loadFileToHBase, turns the result into null.
                logger.error(e.getMessage(),e);
                //出错时返回null并打印堆栈
                tmp = null;
                e.printStackTrace();
            } finally{
                if(input != null){
                    try {
                        input.close();
                        // The source is deleted only once it is stored; when the store failed it
                        // stays in place and null is returned.
                        if(tmp != null){
                            srcFile.delete();
                        }
                    } catch (IOException e) {
                        logger.error(e.getMessage(),e);
                        e.printStackTrace();
                    }
                }
            }
        } else{
            logger.error("原文件不存在："+src);
        }
        return tmp;
    }

    /**
     * Builds the storage key with the same dated layout as getFileServerUrl, but without basedir
     * and without creating any folders.
     */
    private static String getSaveUrl(FileTypeEnum type,String src){
        //首先根据日期来折分数据存放的目录
        Date today = new Date();
        String tmp = sdf.format(today);
        StringBuilder dDir = new StringBuilder();
        dDir.append(tmp.substring(0,4)).append("/").append(tmp.substring(4,6)).append("/").append(tmp.substring(6,8));
        String typedir ="";
        if(type.getIndex() == FileTypeEnum.JPG.getIndex()){
            typedir = "images";
        } else if (type.getIndex() == FileTypeEnum.VOICE.getIndex() ){
            typedir = "voice";
        } 
        // The substring starts at the last '/', so it keeps that slash. src must contain '/',
        // because lastIndexOf otherwise returns -1 and substring throws.
        return "/"+typedir+"/"+dDir.toString()+"/"+src.substring(src.lastIndexOf("/"));
    }
}
