// Stand-in for the host framework's historized reference table: the rows of a server reference
// table, sorted on one column, as a table model.
package so.kernel.core.ht;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import so.kernel.server.Server;

public class DefaultHistorizeModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final String modelName;
	private final int sortColumn;
	private final List<String[]> rows;

	public DefaultHistorizeModel(String modelName, int sortColumn) {
		this.modelName = modelName;
		this.sortColumn = sortColumn;
		rows = new ArrayList<String[]>(Server.table(modelName));
		rows.sort(Comparator.comparing(row -> row[sortColumn]));
	}

	public String getModelName() {
		return modelName;
	}

	public int getSortColumn() {
		return sortColumn;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return rows.isEmpty() ? 0 : rows.get(0).length;
	}

	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}
}
