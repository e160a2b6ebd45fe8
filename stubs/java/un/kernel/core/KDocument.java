// Stand-in for the host framework's document helpers: which reference store a document uses, a
// setting of the stand-in ("reference.store=aref" in host.properties).
package un.kernel.core;

import so.kernel.server.Server;

public class KDocument {

	public static boolean isUsingAref(so.kernel.core.KDocument document) {
		return "aref".equals(Server.settings().getProperty("reference.store"));
	}
}
