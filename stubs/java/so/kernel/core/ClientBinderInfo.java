// Stand-in for the host framework's binder registry: the binder shortcuts known for a document
// class and the operations each shortcut allows, by name.
package so.kernel.core;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class ClientBinderInfo {

	private static final String SAD_CLASS = "un.broker.asysad.D_asysad";

	/** Shortcut ids and binder names registered for the declaration document class. */
	private static final String[] BINDERS = { null, "un.asybrk B_asysad_ltd", "un.asybrk B_asysad" };

	public static Enumeration<Integer> getAllShortcutIdsForClass(String documentClass) {
		Vector<Integer> ids = new Vector<Integer>();
		for (int id = 1; SAD_CLASS.equals(documentClass) && id < BINDERS.length; id++)
			ids.add(id);
		return ids.elements();
	}

	public static BinderShortcut createBinderShortcut(int id) {
		return createBinderShortcut(id, new DataSet("keys"));
	}

	public static BinderShortcut createBinderShortcut(int id, DataSet keys) {
		return new BinderShortcut(BINDERS[id], SAD_CLASS, keys);
	}

	public static Map<String, AbstractOperation> getValidOperations(BinderShortcut shortcut) {
		Map<String, AbstractOperation> operations = new LinkedHashMap<String, AbstractOperation>();
		operations.put("View", new AbstractOperation(359, "View"));
		operations.put("Print", new AbstractOperation(1, "Print"));
		return operations;
	}
}
