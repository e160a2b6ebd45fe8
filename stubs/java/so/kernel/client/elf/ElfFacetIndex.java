// Stand-in for the host's facet index: the control that shows each field of a page.
package so.kernel.client.elf;

import java.util.IdentityHashMap;
import java.util.Map;

import so.kernel.core.DataField;

public class ElfFacetIndex {

	private final Map<DataField, ElfField> fields = new IdentityHashMap<DataField, ElfField>();

	void put(DataField field, ElfField elfField) {
		fields.put(field, elfField);
	}

	public ElfField getElfField(DataField field) {
		return fields.get(field);
	}
}
