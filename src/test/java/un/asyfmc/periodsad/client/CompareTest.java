/*
 * Drives the finder end to end, from a 2026 search through the versions of declaration 105 to the
 * comparison window, and checks where that window draws its change markers. A marker counts only
 * when its bounds are exactly one pixel larger on every side than a text box. The box is then
 * named by the label lying 95 pixels to its left. Expected markers are "page: label" strings in a
 * sorted set, so a test compares whole sets in one assertion. One test also reaches the private
 * value comparison through reflection.
 */
package un.asyfmc.periodsad.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.search.ResultItem;
import so.swing.KTextField;

import un.broker.asysad.D_asysad;
import un.broker.asysad.client.VD_asysad;

class CompareTest {

	/**
	 * Labels expected to be marked on page 0; expected() splits them on spaces.
	 */
	static final String HEADER = "IDE.AST.SER IDE.AST.NBR IDE.AST.DAT IDE.STA IDE.RCP.SER IDE.RCP.NBR CTY.EXP TRS.DEP.IDT "
			+ "TRS.BOR.IDT PCK.TOT PCK.NBR PCK.MRK2 GDS.WGT.GRS COM.VAL VAL.TOTAMT VAL.VALDET VAL.TOTDEC VAL.STAVAL VAL.ITMTAX";

	ModuleFixture m;

	@AfterEach
	void close() throws Exception {
		m.close();
		// Restored after every test because one test switches the setting to three items per page.
		ModuleFixture.setting(".AW.DecStd.3ItemsPerPage", "N");
	}

	/** Finds 2026, lists the versions of 105 and compares version 1 with the latest. */
	VD_asysad compareFirstVersionOf105() throws Exception {
		m = new ModuleFixture();
		// Setting 2025 before 2026 makes the second set a real change even if the spinner already
		// held 2026. Clearing the assessment year stops it from narrowing the search.
		ModuleFixture.onEdt(() -> {
			((JSpinner) m.control("Fld_Reg_Yea")).setValue(2025);
			((JSpinner) m.control("Fld_Reg_Yea")).setValue(2026);
			((JSpinner) m.control("Fld_Ast_Yea")).setValue(null);
			return null;
		});
		m.press("Find");
		// Row 1 of the 2026 result is declaration 105, which FindTest lists second.
		VersionsAndOpenTest.menu(m.vp.getTable(), 1, "View SAD details");
		VersionsAndOpenTest.menu(m.vp.getDetailTable(), 0, "Compare & view");
		return VersionsAndOpenTest.opened(1).get(0);
	}

	/** "page: path" of each field with a marker exactly around it. */
	static Set<String> markers(VD_asysad vd) {
		Set<String> marked = new TreeSet<String>();
		VisualForm form = vd.getVisualFormAt(0);
		for (int p = 0; p < form.countPagesAtTabbedPane(); p++) {
			for (Component marker : form.getPageAtTabbedPane(p).getComponents()) {
				if (!marker.getClass().getSimpleName().equals("HistoryLabel"))
					continue;
				// Every marker must carry a red line border; any other border type fails the cast.
				assertEquals(Color.RED, ((LineBorder) ((JLabel) marker).getBorder()).getLineColor());
				String path = surrounded(form.getPageAtTabbedPane(p), marker);
				if (path != null)
					marked.add(p + ": " + path);
			}
		}
		return marked;
	}

	/** The path of the field box a marker lies exactly around, or null for anything else. */
	static String surrounded(java.awt.Container page, Component marker) {
		if (!marker.getClass().getSimpleName().equals("HistoryLabel"))
			return null;
		for (Component box : page.getComponents()) {
			Rectangle around = box.getBounds();
			// grow(1, 1) widens the box by one pixel on each side: a box at (100, 20) sized 80×18
			// becomes (99, 19) sized 82×20, and only a marker with exactly those bounds matches.
			around.grow(1, 1);
			if (box instanceof KTextField && around.equals(marker.getBounds()))
				return label(page, box);
		}
		return null;
	}

	/**
	 * A label counts only when it shares the box's y and ends its x exactly 95 pixels earlier: a
	 * box at x 200 takes the label at x 105. Any other layout gives "?".
	 */
	static String label(java.awt.Container page, Component box) {
		for (Component c : page.getComponents())
			if (c instanceof JLabel && c.getY() == box.getY() && c.getX() + 95 == box.getX())
				return ((JLabel) c).getText();
		return "?";
	}

