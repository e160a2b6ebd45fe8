/*
 * Starts the module and checks the finder window: its title, both tab counts, the table's 14
 * columns, and that the JavaFX table lives in the page's embedded scene. It also checks one
 * criteria box, the manifest, in both directions: typing in the box sets the document field, and
 * setting the field updates the box.
 */
package un.asyfmc.periodsad.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import so.swing.KTextField;

class StartTest {

	ModuleFixture m;

	@AfterEach
	void close() throws Exception {
		m.close();
	}

	@Test
	void startShowsTheFinderWithItsPageBuiltAndBound() throws Exception {
		m = new ModuleFixture();

		assertTrue(m.vd.isShowing());
		assertEquals("Find interval status and declaration reference", m.vd.getTitle());
		assertEquals(2, ModuleFixture.find(m.vd, JTabbedPane.class, null).getTabCount());
		assertEquals(10, ((JTabbedPane) ModuleFixture.find(m.vp, JTabbedPane.class, null)).getTabCount());
		// The table must sit in the same scene as the embedded panel, not in a scene of its own.
		assertSame(m.vp.fxPanel.getScene().getRoot(), m.vp.getTable().getScene().getRoot());
		assertEquals(14, m.vp.getTable().getColumns().size());

		KTextField manifest = m.control("Fld_Manifest");
		ModuleFixture.onEdt(() -> {
			manifest.setText("M2025/118");
			return null;
		});
		assertEquals("M2025/118", m.doc.ds("CRI").ds("TRS").de("MAN").getString());
		// Writing the field directly must refresh the box, the reverse of the edit above.
		m.doc.ds("CRI").ds("TRS").de("MAN").setString("M7");
		assertEquals("M7", manifest.getText());
	}
}
