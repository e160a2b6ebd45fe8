// Stand-in for the host's combo box: its popup can show reference rows as a table of columns,
// each as wide as set, in a popup wider than the box.
package so.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import so.swing.model.HiddenComboBoxSorter;

public class KComboBox extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	private Dimension popupSize;
	private boolean tableView;
	private final List<Integer> widths = new ArrayList<Integer>();
	private boolean layingOut;

	public KComboBox() {
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
					boolean focused) {
				JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, selected, focused);
				if (!tableView || index < 0 || !(value instanceof HiddenComboBoxSorter.Row))
					return cell;
				JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				row.setBackground(cell.getBackground());
				for (int i = 0; i < widths.size(); i++) {
					JLabel column = new JLabel(String.valueOf(((HiddenComboBoxSorter.Row) value).getValue(i)));
					column.setForeground(cell.getForeground());
					column.setPreferredSize(new Dimension(widths.get(i), cell.getPreferredSize().height));
					row.add(column);
				}
				return row;
			}
		});
	}

	public void setPreferredPopupSize(Dimension size) {
		popupSize = size;
	}

	/** Column widths of the table popup. */
	public void setRangeAt(int column, int minWidth, int maxWidth) {
		while (widths.size() <= column)
			widths.add(0);
		widths.set(column, maxWidth);
	}

	public void setTableViewInPopup(boolean tableView) {
		this.tableView = tableView;
	}

	@Override
	public void doLayout() {
		layingOut = true;
		try {
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	/** The popup takes the combo's size as its own, so it is widened here outside layout. */
	@Override
	public Dimension getSize() {
		Dimension size = super.getSize();
		if (!layingOut && popupSize != null)
			size.width = Math.max(size.width, popupSize.width);
		return size;
	}
}
