/*
 * Sets the JVM system properties that pick the Coherence cache configuration file, the cluster
 * override file and whether this member stores distributed data, with one method per role. A call
 * must come before the first cache is obtained, because Coherence reads these properties when it
 * starts. A later call overwrites the same properties.
 */
package com.allevel.vms.coherence.util;

public class CoherenceConfigUtil {

    private static final String SERVER_CACHE_CONFIG = "vms_coherence_server_cache.xml";

    private static final String SERVER_CLUSTER_CONFIG = "vms_coherence_server_cluster.xml";
    
    private static final String TEST_CLUSTER_CONFIG = "test-vms_coherence_server_cluster.xml";

    private static final String TEST_CACHE_CONFIG = "test-vms_coherence_server_cache.xml";
    
    private static final String TEST_CACHE_CONFIG_CLIENT = "test-vms_coherence_server_cache_client.xml";

    public static void setServerEnvironment(){
        System.setProperty("tangosol.coherence.cacheconfig", SERVER_CACHE_CONFIG);
        System.setProperty("tangosol.coherence.override", SERVER_CLUSTER_CONFIG);
        // Server and client share both files and differ only here: true lets this member hold
        // cache data, false makes it a storage-disabled member.
        System.setProperty("tangosol.coherence.distributed.localstorage", "true");
    }

    public static void setClientEnvironment(){
        System.setProperty("tangosol.coherence.cacheconfig", SERVER_CACHE_CONFIG);
        System.setProperty("tangosol.coherence.override", SERVER_CLUSTER_CONFIG);
        System.setProperty("tangosol.coherence.distributed.localstorage", "false");
    }

    public static void setTestEnvironment(){
        // 配置文件
        System.setProperty("tangosol.coherence.cacheconfig", TEST_CACHE_CONFIG_CLIENT);
        System.setProperty("tangosol.coherence.override", TEST_CLUSTER_CONFIG);
        System.setProperty("tangosol.coherence.distributed.localstorage", "false");
    }

    // 测试环境下的服务器端
    public static void setTestServerEnvironment(){
        // 配置文件
        System.setProperty("tangosol.coherence.cacheconfig", TEST_CACHE_CONFIG);
        // Local storage is left unset here, so an earlier call's value or the default stays in
        // force.
        System.setProperty("tangosol.coherence.override", TEST_CLUSTER_CONFIG);
    }
}
