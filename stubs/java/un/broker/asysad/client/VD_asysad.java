// Stand-in for the declaration (SAD) module's window: one read-only form, a first page of the
// general fields, then item pages (VP_Itm) of one item, or of up to three when the global setting
// .AW.DecStd.3ItemsPerPage is "Y".
package un.broker.asysad.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.KTextField;
import un.adtcommons.client.visual.KVisualDocument;
import un.globalConfig.util.GlobalConfigUtilities;

public class VD_asysad extends KVisualDocument {

	private static final long serialVersionUID = 1L;

	public VD_asysad() {
		setTitle("Declaration");
		setSize(1000, 650);
	}

	@Override
	public void initializeForms() {
		addForm(new VisualForm() {
			private static final long serialVersionUID = 1L;

			@Override
			public void initializePages() {
				DataSet sad = getBinder().getBinder();
				ElfVisualPage general = new ElfVisualPage();
				general.setName("General");
				addPage(general);
				showFields(general, sad, 10, 10, 4);
				int perPage = "Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty(".AW.DecStd.3ItemsPerPage")) ? 3 : 1;
				List<KNumberedSubDocument> items = new ArrayList<KNumberedSubDocument>();
				for (Iterator<Data> itr = sad.ds("ITM").elementsIterator(); itr.hasNext();)
					items.add((KNumberedSubDocument) itr.next());
				for (int i = 0; i < items.size(); i += perPage)
					addPage(new VP_Itm(items.subList(i, Math.min(i + perPage, items.size()))));
			}
		});
	}

	/** Shows each field under the set as a path label and a read-only box, in columns. */
	static void showFields(ElfVisualPage page, DataSet set, int x, int y, int columns) {
		Map<String, DataField> fields = new LinkedHashMap<String, DataField>();
		collect(set, "", fields);
		int i = 0;
		for (Map.Entry<String, DataField> entry : fields.entrySet()) {
			int left = x + (i % columns) * 240;
			int top = y + (i / columns) * 26;
			JLabel label = new JLabel(entry.getKey());
			label.setBounds(left, top, 95, 20);
			page.add(label);
			KTextField box = new KTextField();
			box.setEditable(false);
			box.setBounds(left + 95, top, 130, 20);
			page.add(box);
			page.addVisualFacet(new VisualFacetJTextField(entry.getValue(), box, "X35"));
			i++;
		}
	}

	private static void collect(DataSet set, String prefix, Map<String, DataField> fields) {
		for (Iterator<Data> itr = set.elementsIterator(); itr.hasNext();) {
			Data data = itr.next();
			if (data instanceof KNumberedSubDataSet || data.getName().equals("instanceId"))
				continue;
			if (data instanceof DataSet)
				collect((DataSet) data, prefix + data.getName() + ".", fields);
			else
				fields.put(prefix + data.getName(), (DataField) data);
		}
	}
}
