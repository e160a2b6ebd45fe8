/*
 * Covers two page features. The progress overlay is shown or hidden from the PRO field when
 * MEN_PROGRESSBAR is fired. A combo of additional codes is restricted by the extended procedure
 * field, built with both reference stores. Each visible state is read only after queued JavaFX or
 * Swing work has run. The store setting is put back to "ht" after each test, since one test
 * switches it to "aref" midway.
 */
package un.asyfmc.periodsad.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.client.swing.model.RestrictArefComboBoxModel;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.swing.KComboBox;
import so.swing.model.HiddenComboBoxSorter;

import un.asyfmc.periodsad.C_Asyfmc;
import un.kernel.client.FormatDictionary;

class ProgressAndRestrictedComboTest {

	ModuleFixture m;
	KComboBox combo = new KComboBox();
	DataSet prc;

	@BeforeEach
	void start() throws Exception {
		m = new ModuleFixture();
		prc = m.doc.ds("CRI").ds("TAR").ds("PRC");
	}

	@AfterEach
	void close() throws Exception {
		m.close();
		// Restores the default store because one test switches to "aref".
		ModuleFixture.setting("reference.store", "ht");
	}

	@Test
	void theProgressOverlayFollowsPro() throws Exception {
		DataField pro = m.doc.de("PRO");
		// Only TRUE shows the overlay; false and null both hide it.
		for (Object value : new Object[] { true, false, true, null }) {
			pro.tryToSetContent(value);
			m.doc.fire(new KernelEvent(m.doc, C_Asyfmc.MEN_PROGRESSBAR));
			assertEquals(Boolean.TRUE.equals(value), ModuleFixture.fx(() -> m.vp.imgPane.isVisible()));
		}
	}

	/** Additional codes restricted by the extended procedure field. */
	void restrictedCombo() throws Exception {
		// NAT takes its choices from the UN_CP3_TAB table, filtered by the EXT field's current
		// value.
		ModuleFixture.onEdt(() -> m.vp.getRestrictedComboBoxFacet(combo, prc.de("NAT"), m.doc.htModel("UN_CP3_TAB", 0),
				FormatDictionary.getInstance().getLookupFormat("CP3_CODNAM"), prc.de("EXT")));
	}

	List<String> choices() {
		List<String> choices = new ArrayList<String>();
		for (int i = 0; i < combo.getItemCount(); i++)
			choices.add(combo.getItemAt(i).toString());
		return choices;
	}

	@Test
	void theChoicesFollowTheCriteriaFieldInEitherStore() throws Exception {
		restrictedCombo();
		// Unrestricted, all 7 codes are offered; EXT 4000 cuts them to 000 and 412.
		assertEquals(7, combo.getItemCount());
		prc.de("EXT").setString("4000");
		assertEquals(List.of("000", "412"), choices());
		ModuleFixture.onEdt(() -> {
			combo.setSelectedItem(combo.getItemAt(1));
			return null;
		});
		// Picking item 1 writes its code to the NAT field.
		assertEquals("412", prc.de("NAT").getString());
		prc.de("EXT").setString("1000");
		assertEquals(List.of("000", "100"), choices());
		assertTrue(combo.getPreferredSize().width > 0);

		// Only combos built after the switch use the aref store, hence the new combo.
		ModuleFixture.setting("reference.store", "aref");
		combo = new KComboBox();
		restrictedCombo();
		// The sorter wraps the real model in a private field, read here to check which model type
		// was built.
		java.lang.reflect.Field model = HiddenComboBoxSorter.class.getDeclaredField("model");
		model.setAccessible(true);
		assertTrue(model.get(combo.getModel()) instanceof RestrictArefComboBoxModel);
		assertEquals(List.of("000", "100"), choices());
		prc.de("EXT").setString("7100");
		assertEquals(List.of("000", "711"), choices());
		JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
		ModuleFixture.onEdt(() -> {
			editor.setText("71100");
			return null;
		});
		// Typing 71100 into the editor leaves 711 showing.
		assertEquals("711", editor.getText());
	}

	@Test
	void aSelectionThatNoLongerFitsIsCleared() throws Exception {
		restrictedCombo();
		prc.de("EXT").setString("7100");
		ModuleFixture.onEdt(() -> {
			combo.setSelectedItem(combo.getItemAt(1));
			return null;
		});
		assertEquals("711", prc.de("NAT").getString());
		assertEquals("711", String.valueOf(combo.getSelectedItem()));
		// EXT 4000 no longer offers 711, so both the combo selection and NAT are cleared.
		prc.de("EXT").setString("4000");
		assertNull(combo.getSelectedItem());
		assertNull(prc.de("NAT").getContent());
		assertFalse(choices().contains("711"));
	}
}
