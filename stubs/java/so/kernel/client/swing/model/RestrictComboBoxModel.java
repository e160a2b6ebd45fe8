// Stand-in for what the host's restricted reference models share: the rows of a reference table
// that match a criteria field (one of their columns equals its content; all while it is empty),
// following each change of that field.
package so.kernel.client.swing.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import so.kernel.client.KLookupModel;
import so.kernel.core.DataField;

public abstract class RestrictComboBoxModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final DataField criteria;
	private final TableModel table;
	private final List<Integer> rows = new ArrayList<Integer>();

	protected RestrictComboBoxModel(DataField criteria, TableModel table, KLookupModel lookup) {
		this.criteria = criteria;
		this.table = table;
		restrict();
		criteria.addListener(() -> {
			restrict();
			fireTableDataChanged();
		});
	}

	private void restrict() {
		String wanted = criteria.getString("");
		rows.clear();
		for (int r = 0; r < table.getRowCount(); r++) {
			boolean match = wanted.isEmpty();
			for (int c = 0; !match && c < table.getColumnCount(); c++)
				match = wanted.equals(table.getValueAt(r, c));
			if (match)
				rows.add(r);
		}
	}

	/** The column a combo shows: the code. */
	public int getShownColumn() {
		return 0;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return table.getColumnCount();
	}

	public Object getValueAt(int row, int column) {
		return table.getValueAt(rows.get(row), column);
	}
}
