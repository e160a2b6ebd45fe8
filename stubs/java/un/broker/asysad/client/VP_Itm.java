// Stand-in for the declaration (SAD) module's item page: one to three items side by side.
package un.broker.asysad.client;

import java.util.List;

import javax.swing.JLabel;

import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

public class VP_Itm extends ElfVisualPage {

	private static final long serialVersionUID = 1L;

	private final List<KNumberedSubDocument> items;

	public VP_Itm(List<KNumberedSubDocument> items) {
		this.items = items;
		setName("Item " + items.get(0).getName());
		for (int i = 0; i < items.size(); i++) {
			JLabel title = new JLabel("Item " + items.get(i).getName());
			title.setBounds(10 + i * 240, 10, 200, 20);
			add(title);
			VD_asysad.showFields(this, items.get(i).getNormal(), 10 + i * 240, 40, 1);
		}
	}

	public List<KNumberedSubDocument> getSubDocuments() {
		return items;
	}

	@Override
	public DataSet getAttachedDataSet() {
		return items.get(0);
	}
}
