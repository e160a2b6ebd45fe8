// Stand-in for the host's server date: a Date set from the server's clock.
package un.broker.sharedUtils;

import java.util.Date;

import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.server.Server;

public class ServerDate extends Date {

	private static final long serialVersionUID = 1L;

	public void initServerDate(KDocument document, KernelEvent event) {
		setTime(Server.date().getTime());
	}
}
