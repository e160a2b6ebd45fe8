// Stand-in for the module's server side: the stored declarations of declarations.txt, each with
// its versions, searched for GET_DECLARATION_LIST and described for GETDETAILS.
package so.kernel.server;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.notary.Signatures;
import so.kernel.core.search.DetailInfo;
import so.kernel.core.search.ResultItem;
import un.broker.asysad.D_asysad;

/**
 * The stored declarations come only from declarations.txt, which is read once on first use and
 * then kept in static fields, so edits to the file show only after a restart.
 */
public class Declarations {

	/** instanceId to its versions in order; a version maps "@key" info and field paths to values. */
	private static Map<Integer, List<Map<String, Object>>> store;
	private static final Set<String> paths = new LinkedHashSet<String>();

	private static synchronized Map<Integer, List<Map<String, Object>>> store() {
		if (store == null) {
			store = new LinkedHashMap<Integer, List<Map<String, Object>>>();
			Map<String, Object> version = null;
			for (String line : Server.lines("declarations.txt")) {
				if (line.startsWith("[")) {
					List<Map<String, Object>> versions = store.computeIfAbsent(
							Integer.valueOf(line.substring(1, line.indexOf(' '))), k -> new ArrayList<Map<String, Object>>());
					version = new LinkedHashMap<String, Object>();
					// A later version repeats only what changed.
					if (!versions.isEmpty())
						for (Map.Entry<String, Object> entry : versions.get(versions.size() - 1).entrySet())
							if (!entry.getKey().startsWith("@"))
								version.put(entry.getKey(), entry.getValue());
					versions.add(version);
				} else {
					int eq = line.indexOf('=');
					String path = line.substring(0, eq);
					// Values of "@" lines stay raw text, and other values are typed by value():
					// "12.50" becomes a BigDecimal, "true" a Boolean, an empty value null, and
					// "12" stays the text "12" because it has no decimal point.
					version.put(path, path.startsWith("@") ? line.substring(eq + 1) : value(line.substring(eq + 1)));
					if (!path.startsWith("@"))
						paths.add(path.startsWith("ITM.") ? path.replaceFirst("ITM\\.\\d+", "ITM.*") : path);
				}
			}
		}
		return store;
	}

	private static Object value(String text) {
		try {
			if (text.isEmpty())
				return null;
			if (text.matches("\\d{4}-\\d{2}-\\d{2}"))
				return new SimpleDateFormat("yyyy-MM-dd").parse(text);
			if (text.matches("-?\\d+\\.\\d+"))
				return new BigDecimal(text);
			if (text.equals("true") || text.equals("false"))
				return Boolean.valueOf(text);
			return text;
		} catch (ParseException e) {
			throw new IllegalArgumentException(text, e);
		}
	}

	/** Version 1 and up of a declaration as a document, or null when not stored. */
	public static D_asysad declaration(int instanceId, int version) {
		List<Map<String, Object>> versions = store().get(instanceId);
		if (versions == null || version < 1 || version > versions.size())
			return null;
		Map<String, Object> values = versions.get(version - 1);
		D_asysad sad = new D_asysad();
		KNumberedSubDataSet items = (KNumberedSubDataSet) sad.put(new KNumberedSubDataSet("ITM"));
		int count = Integer.parseInt(String.valueOf(values.getOrDefault("PTY.NBR.ITM", "0")));
		for (String path : paths) {
			if (!path.startsWith("ITM."))
				set(sad, path, values.get(path));
			for (int rank = 1; path.startsWith("ITM.") && rank <= count; rank++)
				set(items.item(rank).getNormal(), path.substring(6), values.get("ITM." + rank + path.substring(5)));
		}
		sad.add("instanceId").tryToSetContent(instanceId);
		return sad;
	}

	public static int lastVersion(int instanceId) {
		List<Map<String, Object>> versions = store().get(instanceId);
		return versions == null ? 0 : versions.size();
	}

	private static void set(DataSet root, String path, Object value) {
		String[] names = path.split("\\.");
		for (int i = 0; i < names.length - 1; i++)
			root = root.seg(names[i]);
		root.add(names[names.length - 1]).tryToSetContent(value);
	}

	private static Object get(DataSet root, String path) {
		String[] names = path.split("\\.");
		for (int i = 0; root != null && i < names.length - 1; i++)
			root = root.ds(names[i]);
		DataField field = root == null ? null : root.de(names[names.length - 1]);
		return field == null ? null : field.getContent();
	}

	/** Answers a table of every stored declaration, latest version, that the request matches. */
	static void find(DataSet request, DataSet result) {
		List<ResultItem> rows = new ArrayList<ResultItem>();
		for (int instanceId : store().keySet()) {
			D_asysad sad = declaration(instanceId, lastVersion(instanceId));
			if (matches(sad, request)) {
				DataSet keys = new DataSet("keys");
				keys.add("instanceId").tryToSetContent(instanceId);
				rows.add(new ResultItem(sad, keys));
			}
		}
		if (!rows.isEmpty())
			result.add("table").tryToSetContent(rows.toArray(new ResultItem[0]));
	}

