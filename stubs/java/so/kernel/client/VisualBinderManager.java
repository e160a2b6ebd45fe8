// Stand-in for the host's binder manager: opens the declaration module's window (VD_asysad) on a
// declaration of the server stand-in, its latest version or a given one.
package so.kernel.client;

import java.util.Enumeration;

import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.core.search.ResultItem;
import so.kernel.server.Declarations;
import un.broker.asysad.D_asysad;
import un.broker.asysad.client.VD_asysad;

public class VisualBinderManager {

	/** Opens the declaration whose instanceId the shortcut's keys hold, latest version. */
	public static void startUserTransactionVisualBinder(BinderShortcut shortcut, AbstractOperation operation) {
		int instanceId = shortcut.getKeys().de("instanceId").getInt(-1);
		VisualBinder binder = createView(shortcut, null, Declarations.lastVersion(instanceId));
		if (binder != null)
			binder.setVisible(true);
	}

	/** The window of that version of the declaration, still hidden; null when not stored. */
	public static VisualBinder createView(BinderShortcut shortcut, ResultItem item, int version) {
		D_asysad sad = Declarations.declaration(shortcut.getKeys().de("instanceId").getInt(-1), version);
		if (sad == null)
			return null;
		VD_asysad binder = new VD_asysad();
		binder.setDocument(sad);
		return binder;
	}

	/** Starts the named operation on the first binder of the event's document class. */
	public static void startOperation(StartOperationEvent e) {
		Enumeration<Integer> ids = ClientBinderInfo.getAllShortcutIdsForClass(e.getDocumentClass());
		if (ids.hasMoreElements()) {
			BinderShortcut shortcut = ClientBinderInfo.createBinderShortcut(ids.nextElement(), e.getKeys());
			startUserTransactionVisualBinder(shortcut,
					ClientBinderInfo.getValidOperations(shortcut).get(e.getOperationName()));
		}
	}
}
