/*
 * Writes byte arrays to HDFS and reads them back, under a root URI taken from the hdfs_path
 * setting in the listener config or from a built-in default. loadHDFS and readHDFS each get a
 * FileSystem for that root, keep it in the shared static hdfs field, and join the root with the
 * caller's file name. main is a manual test that uploads one local file.
 */
package com.allevel.vms.util;

import com.allevel.vms.coherence.listener.StartListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * 此类用于将数据写入HDFS
 */
public class LoadFileToHDFS {
	/**
	 * 日志工具
	 */
	private static final Logger logger = Logger.getLogger(LoadFileToHDFS.class);
	/**
	 * hdfs地址
	 */
    private final static String HADOOP_PATH ;
    /**
     * 静态代码初始化hadoop在hdfs的地址
     */
    static {
		// getProperties returns an empty set when the config cannot be read, so a missing file
		// also falls back to the default root.
		String basePath = (String)StartMgrUtil.getProperties(StartListener.listenerConfig).get("hdfs_path");
       HADOOP_PATH = basePath == null ? "hdfs://hdfs-master.example:8020/bstmp/" : basePath;
       logger.info("hdfs path: "+HADOOP_PATH);
    }
    /**
     * 文件系统
     */
    private static FileSystem hdfs = null;
    
    /**
     * 讲文件写入hdfs
     * @param filename 文件路径
     * @param buff 文件内容
     * @return String 返回hdfs存在路径
     * @throws IOException
     */
    public static String loadHDFS(String filename, byte[] buff) throws IOException{
        FSDataOutputStream outputStream = null;
        try {

            hdfs = FileSystem.get(URI.create(HADOOP_PATH), new Configuration());
            // The path is a plain string join, so filename is taken relative to HADOOP_PATH.
            Path path = new Path(HADOOP_PATH + filename);
            // An existing file is deleted non-recursively first, so the write replaces it.
            if(hdfs.exists(path))
                hdfs.delete(path, false);
            outputStream = hdfs.create(path);
            outputStream.write(buff, 0, buff.length);
            // Returns the caller's relative name, not the full URI. Write errors propagate as
            // IOException.
            return filename;
        }  finally {
            // The stream is closed on both success and failure.
            if (outputStream != null)
                outputStream.close();
        }
    }
    
    
    /**
     * 从hdfs读取文件内容，文件不存在时返回空数组
     * @param filename 文件路径
     * @return 文件内容
     * @throws IOException
     */
    public static byte[] readHDFS(String filename) throws IOException{

        String uri = HADOOP_PATH + filename;
        InputStream in = null;
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        Path path = new Path(uri);
        try {
            hdfs = FileSystem.get(URI.create(HADOOP_PATH), new Configuration());
            // A missing file yields an empty array rather than an exception.
            if(hdfs.exists(path)) {
                in = hdfs.open(path);
                // The false flag leaves the stream open inside copyBytes, and the finally block
                // closes it.
                IOUtils.copyBytes(in, bos, 4096, false);
            }
        }  finally {
            IOUtils.closeStream(in);
        }
        return bos.toByteArray();
    }
    /**
     * 测试函数
     * @param args
     * @throws IOException
     */
    public static void main(String[] args) throws IOException {

        byte[] tmp = null;
        File file = new File("C:\\test/200834188_1.JPEG");
        // A byte array is indexed by int, so files of Integer.MAX_VALUE bytes or more are skipped.
        if(Integer.MAX_VALUE <=file.length() ){
            return ;
        }
        tmp = new byte[(int)file.length()];
        InputStream in = new FileInputStream(file);
        in.read(tmp);
        in.close();
        LoadFileToHDFS.loadHDFS("/images/2014/12/13/200834188_1.JPEG", tmp);

    }

}
