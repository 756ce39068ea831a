/*
 * Loads grid cells from the classpath file griddata.json into the "vms_wy_cahce_datagrid" cache.
 * loadData reads the file as UTF-8 one line at a time and hands each line to getGridData, which
 * parses it into a LocationGrid or returns null. Parsed cells build up in a map keyed by longitude
 * and latitude. The map is written to the cache and emptied whenever it reaches 2000 entries.
 * After the reader is closed, whatever is left is written in one last call.
 */
package com.allevel.vms.coherence.util;

import com.allevel.vms.coherence.entity.LocationGrid;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 初始数据化格网数据
 */
public class InitDataGrid {
    /**
     * Set on each loadData call. It is only read inside that call.
     */
    private NamedCache cache;
    private static final Logger logger = Logger.getLogger(InitDataGrid.class);
    // 文件名。格网数据文件
    private static final String fileName = "griddata.json";
    // 缓冲流大小
    private static final int size = 6 * 1024;
    // Map 的初始大小
    private static final int mapSize = 2000;
    // 替换的字符正则
    private static final String regex = "[xX:yYcC\\[\\]{}']";
    // 读取格网总数
    private int length = 0;

    /**
     * A scratch buffer kept on the instance and reused by getGridData to build its "illegal
     * format" message. It is emptied before each use.
     */
    private StringBuilder sb = new StringBuilder();

    /**
     * 初始化数据.
     * 
     * @throws IOException void
     */
    public void loadData() throws IOException {
        logger.info(">>>>> 开始加载网格数据 <<<<<");
        // The cache is looked up before the file is opened, so a missing resource fails after the
        // lookup has already been made.
        cache = CacheFactory.getCache("vms_wy_cahce_datagrid");

        // 读取数据
        BufferedInputStream bs = new BufferedInputStream(ClassLoader
                .getSystemResourceAsStream(fileName));
        // The reader uses a 6 KB buffer over the system class loader's resource stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(bs,
                "utf-8"), size);
        HashMap<String, LocationGrid> gridData = new HashMap<String, LocationGrid>(
                mapSize);
        String line = "";
        String conn = ",";
        LocationGrid tmp = null;
        // 逐行读取文件
        try {
            while ((line = reader.readLine()) != null) {
                tmp = getGridData(line);
                if (tmp != null) {
                    // The key is longitude, a comma, then latitude. A later line with the same
                    // position replaces the earlier one in the batch and in the cache.
                    gridData.put(new StringBuilder(String.valueOf(tmp
                            .getLongitude())).append(conn).append(tmp.getLatitude())
                            .toString(), tmp);
                    // Flushing every 2000 cells keeps the local map and each putAll call bounded.
                    // A final count that is not a multiple of 2000 is left for the write after the
                    // loop.
                    if (gridData.size() >= mapSize) {
                        length += gridData.size();
                        cache.putAll(gridData);
                        logger.info(new StringBuilder("loading...").append(length)
                                .toString());
                        // Pauses 100 ms between batches. An interrupt is printed and loading goes
                        // on.
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The map is emptied only after putAll, so no parsed cell is dropped
                        // between batches.
                        gridData.clear();
                    }
                } else {
                    // The line is logged here as well as any warning getGridData already wrote, so
                    // blank or short lines are reported twice.
                    logger.warn(new StringBuilder("wrong data ").append(line)
                            .toString());
                }
            }
        } finally {
            // Closing in finally releases the stream even if a line or a cache write throws. The
            // remainder below is then not written.
            reader.close();
        }
        // 处理剩余数据
        length += gridData.size();
        // This may be an empty map when the count was an exact multiple of 2000.
        cache.putAll(gridData);
        logger.info(new StringBuilder("data grid load ").append(length)
                .toString());
        logger.info(">>>>> 加载网格数据完成 <<<<<");
    }

    /**
     * 获取格网核心数据.
     * 
     * @param data
     * @return LocationGrid
     */
    private LocationGrid getGridData(String data) {
        // readLine never yields null inside the loop, so data is non-null here. A line holding
        // only whitespace is rejected.
        if ("".equals(data.trim())) {
            logger.warn("null or empty data read");
            return null;
        }

        // 去除数据中dirty data
        String tmp = data.replaceAll(regex, "");
        // The regex deletes x, X, y, Y, c, C, colons, brackets, braces and single quotes wherever
        // they appear, values included. For example, {x:12,y:34,c:['a','b']} becomes 12,34,a,b,
        // which splits into four fields.
        String[] arr = tmp.split(",");

        // At least x, y and one more field are needed. For example, "12,34" gives two fields and
        // is rejected.
        if (arr.length < 3) {
            sb.delete(0, sb.length());
            for (String str : arr) {
                sb.append(str).append(",");
            }

            logger.warn(new StringBuilder("illegal format ").append(
                    sb.toString()).toString());
            return null;
        }

        // 数据过滤，将非法格式数据过滤。
        int x;
        int y;
        try {
            x = Integer.parseInt(arr[0]);
            y = Integer.parseInt(arr[1]);
        } catch (NumberFormatException e) {
            // Non-integer coordinates give null with no warning of their own. The caller logs the
            // line as wrong data.
            return null;
        }

        // Every field after the first two goes into the cell's array in order. For 12,34,a,b that
        // array is [a, b].
        String[] cArr = new String[arr.length - 2];
        for (int i = 0; i < cArr.length; i++) {
            cArr[i] = arr[i + 2];
        }

        return new LocationGrid(x, y, cArr);
    }

    /**
     * Runs a single load and prints any I/O failure.
     */
    public static void main(String[] args) {
        InitDataGrid d = new InitDataGrid();
        try {
            d.loadData();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
