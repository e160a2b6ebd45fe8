// Stand-in for the host framework's data set: a named tree of data sets and fields.
package so.kernel.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSet extends Data {

	private final Map<String, Data> elements = new LinkedHashMap<String, Data>();

	public DataSet() {
		this(null);
	}

	public DataSet(String name) {
		super(name);
	}

	public Data getData(String name) {
		return elements.get(name);
	}

	/** The data set of that name, or null. */
	public DataSet ds(String name) {
		Data data = getData(name);
		return data instanceof DataSet ? (DataSet) data : null;
	}

	/** The field of that name, or null. */
	public DataField de(String name) {
		Data data = getData(name);
		return data instanceof DataField ? (DataField) data : null;
	}

	/** The data set of that name, created when absent. */
	public DataSet seg(String name) {
		DataSet ds = ds(name);
		return ds != null ? ds : (DataSet) put(new DataSet(name));
	}

	/** The field of that name, created when absent. */
	public DataField add(String name) {
		DataField de = de(name);
		return de != null ? de : (DataField) put(new DataField(name));
	}

	public Data put(Data data) {
		elements.put(data.getName(), data);
		return data;
	}

	public Iterator<Data> elementsIterator() {
		return new ArrayList<Data>(elements.values()).iterator();
	}

	/** Copies the other set's tree and contents into this one. */
	public void copyFrom(DataSet other) {
		for (Iterator<Data> itr = other.elementsIterator(); itr.hasNext();) {
			Data data = itr.next();
			if (data instanceof DataSet)
				seg(data.getName()).copyFrom((DataSet) data);
			else
				add(data.getName()).tryToSetContent(((DataField) data).getContent());
		}
	}

	/** The elements, or null while the set is empty. */
	public List<Data> getContent() {
		return elements.isEmpty() ? null : new ArrayList<Data>(elements.values());
	}

	/** Every field below this set, depth first. */
	public List<DataField> fields() {
		List<DataField> fields = new ArrayList<DataField>();
		for (Data data : elements.values()) {
			if (data instanceof DataSet)
				fields.addAll(((DataSet) data).fields());
			else
				fields.add((DataField) data);
		}
		return fields;
	}
}
