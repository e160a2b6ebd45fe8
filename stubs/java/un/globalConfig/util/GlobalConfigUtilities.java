// Stand-in for the host's global configuration: a setting of host.properties, null when unset.
package un.globalConfig.util;

import so.kernel.server.Server;

public class GlobalConfigUtilities {

	public static String getProperty(String key) {
		return Server.settings().getProperty(key);
	}
}