	/**
	 * The three page numbers place the item changes. With "1 2 3" the PCK, VAL, WGT.GRS and DSC
	 * markers spread over pages 1 to 3. With "1 1 1" they all land on page 1, and the set keeps
	 * "1: PCK" only once.
	 */
	static Set<String> expected(String itemPages) {
		Set<String> expected = new TreeSet<String>();
		for (String path : HEADER.split(" "))
			expected.add("0: " + path);
		String[] pages = itemPages.split(" ");
		expected.add(pages[0] + ": PCK");
		expected.add(pages[0] + ": VAL");
		expected.add(pages[1] + ": WGT.GRS");
		expected.add(pages[1] + ": PCK");
		expected.add(pages[2] + ": DSC");
		return expected;
	}

	@Test
	void compareMarksExactlyTheChangedFields() throws Exception {
		VD_asysad vd = compareFirstVersionOf105();
		assertTrue(vd.isShowing());
		assertEquals("Registered", vd.getBinder().ds("IDE").de("STA").getString());
		assertEquals(4, vd.getVisualFormAt(0).countPagesAtTabbedPane());
		assertEquals(expected("1 2 3"), markers(vd));
		assertFalse(m.vp.imgPane.isVisible());
	}

	@Test
	void withThreeItemsAPageTheirChangesAreMarkedToo() throws Exception {
		ModuleFixture.setting(".AW.DecStd.3ItemsPerPage", "Y");
		VD_asysad vd = compareFirstVersionOf105();
		assertEquals(2, vd.getVisualFormAt(0).countPagesAtTabbedPane());
		assertEquals(expected("1 1 1"), markers(vd));
	}

	@Test
	void comparisonTreatsNullAsEmptyAndNumbersByValue() throws Exception {
		m = new ModuleFixture();
		// The nested class is reached by name. Its first constructor parameter is the enclosing
		// page, followed by 105, version 1, no result item and an empty declaration document.
		Class<?> track = Class.forName(VP_PeriodSad.class.getName() + "$OpenTrackSad");
		Constructor<?> create = track.getDeclaredConstructor(VP_PeriodSad.class, int.class, int.class, ResultItem.class,
				DataSet.class);
		create.setAccessible(true);
		Object thread = create.newInstance(m.vp, 105, 1, null, new D_asysad());
		Method compare = track.getDeclaredMethod("compare", Object.class, Object.class);
		compare.setAccessible(true);

		// Null and the empty string count as equal, but null and "X" do not.
		assertEquals(true, compare.invoke(thread, null, ""));
		assertEquals(true, compare.invoke(thread, "", null));
		assertEquals(false, compare.invoke(thread, null, "X"));
		// The argument order matters: "07" against 7 is unequal, yet 7 against "07" is equal.
		assertEquals(true, compare.invoke(thread, "7", 7));
		assertEquals(false, compare.invoke(thread, "07", 7));
		assertEquals(true, compare.invoke(thread, 7, "07"));
		// Decimals compare by value, so 1.10 equals 1.1 despite the different scale.
		assertEquals(true, compare.invoke(thread, new BigDecimal("1.10"), 1.1));
		assertEquals(false, compare.invoke(thread, new BigDecimal("1.10"), new BigDecimal("1.11")));
	}

	@Test
	void aClickOnAMarkerShowsTheLatestValueThenFades() throws Exception {
		VD_asysad vd = compareFirstVersionOf105();
		Component clicked = markerOf(vd, "VAL.STAVAL");
		ModuleFixture.onEdt(() -> {
			clicked.dispatchEvent(new java.awt.event.MouseEvent(clicked, java.awt.event.MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, 5, 5, 1, false));
			return null;
		});
		JDialog dialog = ModuleFixture.showing(VP_PeriodSad.ValueDialog.class).get(0);
		assertEquals("Actual value :  12,459.20", ModuleFixture.find(dialog, JLabel.class, null).getText());
		ModuleFixture.onEdt(() -> {
			dialog.getWindowFocusListeners()[0].windowLostFocus(new java.awt.event.WindowEvent(dialog,
					java.awt.event.WindowEvent.WINDOW_LOST_FOCUS));
			return null;
		});
		// Polls for at most 50 × 100 ms, five seconds, for the dialog to dispose itself after
		// losing focus.
		for (int i = 0; i < 50 && dialog.isDisplayable(); i++)
			Thread.sleep(100);
		assertFalse(dialog.isDisplayable());
	}

	/**
	 * Searches page 0 only and gives null when no marker surrounds a field with that label.
	 */
	static Component markerOf(VD_asysad vd, String path) {
		java.awt.Container page = vd.getVisualFormAt(0).getPageAtTabbedPane(0);
		for (Component marker : page.getComponents())
			if (path.equals(surrounded(page, marker)))
				return marker;
		return null;
	}
}
