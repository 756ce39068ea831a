// Stand-in for the in-house HBase client hbase.crud.HBaseCRUD (not served by any registry):
// keeps each file's bytes under its key in the local folder named by the key hbase_dir of
// <workdir>/config/listener.properties.
package hbase.crud;

import com.allevel.vms.coherence.listener.StartListener;
import com.allevel.vms.util.StartMgrUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class HBaseCRUD {

	private final File dir = new File(StartMgrUtil.getProperties(StartListener.listenerConfig).getProperty("hbase_dir"));

	/**
	 * Writes content to <hbase_dir>/<key>, replacing an earlier value under the same key.
	 */
	public void loadFileToHBase(String key, byte[] content) throws IOException {
		File file = new File(dir, key);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
	}
}
