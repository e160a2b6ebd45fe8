/*
 * Checks the finder's search against a fixed set of declarations, numbered 101 to 108. Each test
 * sets criteria controls on the Swing thread and presses Find, then reads the instance ids from
 * the JavaFX result table. Owner and office settings are read when the module starts, so they are
 * cleared after each test and set before a new start. Messages for failures land on the document.
 * The result-table test checks that the options menu shows and hides columns and shares the width
 * among them.
 */
package un.asyfmc.periodsad.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.MenuButton;
import javafx.scene.control.TableColumn;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.swing.KComboBox;

class FindTest {

	ModuleFixture m;

	@BeforeEach
	void start() throws Exception {
		m = new ModuleFixture();
	}

	@AfterEach
	void close() throws Exception {
		m.close();
		// Cleared so a restricted user from one test does not carry over to the next start.
		ModuleFixture.setting("OWNER", "");
		ModuleFixture.setting("OFFICE", "");
	}

	/**
	 * Spinners take the value as is, combos select it as an item, and other controls take it as
	 * text, which must then be a String.
	 */
	void set(String control, Object value) throws Exception {
		JComponent c = m.control(control);
		ModuleFixture.onEdt(() -> {
			if (c instanceof JSpinner)
				((JSpinner) c).setValue(value);
			else if (c instanceof KComboBox)
				((KComboBox) c).setSelectedItem(value);
			else
				((JTextField) c).setText((String) value);
			return null;
		});
	}

	/** Presses Find and gives the instance ids listed. */
	List<String> find() throws Exception {
		m.press("Find");
		// A table that was never filled reads as no result.
		if (m.vp.getTable().getItems() == null)
			return List.of();
		return m.vp.getTable().getItems().stream().map(FinderResultItem::getInstanceId).collect(Collectors.toList());
	}

	/** Turns the registration year spinner to the year, and clears the assessment year. */
	void chooseYear(int year) throws Exception {
		set("Fld_Reg_Yea", year - 1);
		set("Fld_Reg_Yea", year);
		set("Fld_Ast_Yea", null);
	}

	@Test
	void findListsTheChosenYearsDeclarationsWithTheirColumns() throws Exception {
		chooseYear(2025);
		assertEquals(List.of("101", "102", "103"), find());
		FinderResultItem row = m.vp.getTable().getItems().get(0);
		assertEquals("CUO01", row.getDec_cuo_cod());
		assertEquals("D0001", row.getDec_cod());
		assertEquals("11/02/2025", row.getIde_reg_dat());
		assertEquals("Paid", row.getStatus());
		assertFalse(m.vp.imgPane.isVisible());
	}

	@Test
	void eachCriterionNarrowsTheList() throws Exception {
		chooseYear(2026);
		assertEquals(List.of("104", "105", "106", "107", "108"), find());
		set("Fld_Reg_Mon", "3");
		assertEquals(List.of("105", "106"), find());
		set("Fld_Reg_Mon", "");
		set("Fld_status", "Assessed");
		assertEquals(List.of("106", "108"), find());
		set("Fld_Office_ctm", "CUO03");
		// Each added criterion narrows the previous list: month 3 keeps 105 and 106, Assessed
		// keeps 106 and 108, and office CUO03 keeps only 108.
		assertEquals(List.of("108"), find());
	}

	@Test
	void periodBoundsAreInclusiveAndAssessmentYearRestricts() throws Exception {
		set("Fld_Reg_Deb", "09/03/2026");
		set("Fld_Reg_End", "24/03/2026");
		set("Fld_Ast_Yea", null);
		assertEquals(List.of("105", "106"), find());
		set("Fld_Reg_Deb", "10/03/2026");
		assertEquals(List.of("106"), find());
		set("Fld_Reg_Deb", "01/01/2025");
		set("Fld_Reg_End", "31/12/2026");
		set("Fld_Ast_Yea", 2025);
		assertEquals(List.of("101", "102"), find());
	}

	@Test
	void operatorsCompareNumbersAsNumbers() throws Exception {
		chooseYear(2026);
		set("Fld_TotalNbrPackages", "10");
		set("Fld_TotalNbrPackagesOperator", ">");
		// These counts only hold for numeric comparison. Declaration 108 has 9 packages; as text,
		// "9" sorts after "10" and would pass "> 10".
		assertEquals(List.of("104", "106", "107"), find());
		set("Fld_TotalNbrPackagesOperator", "<=");
		assertEquals(List.of("105", "108"), find());
		set("Fld_TotalNbrPackages", "9");
		set("Fld_TotalNbrPackagesOperator", "<>");
		assertEquals(List.of("104", "105", "106", "107"), find());
	}

	@Test
	void theUsersOwnerAndOfficeRestrictTheList() throws Exception {
		// Restarts so the new owner and office settings are read at start.
		m.close();
		ModuleFixture.setting("OWNER", "D0001");
		ModuleFixture.setting("OFFICE", "CUO01");
		m = new ModuleFixture();
		chooseYear(2026);
		assertEquals(List.of("105", "107"), find());
	}

	@Test
	void findWithoutYearAsksForIt() throws Exception {
		assertEquals(List.of(), find());
		// The same message is put on the document and on the registration end date field.
		assertEquals(List.of("Please choose the Reg.Year"), m.doc.getMessages());
		assertEquals(List.of("Please choose the Reg.Year"),
				m.doc.ds("CRI").ds("PER").ds("REG").ds("DAT").de("END").getMessages());
	}

	@Test
	void noMatchAndServerFailureAreReported() throws Exception {
		chooseYear(2026);
		set("Fld_Designation", "Nothing like it");
		assertEquals(List.of(), find());
		assertEquals(List.of("No declarations available"), m.doc.getMessages());

		set("Fld_Designation", "");
		set("Fld_Items", "many");
		set("Fld_ItemsOperator", ">");
		// "many" as an item count with ">" makes the server request fail; the result is not
		// checked, only the message and the hidden progress overlay.
		find();
		assertEquals(List.of("Server exception problem"), m.doc.getMessages());
		assertFalse(m.vp.imgPane.isVisible());
	}

	@Test
	void optionsShowAndHideColumnsSharingTheWidth() throws Exception {
		// Options menu items follow column order, so item 0 is the office column and item 12 the
		// assessment date column.
		MenuButton options = (MenuButton) m.vp.getTable().getScene().lookup(".menu-button");
		TableColumn<FinderResultItem, ?> office = m.vp.getTable().getColumns().get(0);
		TableColumn<FinderResultItem, ?> astDate = m.vp.getTable().getColumns().get(12);
		ModuleFixture.fx(() -> {
			((CheckMenuItem) options.getItems().get(0)).setSelected(false);
			((CheckMenuItem) options.getItems().get(12)).setSelected(true);
			return null;
		});
		assertFalse(office.isVisible());
		assertTrue(astDate.isVisible());
		// The shown column takes an equal share of the table width, so a table 1100 wide gives it
		// a preferred width of 100.
		double share = m.vp.getTable().getWidth() / 11;
		assertEquals(share, astDate.getPrefWidth(), 0.01);
		ModuleFixture.fx(() -> {
			((CheckMenuItem) options.getItems().get(0)).setSelected(true);
			((CheckMenuItem) options.getItems().get(12)).setSelected(false);
			return null;
		});
		assertTrue(office.isVisible());
		assertFalse(astDate.isVisible());
	}
}
