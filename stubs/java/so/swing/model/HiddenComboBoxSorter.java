// Stand-in for the host's combo model over a table model: one element a table row, shown by one
// column and sorted on it; it follows the table's changes.
package so.swing.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class HiddenComboBoxSorter extends AbstractListModel<Object> implements ComboBoxModel<Object>, TableModelListener {

	private static final long serialVersionUID = 1L;

	/** A table row, shown as its shown column's value. */
	public static class Row {

		private final Object[] values;
		private final int shownColumn;

		Row(Object[] values, int shownColumn) {
			this.values = values;
			this.shownColumn = shownColumn;
		}

		public Object getValue(int column) {
			return column < values.length ? values[column] : null;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof Row && Arrays.equals(values, ((Row) other).values);
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(values);
		}

		@Override
		public String toString() {
			return String.valueOf(values[shownColumn]);
		}
	}

	private final int shownColumn;
	private final TableModel model;
	private List<Row> rows;
	private Object selected;

	public HiddenComboBoxSorter(int shownColumn, TableModel model) {
		this.shownColumn = shownColumn;
		this.model = model;
		load();
		model.addTableModelListener(this);
	}

	private void load() {
		rows = new ArrayList<Row>();
		for (int r = 0; r < model.getRowCount(); r++) {
			Object[] values = new Object[model.getColumnCount()];
			for (int c = 0; c < values.length; c++)
				values[c] = model.getValueAt(r, c);
			rows.add(new Row(values, shownColumn));
		}
		// Rows sort on their shown text as strings, so numeric codes come out in text order, with
		// "10" before "9".
		rows.sort(Comparator.comparing(Row::toString));
	}

	public void tableChanged(TableModelEvent e) {
		load();
		fireContentsChanged(this, 0, Math.max(0, rows.size() - 1));
	}

	public int getSize() {
		return rows.size();
	}

	public Object getElementAt(int index) {
		return rows.get(index);
	}

	public void setSelectedItem(Object item) {
		if (!Objects.equals(selected, item)) {
			selected = item;
			fireContentsChanged(this, -1, -1);
		}
	}

	public Object getSelectedItem() {
		return selected;
	}
}