	private static boolean matches(D_asysad sad, DataSet request) {
		if (!within(get(sad, "IDE.REG.DAT"), request.ds("REG").ds("DAT"))
				|| !within(get(sad, "IDE.AST.DAT"), request.ds("AST").ds("DAT")))
			return false;
		if (!request.de("STA").getString("").isEmpty() && !request.de("STA").getString().equals(get(sad, "IDE.STA")))
			return false;
		if (request.de("OWNER") != null && !request.de("OWNER").getString("").equals(get(sad, "DEC.COD")))
			return false;
		if (request.de("OFFICE") != null && !request.de("OFFICE").getString("").equals(get(sad, "IDE.CUO.COD")))
			return false;
		return matchesCriteria(sad, request, request, "");
	}

	/** Every other non-empty criterion, compared with its operator under OPE ("=" when none). */
	private static boolean matchesCriteria(D_asysad sad, DataSet request, DataSet criteria, String prefix) {
		for (Iterator<Data> itr = criteria.elementsIterator(); itr.hasNext();) {
			Data data = itr.next();
			String path = prefix + data.getName();
			if (path.matches("REG|AST|STA|OPE|OWNER|OFFICE"))
				continue;
			if (data instanceof DataSet) {
				if (!matchesCriteria(sad, request, (DataSet) data, path + "."))
					return false;
			} else if (!((DataField) data).getString("").isEmpty()) {
				Object operator = get(request.ds("OPE"), path);
				String sadPath = path.matches("CUO\\.COD|TYP\\..*") ? "IDE." + path : path;
				if (!compare(get(sad, sadPath), ((DataField) data).getString(), operator == null ? "=" : operator.toString()))
					return false;
			}
		}
		return true;
	}

	/** True when the date lies within the bounds given, to the day; no bounds, no restriction. */
	private static boolean within(Object date, DataSet bounds) {
		Object begin = bounds.de("BEG").getContent();
		Object end = bounds.de("END").getContent();
		if (begin == null && end == null)
			return true;
		if (date == null)
			return false;
		LocalDate day = day((Date) date);
		return (begin == null || !day.isBefore(day((Date) begin))) && (end == null || !day.isAfter(day((Date) end)));
	}

	private static LocalDate day(Date date) {
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** Numbers compare as numbers; text only with "=" or "<>", anything else is a failure. */
	private static boolean compare(Object value, String criterion, String operator) {
		if (value == null)
			return false;
		BigDecimal number = number(value.toString());
		BigDecimal wanted = number(criterion);
		int cmp;
		if (number != null && wanted != null)
			cmp = number.compareTo(wanted);
		else if (operator.equals("=") || operator.equals("<>"))
			cmp = value.toString().equalsIgnoreCase(criterion) ? 0 : 1;
		else
			throw new IllegalArgumentException("Cannot compare \"" + criterion + "\" with " + operator);
		switch (operator) {
		case "=": return cmp == 0;
		case "<>": return cmp != 0;
		case "<": return cmp < 0;
		case ">": return cmp > 0;
		case "<=": return cmp <= 0;
		case ">=": return cmp >= 0;
		default: throw new IllegalArgumentException("Unknown operator " + operator);
		}
	}

	private static BigDecimal number(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The version list (DLS) of a declaration, or its latest version (SAD); nothing when not stored. */
	static void details(DataSet request, DataSet result) {
		// A request without INS reads -1, which has no stored versions, so the result stays empty.
		int instanceId = request.ds("REF").de("INS").getInt(-1);
		int last = lastVersion(instanceId);
		if (last == 0)
			return;
		if (request.ds("REF").de("SAD").getBoolean(false)) {
			result.add("SAD").tryToSetContent(declaration(instanceId, last));
			return;
		}
		DetailInfo details = new DetailInfo();
		int[] ids = new int[last];
		for (int v = 1; v <= last; v++) {
			ids[v - 1] = v;
			Map<String, Object> version = store().get(instanceId).get(v - 1);
			String ver = Integer.toString(v);
			details.putVersionInfo(ver, "date", value((String) version.get("@date")));
			details.putVersionInfo(ver, "status", version.get("IDE.STA"));
			details.putVersionInfo(ver, "transaction", version.get("@transaction"));
			details.putVersionInfo(ver, "owner", version.get("@owner"));
			details.putVersionInfo(ver, "user_name", version.get("@user_name"));
			Signatures signatures = new Signatures();
			for (String signer : String.valueOf(version.getOrDefault("@singantures", "")).split(","))
				if (!signer.trim().isEmpty())
					signatures.add(signer.trim());
			details.putVersionInfo(ver, "singantures", signatures);
		}
		details.put("version.ids", ids);
		result.add("DLS").tryToSetContent(details);
	}
}
