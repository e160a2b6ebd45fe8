/*
 * Search page for customs declarations (SAD). The user picks criteria on ten Swing tabs, and each
 * criteria widget is bound through a visual facet to a field under the document's CRI branch, or
 * under its OPE branch for comparison operators. Results and version details appear in two JavaFX
 * tables inside an embedded JFXPanel. A semi-transparent overlay with a loading image sits over
 * them while background threads open the selected declaration, or one version of it. In the
 * version case, every field that differs from the last version is marked with a border label. The
 * Swing fields, the shared column-visibility map, the tables and the overlay flag are instance or
 * static state that several methods read, so the widgets must exist before initFacets binds them,
 * and the tables must exist before data is pushed into them.
 */
package un.asyfmc.periodsad.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.embed.swing.JFXPanel;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;

import so.i18n.IntlObj;
import so.kernel.client.KLookupModel;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfFacetIndex;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.client.swing.model.RestrictArefComboBoxModel;
import so.kernel.client.swing.model.RestrictHTComboBoxModel;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.aref.ArefModel;
import so.kernel.core.client.facets.VisualFacetDecimalNumberFormated;
import so.kernel.core.client.facets.VisualFacetEditableCalendarChooser;
import so.kernel.core.client.facets.VisualFacetJCheckbox;
import so.kernel.core.client.facets.VisualFacetJEditableComboBoxAdvanced;
import so.kernel.core.client.facets.VisualFacetJEditableComboBoxAdvancedMultiData;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.kernel.core.search.DetailInfo;
import so.kernel.core.search.ResultItem;
import so.swing.KComboBox;
import so.swing.KLabel;
import so.swing.KPopupBox;
import so.swing.KTextField;
import so.swing.i18n.format.DateFormatProxy;
import so.swing.model.HiddenComboBoxSorter;

import un.adtcommons.client.swing.NullableSpinner;
import un.adtcommons.client.swing.VisualFacetNullableSpinner;
import un.adtcommons.client.swing.VisualFacetSpinner;
import un.adtcommons.client.swing.models.ComboBoxTableViewModelFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.DHMMapManager;
import un.adtcommons.client.visual.Fader;
import un.adtcommons.client.visual.MyTabbedPaneUI;
import un.asyfmc.periodsad.C_Asyfmc;
import un.asyfmc.periodsad.D_Asyfmc;
import un.broker.asysad.D_asysad;
import un.broker.asysad.client.VD_asysad;
import un.broker.asysad.client.VP_Itm;
import un.broker.sharedUtils.ServerDate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.FormatDictionary;
import un.kernel.core.HistorizedModelDelegator;

/**
 * The criteria widgets are fields rather than locals, so the create*Panel methods lay out exactly
 * the objects that initFacets later binds to the document. The constructor passes the key
 * "asybrk.SAD" and a 1000 by 600 size to the template.
 */
public class VP_PeriodSad extends AWVisualTemplate {

	private static final long serialVersionUID = 1L;

	/**
	 * True unless the global property equals "Y", ignoring case. A missing property yields null,
	 * and "Y".equalsIgnoreCase(null) is false, so the default is true. OpenTrackSad uses this flag
	 * to choose how item pages are compared.
	 */
	boolean isOneItemPage = !"Y"
			.equalsIgnoreCase(GlobalConfigUtilities.getProperty(".AW.DecStd.3ItemsPerPage")) ;
	
	/**
	 * Loading overlay shared by createScene, which builds it, and showProgressBar, which toggles
	 * its visibility from any thread.
	 */
	Pane imgPane = new Pane();

	/**
	 * Last requested overlay state. The runnable posted by showProgressBar reads this field when
	 * it runs, not when it is posted, so two quick calls both end with the later value.
	 */
	boolean progressBarVisible = false;

	/**
	 * Stored status values, index-aligned with lngStatus. Index 0 is the empty string, which
	 * getStatus returns for the "All" entry and for any unknown label.
	 */
	String[] status = { "", "Stored", "Deleted", "Pre-lodged", "Registered", "Assessed", "Cancelled", "Archived",
			"Paid", "Exited", "Totally exited" };

	/**
	 * Localized labels shown in the status spinner, with the same 11 entries in the same order as
	 * status, so that getStatus can map a label back by position.
	 */
	String[] lngStatus = { lng("All"), lng("Stored"), lng("Deleted"), lng("Pre-lodged"), lng("Registered"),
			lng("Assessed"), lng("Cancelled"), lng("Archived"), lng("Paid"), lng("Exited"), lng("Totally exited") };

	/**
	 * The only operator offered for code-type criteria, so those operator spinners have a single
	 * choice.
	 */
	String[] stringOperator = { "=" };

	/**
	 * Six comparison operators offered next to numeric criteria such as package counts, weights
	 * and amounts.
	 */
	String[] numericOperator = { "=", "<>", "<", ">", "<=", ">=" };

	static final String austria = "Austria";
	static final String brazil = "Brazil";
	static final String france = "France";
	static final String italy = "Italy";
	static final String usa = "USA";
	// Model for registration year
	private static int getCurrentYear() {
		// Static so that the field initializer of spinnerRegYearModel can call it before the
		// constructor body runs. It reads the year from a Calendar in the default time zone.
		Calendar rightNow = Calendar.getInstance();
		return rightNow.get(Calendar.YEAR);
	}

	/**
	 * Year range is 2000 to 2050 with step 1. SpinnerNumberModel throws IllegalArgumentException
	 * when the initial value lies outside that range. initFacets may later replace the value with
	 * the year taken from PTY.WDE.
	 */
	SpinnerModel spinnerRegYearModel = new SpinnerNumberModel(getCurrentYear(), 2000, 2050, 1);
	// Model for registration month
	SpinnerModel spinnerRegMonModel = new SpinnerListModel(
			new String[] { "", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" });

	// Model for assessment month
	SpinnerModel spinnerAstMonModel = new SpinnerListModel(
			new String[] { "", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" });

	// Model for SAD status
	SpinnerModel spinnerStatusModel = new SpinnerListModel(lngStatus);

	// Facets UI field of interval
	JFXPanel fxPanel = new JFXPanel();
	/**
	 * All widget fields are transient, so Java serialization skips them and they would come back
	 * as null after deserializing the page.
	 */
	private transient JSpinner Fld_Reg_Yea = new JSpinner(spinnerRegYearModel);
	private transient JSpinner Fld_Reg_Mon = new JSpinner(spinnerRegMonModel);
	private transient KPopupBox Fld_Reg_Deb = new KPopupBox();
	private transient KPopupBox Fld_Reg_End = new KPopupBox();

	// Model for assessment year
	NullableSpinner.NullableSpinnerNumberModel spinnerAstYearModel = new NullableSpinner.NullableSpinnerNumberModel(2015, 2000, 2050, 1);

	/**
	 * Nullable spinner, so the assessment year can be left empty. The model starts at 2015.
	 * initFacets makes it nullable and, when PTY.WDE is set, moves it to that date's year.
	 */
	private transient NullableSpinner Fld_Ast_Yea = new NullableSpinner(spinnerAstYearModel);
	private transient JSpinner Fld_Ast_Mon = new JSpinner(spinnerAstMonModel);
	private transient KPopupBox Fld_Ast_Deb = new KPopupBox();
	private transient KPopupBox Fld_Ast_End = new KPopupBox();
	private transient JSpinner Fld_status = new JSpinner(spinnerStatusModel);

	// Facets UI field office criteria
	private transient KComboBox Fld_Office_ctm = new KComboBox();
	private transient KComboBox Fld_Office_Ent = new KComboBox();
	/**
	 * Each operator spinner gets its own SpinnerListModel, but all of them wrap the same
	 * stringOperator array.
	 */
	private transient JSpinner Fld_Office_ctmOperator = new JSpinner(new SpinnerListModel(stringOperator));
	private transient JSpinner Fld_Office_EntOperator = new JSpinner(new SpinnerListModel(stringOperator));

	// Facets UI field procedure criteria
	private transient KComboBox Fld_Model = new KComboBox();
	private transient KComboBox Fld_Model_Ext = new KComboBox();
	private transient KComboBox Fld_Procedure = new KComboBox();
	private transient KComboBox Fld_AddCode = new KComboBox();
	private transient KComboBox Fld_Preference = new KComboBox();
	SpinnerModel spinnerTypeModel = new SpinnerListModel(new String[] { lng("Import"), lng("Export"), lng("All") });
	private transient JSpinner Fld_ProcedureOperator = new JSpinner(new SpinnerListModel(stringOperator));
	private transient JSpinner Fld_AddCodeOperator = new JSpinner(new SpinnerListModel(stringOperator));

	// Facets UI field country criteria
	private transient KComboBox Fld_CtyFirstDest = new KComboBox();
	private transient KComboBox Fld_CtyExp = new KComboBox();
	private transient KComboBox Fld_CtyDest = new KComboBox();
	private transient JSpinner Fld_CtyFirstDestOperator = new JSpinner(new SpinnerListModel(stringOperator));
	private transient JSpinner Fld_CtyExpOperator = new JSpinner(new SpinnerListModel(stringOperator));
	private transient JSpinner Fld_CtyDestOperator = new JSpinner(new SpinnerListModel(stringOperator));

	// Facets UI field Operator criteria
	private transient KTextField Fld_Declarant = new KTextField();
	private transient KTextField Fld_Consignee = new KTextField();
	private transient KTextField Fld_Exporter = new KTextField();
	private transient KTextField Fld_Financial = new KTextField();

	// Facets UI field Transport criteria
	private transient KTextField Fld_Manifest = new KTextField();
	private transient KTextField Fld_PrvDoc = new KTextField();
	private transient KTextField Fld_IdtTransArr = new KTextField();
	private transient KTextField Fld_IdtTransCross = new KTextField();
	private transient KComboBox Fld_NatTransArr = new KComboBox();
	private transient KComboBox Fld_NatTransCross = new KComboBox();
	private transient KComboBox Fld_ModTransBorder = new KComboBox();
	private transient KComboBox Fld_ModTransInland = new KComboBox();
	private transient JCheckBox Fld_Container = new JCheckBox();
	private transient KTextField Fld_ContainerId = new KTextField();
	private transient KComboBox Fld_PlaceDischarge = new KComboBox();

	// Facets UI field Packages criteria
	private transient KTextField Fld_TotalNbrPackages = new KTextField();
	private transient KTextField Fld_NbrPackages = new KTextField();
	private transient KComboBox Fld_PckType = new KComboBox();
	private transient KTextField Fld_MarksNumber1 = new KTextField();
	private transient KTextField Fld_MarksNumber2 = new KTextField();
	/**
	 * Operator spinners for numeric criteria draw from numericOperator, so the user can pick any
	 * of its six comparisons.
	 */
	private transient JSpinner Fld_TotalNbrPackagesOperator = new JSpinner(new SpinnerListModel(numericOperator));
	private transient JSpinner Fld_NbrPackagesOperator = new JSpinner(new SpinnerListModel(numericOperator));

	// Facets UI field Goods criteria
	private transient KTextField Fld_Items = new KTextField();
	private transient KTextField Fld_ItemNumber = new KTextField();
	private transient KTextField Fld_HSCode = new KTextField();
	private transient KTextField Fld_HS2 = new KTextField();
	private transient KTextField Fld_HS5 = new KTextField();
	private transient KComboBox Fld_CtyOrig = new KComboBox();
	private transient KTextField Fld_Designation = new KTextField();
	private transient KTextField Fld_WgtGros = new KTextField();
	private transient KTextField Fld_WgtNete = new KTextField();
	private transient JSpinner Fld_ItemsOperator = new JSpinner(new SpinnerListModel(numericOperator));
	private transient JSpinner Fld_WgtGrosOperator = new JSpinner(new SpinnerListModel(numericOperator));
	private transient JSpinner Fld_WgtNeteOperator = new JSpinner(new SpinnerListModel(numericOperator));
	private transient KTextField Fld_SupUnit = new KTextField();
	// Facets UI field Goods criteria
	private transient KComboBox Fld_Loca = new KComboBox();
	private transient KComboBox Fld_Whs = new KComboBox();
	private transient KTextField Fld_WhsDel = new KTextField();

	// Facets UI field Certificates criteria
	private transient KComboBox Fld_DelvTerms = new KComboBox();
	private transient KComboBox Fld_TransNature_a = new KComboBox();
	private transient KComboBox Fld_TransNature_b = new KComboBox();
	private transient KComboBox Fld_Bank = new KComboBox();
	private transient KTextField Fld_Quota = new KTextField();
	private transient KComboBox Fld_CAP = new KComboBox();
	private transient KTextField Fld_Licence = new KTextField();
	private transient KTextField Fld_DValue = new KTextField();
	private transient KTextField Fld_Qty = new KTextField();

	// Facets UI field Values criteria
	private transient KComboBox Fld_Cur = new KComboBox();
	private transient KTextField Fld_TotAmt = new KTextField();
	private transient KTextField Fld_ValDetail = new KTextField();
	private transient KTextField Fld_TotGlobTax = new KTextField();
	private transient KTextField Fld_TotDecl = new KTextField();
	private transient KTextField Fld_StatVal = new KTextField();
	private transient KTextField Fld_TotItmTax = new KTextField();
	private transient KTextField Fld_DefPay = new KTextField();

	private transient JSpinner Fld_TotAmtOperator = new JSpinner(new SpinnerListModel(numericOperator));
	private transient JSpinner Fld_ValDetailOperator = new JSpinner(new SpinnerListModel(numericOperator));
	private transient JSpinner Fld_TotGlobTaxOperator = new JSpinner(new SpinnerListModel(numericOperator));
	private transient JSpinner Fld_TotDeclOperator = new JSpinner(new SpinnerListModel(numericOperator));
	private transient JSpinner Fld_StatValOperator = new JSpinner(new SpinnerListModel(numericOperator));
	private transient JSpinner Fld_TotItmTaxOperator = new JSpinner(new SpinnerListModel(numericOperator));

	boolean visTab0 = true;
	boolean visTab1 = false;
	boolean visTab2 = false;

	/**
	 * Minimum width of every column in both tables. createViewOption also uses it as the threshold
	 * below which recomputed column widths are not applied.
	 */
	int prefWidth = 80;

	// UI tabbed pane container
	private JTabbedPane menuTabbedPane = null;

	// UI Table's container object
	public Group Table = new Group();

	ScrollPane scrollTable = null;

	// Table init part
	public TableView<FinderResultItem> table = null;

	/**
	 * Stays null until setTableData is called. createTable hands this value to the table, so the
	 * table starts empty.
	 */
	ObservableList<FinderResultItem> tableData = null;

	/**
	 * Built in createScene on the JavaFX thread and hidden until showDetails(true). getDetailTable
	 * and several handlers dereference it, so it must exist before they run.
	 */
	public TableView<DetailItem> detailTable = null;

	ObservableList<DetailItem> detailTableData = null;

	/**
	 * Header labels of the result table, index-aligned with colVal. The localized text is also the
	 * key into colVisible and the text of each column's menu entry in createViewOption.
	 */
	String[] colName = { lng("Office"), lng("Declarant"), lng("Year"), lng("Ref. Nber"), lng("Reg. Ser."),
			lng("Reg. Nber"), lng("Reg. Date"), lng("Type"), lng("Gen. Proc."), lng("Items"), lng("Ast. Ser"),
			lng("Ast. #"), lng("Ast. Date"), lng("Status") };

	/**
	 * Property names that PropertyValueFactory reads from FinderResultItem for the column at the
	 * same index in colName. Both arrays hold 14 entries.
	 */
	String[] colVal = { "dec_cuo_cod", "dec_cod", "dec_ref_yer", "dec_ref_nbr", "ide_reg_ser", "ide_reg_nbr",
			"ide_reg_dat", "ide_typ_sad", "ide_typ_prc", "pty_nbr_itm", "ide_ast_ser", "ide_ast_nbr", "ide_ast_dat",
			"status" };

	/**
	 * Static, so every instance of this page in the JVM shares it, and a column hidden on one page
	 * stays hidden when the next page builds its table. It is keyed by the localized header text.
	 */
	static HashMap<String, Boolean> colVisible = new HashMap<String, Boolean>();
	static {
		// Eleven columns start visible and three assessment columns start hidden. That count must
		// match the initial value of nbrVisbleCol.
		colVisible.put(lng("Office"), Boolean.valueOf(true));
		colVisible.put(lng("Declarant"), Boolean.valueOf(true));
		colVisible.put(lng("Year"), Boolean.valueOf(true));
		colVisible.put(lng("Ref. Nber"), Boolean.valueOf(true));
		colVisible.put(lng("Reg. Ser."), Boolean.valueOf(true));
		colVisible.put(lng("Reg. Nber"), Boolean.valueOf(true));
		colVisible.put(lng("Reg. Date"), Boolean.valueOf(true));
		colVisible.put(lng("Type"), Boolean.valueOf(true));
		colVisible.put(lng("Gen. Proc."), Boolean.valueOf(true));
		colVisible.put(lng("Items"), Boolean.valueOf(true));
		colVisible.put(lng("Ast. Ser"), Boolean.valueOf(false));
		colVisible.put(lng("Ast. #"), Boolean.valueOf(false));
		colVisible.put(lng("Ast. Date"), Boolean.valueOf(false));
		colVisible.put(lng("Status"), Boolean.valueOf(true));
	}

	/**
	 * Count of visible result columns, starting at 11 to match the true entries put in colVisible.
	 * The column menu raises or lowers it by one on each real change and divides the table width
	 * by it.
	 */
	int nbrVisbleCol = 11;

	/**
	 * Linear search of lngStatus for the spinner label, returning the stored value at the same
	 * index. For example, lng("Paid") is at index 8 and gives "Paid". No match, or "All" at index
	 * 0, gives "". A null argument throws NullPointerException.
	 */
	public String getStatus(String inStatus) {
		for (int i = 0; i < lngStatus.length; i++) {
			if (inStatus.equals(lngStatus[i])) {
				return status[i];
			}
		}
		return status[0];
	}

	/**
	 * Localized widget texts are applied right after the template is set up. Layout and bindings
	 * happen later, in initVisualControls and initFacets.
	 */
	public VP_PeriodSad() {
		super("asybrk.SAD", 1000, 600);
		initVisualControlsI18n();
	}

	/**
	 * Exposes the result table so other code can read the selection and its contents.
	 */
	public TableView<FinderResultItem> getTable() {
		return table;
	}

	/**
	 * Returns null while the detail table is hidden, so callers only get it when it is on screen.
	 * It throws NullPointerException if called before createScene has run.
	 */
	public TableView<DetailItem> getDetailTable() {
		if (detailTable.isVisible()) {
			return detailTable;
		}
		return null;
	}

	// method for tab0 details panel which represent criteria about the period.
	public JScrollPane createPeriodPanel() {
		// Labels for tab0 details panel
		KLabel labTab0_0 = new KLabel(lng("Reg. Year "));
		KLabel labTab0_1 = new KLabel(lng("Month"));
		KLabel labTab0_2 = new KLabel(lng("Date from"));
		KLabel labTab0_3 = new KLabel(lng("To "));
		KLabel labTab0_status = new KLabel(lng("Status"));
		KLabel labTab0_4 = new KLabel(lng("Ast. Year "));
		KLabel labTab0_5 = new KLabel(lng("Month"));
		KLabel labTab0_6 = new KLabel(lng("Date from"));
		KLabel labTab0_7 = new KLabel(lng("To"));

		// Components are positioned by absolute pixel bounds. Labels sit on a row at y=15 and
		// their fields on a row at y=40, lined up by matching x values.
		JScrollPane panelDetails = new JScrollPane();
		// A non-opaque viewport lets the white background set below show through.
		panelDetails.getViewport().setOpaque(false);

		// Display SAD's registration year component
		labTab0_0.setBounds(30, 15, 150, 20);
		// Registration labels take the left half, from x=30 to 300, and the status label sits at
		// x=420.
		panelDetails.add(labTab0_0);
		labTab0_1.setBounds(110, 15, 150, 20);
		panelDetails.add(labTab0_1);
		labTab0_2.setBounds(200, 15, 250, 20);
		panelDetails.add(labTab0_2);
		labTab0_3.setBounds(300, 15, 250, 20);
		panelDetails.add(labTab0_3);
		labTab0_status.setBounds(420, 15, 100, 20);
		panelDetails.add(labTab0_status);

		// Display SAD's assessment year component
		labTab0_4.setBounds(520, 15, 150, 20);
		// Assessment labels repeat the same pattern offset to the right, from x=520 to 820.
		panelDetails.add(labTab0_4);
		labTab0_5.setBounds(630, 15, 150, 20);
		panelDetails.add(labTab0_5);
		labTab0_6.setBounds(720, 15, 250, 20);
		panelDetails.add(labTab0_6);
		labTab0_7.setBounds(820, 15, 250, 20);
		panelDetails.add(labTab0_7);

		// Registration fields
		Fld_Reg_Yea.setBounds(30, 40, 60, 20);
		// Each field shares its label's x value, for example the month spinner at x=110 under the
		// "Month" label at x=110.
		Fld_Reg_Mon.setBounds(110, 40, 50, 20);
		Fld_Reg_Deb.setBounds(200, 40, 80, 20);
		Fld_Reg_End.setBounds(300, 40, 80, 20);
		Fld_status.setBounds(420, 40, 90, 20);

		// Assessment fields
		Fld_Ast_Yea.setBounds(520, 40, 60, 20);
		Fld_Ast_Mon.setBounds(630, 40, 50, 20);
		Fld_Ast_Deb.setBounds(720, 40, 80, 20);
		Fld_Ast_End.setBounds(820, 40, 80, 20);

		// Display details period's tab about registration
		panelDetails.add(Fld_Reg_Yea);
		panelDetails.add(Fld_Reg_Mon);
		panelDetails.add(Fld_Reg_Deb);
		panelDetails.add(Fld_Reg_End);
		panelDetails.add(Fld_status);

		// Display details period's tab about assessment
		panelDetails.add(Fld_Ast_Yea);
		panelDetails.add(Fld_Ast_Mon);
		panelDetails.add(Fld_Ast_Deb);
		panelDetails.add(Fld_Ast_End);
		panelDetails.setBackground(Color.WHITE);

		return panelDetails;
	}

	// method for tab1 details panel which represent criteria about offices.
	public JScrollPane createOfficePanel() {
		// Office criteria are two pairs, each an operator spinner followed by a combo box.
		JScrollPane panelDetailsOffice1 = new JScrollPane();

		// labels
		KLabel labTab1_0 = new KLabel(lng("Customs office "));
		KLabel labTab1_1 = new KLabel(lng("Office of entry/exit"));

		panelDetailsOffice1.getViewport().setOpaque(false);
		panelDetailsOffice1.setBackground(Color.WHITE);

		labTab1_0.setBounds(50, 15, 250, 20);
		panelDetailsOffice1.add(labTab1_0);
		labTab1_1.setBounds(600, 15, 250, 20);
		panelDetailsOffice1.add(labTab1_1);

		Fld_Office_ctm.setBackground(Color.white);
		Fld_Office_ctm.setBounds(100, 40, 100, 20);
		panelDetailsOffice1.add(Fld_Office_ctm);

		Fld_Office_Ent.setBackground(Color.white);
		Fld_Office_Ent.setBounds(650, 40, 100, 20);
		panelDetailsOffice1.add(Fld_Office_Ent);

		// Each operator spinner sits at the label's x, with the combo 50 pixels to its right: 50
		// then 100 for the declaration office, and 600 then 650 for the entry/exit office.
		Fld_Office_ctmOperator.setBounds(50, 40, 40, 20);
		panelDetailsOffice1.add(Fld_Office_ctmOperator);

		Fld_Office_EntOperator.setBounds(600, 40, 40, 20);
		panelDetailsOffice1.add(Fld_Office_EntOperator);
		return panelDetailsOffice1;
	}

	// method for tab2 details panel which represent criteria about global procedure.
	public JScrollPane createProcedurePanel() {

		// Procedure tab. The "SAD. type" label at x=110 lines up with Fld_Model_Ext, and the
		// procedure and additional code combos each follow their operator spinner.
		JScrollPane panelDetailsProcedure = new JScrollPane();
		panelDetailsProcedure.getViewport().setOpaque(false);
		panelDetailsProcedure.setBackground(Color.WHITE);
		// labels for tab2
		KLabel labTab0_0 = new KLabel(lng("Model "));
		KLabel labTab0_2 = new KLabel(lng("Procedure"));
		KLabel labTab0_3 = new KLabel(lng("Additional code"));
		KLabel labTab0_preference = new KLabel(lng("Preference"));
		KLabel labTab0_4 = new KLabel(lng("SAD. type"));

		// Display procedure labels
		labTab0_0.setBounds(30, 15, 150, 20);
		panelDetailsProcedure.add(labTab0_0);
		labTab0_2.setBounds(250, 15, 250, 20);
		panelDetailsProcedure.add(labTab0_2);
		labTab0_3.setBounds(450, 15, 250, 20);
		panelDetailsProcedure.add(labTab0_3);
		labTab0_preference.setBounds(620, 15, 100, 20);
		panelDetailsProcedure.add(labTab0_preference);
		// This label is added last but placed second from the left, above Fld_Model_Ext at x=110.
		labTab0_4.setBounds(110, 15, 150, 20);
		panelDetailsProcedure.add(labTab0_4);

		// Procedure fields

		Fld_Model.setBounds(30, 40, 50, 20);
		Fld_Model_Ext.setBounds(110, 40, 50, 20);
		Fld_Procedure.setBounds(300, 40, 80, 20);
		Fld_AddCode.setBounds(500, 40, 80, 20);
		Fld_Preference.setBounds(620, 40, 120, 20);
		Fld_ProcedureOperator.setBounds(250, 40, 40, 20);
		Fld_AddCodeOperator.setBounds(450, 40, 40, 20);

		// Display multiple criteria panel for procedure's criterion
		panelDetailsProcedure.add(Fld_Model);
		panelDetailsProcedure.add(Fld_Model_Ext);
		panelDetailsProcedure.add(Fld_Procedure);
		panelDetailsProcedure.add(Fld_AddCode);
		panelDetailsProcedure.add(Fld_Preference);
		panelDetailsProcedure.add(Fld_ProcedureOperator);
		panelDetailsProcedure.add(Fld_AddCodeOperator);

		return panelDetailsProcedure;
	}

	// method for tab3 details panel which represent criteria about countries.
	public JScrollPane createCountryPanel() {

		// Country tab uses the same layout, with an operator spinner at each label's x and the
		// combo 50 pixels further right.
		JScrollPane panelDetailsCountry = new JScrollPane();

		panelDetailsCountry.getViewport().setOpaque(false);
		panelDetailsCountry.setBackground(Color.WHITE);

		// labels for tab3
		KLabel labTab0_0 = new KLabel(lng("Country first dest. "));
		KLabel labTab0_1 = new KLabel(lng("Country of export"));
		KLabel labTab0_2 = new KLabel(lng("Country of destination"));

		// Display SAD's country labels
		labTab0_0.setBounds(50, 15, 150, 20);
		panelDetailsCountry.add(labTab0_0);
		labTab0_1.setBounds(250, 15, 150, 20);
		panelDetailsCountry.add(labTab0_1);
		labTab0_2.setBounds(450, 15, 250, 20);
		panelDetailsCountry.add(labTab0_2);

		// Display SAD's country component

		Fld_CtyFirstDest.setBounds(100, 40, 50, 20);
		Fld_CtyExp.setBounds(300, 40, 50, 20);
		Fld_CtyDest.setBounds(500, 40, 80, 20);
		Fld_CtyFirstDestOperator.setBounds(50, 40, 40, 20);
		Fld_CtyExpOperator.setBounds(250, 40, 40, 20);
		Fld_CtyDestOperator.setBounds(450, 40, 40, 20);

		// Display multiple criteria panel for countries's criterion
		panelDetailsCountry.add(Fld_CtyFirstDest);
		panelDetailsCountry.add(Fld_CtyExp);
		panelDetailsCountry.add(Fld_CtyDest);
		panelDetailsCountry.add(Fld_CtyFirstDestOperator);
		panelDetailsCountry.add(Fld_CtyExpOperator);
		panelDetailsCountry.add(Fld_CtyDestOperator);

		return panelDetailsCountry;
	}

	// method for tab4 panel which represent criteria for operators.
	public JScrollPane createOperatorPanel() {

		// Operator tab has four free-text party codes and no operator spinners beside them.
		JScrollPane panelDetailsOperator = new JScrollPane();
		panelDetailsOperator.getViewport().setOpaque(false);
		panelDetailsOperator.setBackground(Color.WHITE);

		// labels for tab4
		KLabel labTab0_0 = new KLabel(lng("Declarant "));
		KLabel labTab0_1 = new KLabel(lng("Consignee"));
		KLabel labTab0_2 = new KLabel(lng("Exporter"));
		KLabel labTab0_3 = new KLabel(lng("Financial"));

		// Display operator labels
		labTab0_0.setBounds(30, 15, 150, 20);
		panelDetailsOperator.add(labTab0_0);
		labTab0_1.setBounds(200, 15, 150, 20);
		panelDetailsOperator.add(labTab0_1);
		labTab0_2.setBounds(350, 15, 250, 20);
		panelDetailsOperator.add(labTab0_2);
		labTab0_3.setBounds(500, 15, 250, 20);
		panelDetailsOperator.add(labTab0_3);

		// Operator fields

		Fld_Declarant.setBounds(30, 40, 80, 20);
		Fld_Consignee.setBounds(200, 40, 80, 20);
		Fld_Exporter.setBounds(350, 40, 80, 20);
		Fld_Financial.setBounds(500, 40, 80, 20);

		// Display multiple criteria panel for operator criterion
		panelDetailsOperator.add(Fld_Declarant);
		panelDetailsOperator.add(Fld_Consignee);
		panelDetailsOperator.add(Fld_Exporter);
		panelDetailsOperator.add(Fld_Financial);

		return panelDetailsOperator;
	}

	// method for tab5 panel which represent criteria for Transport information.
	public JScrollPane createTransportPanel() {

		// Transport tab has two rows: labels at y=15 and y=60, fields at y=35 and y=85.
		JScrollPane panelDetailsTransport = new JScrollPane();
		panelDetailsTransport.getViewport().setOpaque(false);
		panelDetailsTransport.setBackground(Color.WHITE);

		// labels for tab5
		KLabel labTab5_0 = new KLabel(lng("Manifest"));
		KLabel labTab5_1 = new KLabel(lng("Prv. document"));
		KLabel labTab5_2 = new KLabel(lng("Identity of MOT at Arr/Dep"));
		KLabel labTab5_3 = new KLabel(lng("Identity of MOT at border"));
		KLabel labTab5_4 = new KLabel(lng("MOT at border"));
		KLabel labTab5_5 = new KLabel(lng("Inland MOT"));

		KLabel labTab5_6 = new KLabel(lng("Ctr."));
		KLabel labTab5_7 = new KLabel(lng("Ctr. Id."));
		KLabel labTab5_8 = new KLabel(lng("Place of discharge"));

		// Display transport labels
		labTab5_0.setBounds(30, 15, 100, 20);
		panelDetailsTransport.add(labTab5_0);
		labTab5_1.setBounds(180, 15, 150, 20);
		panelDetailsTransport.add(labTab5_1);
		labTab5_2.setBounds(320, 15, 250, 20);
		panelDetailsTransport.add(labTab5_2);

		labTab5_3.setBounds(620, 15, 250, 20);
		panelDetailsTransport.add(labTab5_3);
		labTab5_4.setBounds(30, 60, 150, 20);
		panelDetailsTransport.add(labTab5_4);
		labTab5_5.setBounds(180, 60, 150, 20);
		panelDetailsTransport.add(labTab5_5);
		labTab5_6.setBounds(320, 60, 150, 20);
		panelDetailsTransport.add(labTab5_6);
		labTab5_7.setBounds(370, 60, 150, 20);
		panelDetailsTransport.add(labTab5_7);

		labTab5_8.setBounds(620, 60, 250, 20);
		panelDetailsTransport.add(labTab5_8);

		// Transport fields

		Fld_Manifest.setBounds(30, 35, 120, 20);
		Fld_PrvDoc.setBounds(180, 35, 100, 20);
		Fld_IdtTransArr.setBounds(320, 35, 150, 20);
		// The nationality combos have no label of their own. Each sits right after the identity
		// field it belongs to, at x=480 and x=780.
		Fld_NatTransArr.setBounds(480, 35, 50, 20);
		Fld_IdtTransCross.setBounds(620, 35, 150, 20);
		Fld_NatTransCross.setBounds(780, 35, 50, 20);
		Fld_ModTransBorder.setBounds(30, 85, 130, 20);
		Fld_ModTransInland.setBounds(180, 85, 130, 20);
		Fld_Container.setBounds(320, 85, 20, 20);
		Fld_ContainerId.setBounds(370, 85, 150, 20);
		Fld_PlaceDischarge.setBounds(620, 85, 150, 20);

		// Display multiple criteria panel for transport criterion
		panelDetailsTransport.add(Fld_Manifest);
		panelDetailsTransport.add(Fld_PrvDoc);
		panelDetailsTransport.add(Fld_IdtTransArr);
		panelDetailsTransport.add(Fld_NatTransArr);
		panelDetailsTransport.add(Fld_IdtTransCross);
		panelDetailsTransport.add(Fld_NatTransCross);
		panelDetailsTransport.add(Fld_ModTransBorder);
		panelDetailsTransport.add(Fld_ModTransInland);
		panelDetailsTransport.add(Fld_Container);
		panelDetailsTransport.add(Fld_ContainerId);
		panelDetailsTransport.add(Fld_PlaceDischarge);

		return panelDetailsTransport;
	}

	// method for tab6 panel which represent criteria for package information.
	public JScrollPane createPackagesPanel() {

		// Packages tab. The two counts have numeric operator spinners at x=30 and x=320, with the
		// value fields 50 pixels to their right.
		JScrollPane panelDetailsPackages = new JScrollPane();
		panelDetailsPackages.getViewport().setOpaque(false);
		panelDetailsPackages.setBackground(Color.WHITE);

		// labels for tab6
		KLabel labTab5_0 = new KLabel(lng("Total nbr. of packages"));
		KLabel labTab5_1 = new KLabel(lng("Nbr. of packages"));
		KLabel labTab5_2 = new KLabel(lng("Package type"));
		KLabel labTab5_3 = new KLabel(lng("Marks & number 1"));
		KLabel labTab5_4 = new KLabel(lng("Marks & number 2"));

		// Display package labels
		labTab5_0.setBounds(30, 15, 200, 20);
		panelDetailsPackages.add(labTab5_0);
		labTab5_1.setBounds(320, 15, 150, 20);
		panelDetailsPackages.add(labTab5_1);
		labTab5_2.setBounds(620, 15, 250, 20);
		panelDetailsPackages.add(labTab5_2);
		labTab5_3.setBounds(30, 60, 250, 20);
		panelDetailsPackages.add(labTab5_3);
		labTab5_4.setBounds(620, 60, 250, 20);
		panelDetailsPackages.add(labTab5_4);

		Fld_TotalNbrPackages.setBounds(80, 35, 70, 20);
		Fld_NbrPackages.setBounds(370, 35, 70, 20);
		Fld_PckType.setBounds(620, 35, 150, 20);
		Fld_MarksNumber1.setBounds(30, 85, 300, 20);
		Fld_MarksNumber2.setBounds(620, 85, 300, 20);
		Fld_TotalNbrPackagesOperator.setBounds(30, 35, 40, 20);
		Fld_NbrPackagesOperator.setBounds(320, 35, 40, 20);

		// Display multiple criteria panel for package criterion
		panelDetailsPackages.add(Fld_TotalNbrPackages);
		panelDetailsPackages.add(Fld_NbrPackages);
		panelDetailsPackages.add(Fld_PckType);
		panelDetailsPackages.add(Fld_MarksNumber1);
		panelDetailsPackages.add(Fld_MarksNumber2);
		panelDetailsPackages.add(Fld_TotalNbrPackagesOperator);
		panelDetailsPackages.add(Fld_NbrPackagesOperator);

		return panelDetailsPackages;
	}

	// method for tab7 panel which represent criteria for Goods.

	public JScrollPane createGoodsPanel() {

		// Goods tab has two rows of fields. Location and warehouse fields are added to the right
		// of the weights.
		JScrollPane panelDetailsGoods = new JScrollPane();
		panelDetailsGoods.getViewport().setOpaque(false);
		panelDetailsGoods.setBackground(Color.WHITE);

		// labels for tab7
		KLabel labTab5_0 = new KLabel(lng("Number of items"));
		KLabel labTab5_1 = new KLabel(lng("Item number"));
		KLabel labTab5_2 = new KLabel(lng("HS Code  "));
		KLabel labTab5_3 = new KLabel(lng("TSC"));
		KLabel labTab5_4 = new KLabel(lng("Country of origin"));
		KLabel labTab5_5 = new KLabel(lng("Designation"));
		KLabel labTab5_6 = new KLabel(lng("Gross Weight"));

		KLabel labTab5_7 = new KLabel(lng("Net weight"));
		KLabel labTab5_8 = new KLabel(lng("Supp. Unit "));
		KLabel labTab5_9 = new KLabel(lng("Location "));
		KLabel labTab5_10 = new KLabel(lng("Warehouse"));
		KLabel labTab5_11 = new KLabel(lng("Warehouse delay"));

		// Display goods labels
		labTab5_0.setBounds(30, 15, 100, 20);
		panelDetailsGoods.add(labTab5_0);
		labTab5_1.setBounds(180, 15, 150, 20);
		panelDetailsGoods.add(labTab5_1);
		labTab5_2.setBounds(320, 15, 250, 20);
		panelDetailsGoods.add(labTab5_2);
		labTab5_3.setBounds(480, 15, 250, 20);
		panelDetailsGoods.add(labTab5_3);
		labTab5_4.setBounds(30, 60, 150, 20);
		panelDetailsGoods.add(labTab5_4);
		labTab5_5.setBounds(180, 60, 100, 20);
		panelDetailsGoods.add(labTab5_5);

		labTab5_6.setBounds(320, 60, 100, 20);
		panelDetailsGoods.add(labTab5_6);

		labTab5_7.setBounds(480, 60, 100, 20);
		panelDetailsGoods.add(labTab5_7);
		labTab5_8.setBounds(640, 60, 100, 20);
		panelDetailsGoods.add(labTab5_8);
		labTab5_9.setBounds(640, 15, 100, 20);
		panelDetailsGoods.add(labTab5_9);
		labTab5_10.setBounds(720, 60, 100, 20);
		panelDetailsGoods.add(labTab5_10);
		labTab5_11.setBounds(820, 60, 100, 20);
		panelDetailsGoods.add(labTab5_11);

		Fld_Items.setBounds(80, 35, 60, 20);
		Fld_ItemsOperator.setBounds(30, 35, 40, 20);
		Fld_ItemNumber.setBounds(180, 35, 100, 20);
		Fld_HSCode.setBounds(320, 35, 100, 20);
		// The HS2 and HS5 fields follow the HS code field on the same row, and the "TSC" label at
		// x=480 sits above HS5.
		Fld_HS2.setBounds(430, 35, 30, 20);
		Fld_HS5.setBounds(480, 35, 50, 20);
		Fld_CtyOrig.setBounds(30, 85, 110, 20);
		Fld_Designation.setBounds(180, 85, 120, 20);
		Fld_WgtGros.setBounds(370, 85, 100, 20);
		Fld_WgtNete.setBounds(530, 85, 100, 20);

		Fld_WgtGrosOperator.setBounds(320, 85, 40, 20);
		Fld_WgtNeteOperator.setBounds(480, 85, 40, 20);

		Fld_SupUnit.setBounds(640, 85, 60, 20);
		Fld_Loca.setBounds(640, 35, 150, 20);
		Fld_Whs.setBounds(720, 85, 50, 20);
		Fld_WhsDel.setBounds(820, 85, 50, 20);

		// Display multiple criteria panel for goods criterion
		panelDetailsGoods.add(Fld_Items);
		panelDetailsGoods.add(Fld_ItemNumber);
		panelDetailsGoods.add(Fld_HSCode);
		panelDetailsGoods.add(Fld_HS2);
		panelDetailsGoods.add(Fld_HS5);
		panelDetailsGoods.add(Fld_CtyOrig);
		panelDetailsGoods.add(Fld_Designation);
		panelDetailsGoods.add(Fld_WgtGros);
		panelDetailsGoods.add(Fld_WgtNete);
		panelDetailsGoods.add(Fld_SupUnit);
		panelDetailsGoods.add(Fld_Loca);
		panelDetailsGoods.add(Fld_Whs);
		panelDetailsGoods.add(Fld_WhsDel);
		panelDetailsGoods.add(Fld_ItemsOperator);
		panelDetailsGoods.add(Fld_WgtGrosOperator);
		panelDetailsGoods.add(Fld_WgtNeteOperator);
		return panelDetailsGoods;
	}

	// method for tab8 panel which represent commercial and license criteria.
	public JScrollPane createCertificatesPanel() {
		// Commercial and licence tab. Its eight labels and nine fields have no operator spinners.
		JScrollPane panelDetailsCertificates = new JScrollPane();
		panelDetailsCertificates.getViewport().setOpaque(false);
		panelDetailsCertificates.setBackground(Color.WHITE);

		// labels for tab8
		KLabel labTab5_0 = new KLabel(lng("Delivery terms"));
		KLabel labTab5_1 = new KLabel(lng("Nature of transaction"));
		KLabel labTab5_2 = new KLabel(lng("Bank"));
		KLabel labTab5_3 = new KLabel(lng("Quota"));
		KLabel labTab5_4 = new KLabel(lng("C.A.P"));
		KLabel labTab5_5 = new KLabel(lng("Licence No."));
		KLabel labTab5_6 = new KLabel(lng("D. Value"));
		KLabel labTab5_7 = new KLabel(lng("D. Quantity"));

		// Display commercial labels
		labTab5_0.setBounds(30, 15, 100, 20);
		panelDetailsCertificates.add(labTab5_0);
		labTab5_1.setBounds(180, 15, 150, 20);
		panelDetailsCertificates.add(labTab5_1);
		labTab5_2.setBounds(400, 15, 250, 20);
		panelDetailsCertificates.add(labTab5_2);
		labTab5_3.setBounds(600, 15, 250, 20);
		panelDetailsCertificates.add(labTab5_3);
		labTab5_4.setBounds(30, 60, 150, 20);
		panelDetailsCertificates.add(labTab5_4);
		labTab5_5.setBounds(180, 60, 100, 20);
		panelDetailsCertificates.add(labTab5_5);
		labTab5_6.setBounds(400, 60, 100, 20);
		panelDetailsCertificates.add(labTab5_6);
		labTab5_7.setBounds(600, 60, 100, 20);
		panelDetailsCertificates.add(labTab5_7);

		Fld_DelvTerms.setBounds(30, 35, 120, 20);
		// The two nature-of-transaction combos sit side by side, at x=180 and x=240, under one
		// label.
		Fld_TransNature_a.setBounds(180, 35, 50, 20);
		Fld_TransNature_b.setBounds(240, 35, 50, 20);
		Fld_Bank.setBounds(400, 35, 150, 20);
		Fld_Quota.setBounds(600, 35, 150, 20);
		Fld_CAP.setBounds(30, 85, 140, 20);
		Fld_Licence.setBounds(180, 85, 150, 20);
		Fld_DValue.setBounds(400, 85, 150, 20);
		Fld_Qty.setBounds(600, 85, 150, 20);
		// Display multiple criteria panel for commercial criterion
		panelDetailsCertificates.add(Fld_DelvTerms);
		panelDetailsCertificates.add(Fld_TransNature_a);

		panelDetailsCertificates.add(Fld_TransNature_b);
		panelDetailsCertificates.add(Fld_Bank);
		panelDetailsCertificates.add(Fld_Quota);
		panelDetailsCertificates.add(Fld_CAP);
		panelDetailsCertificates.add(Fld_Licence);
		panelDetailsCertificates.add(Fld_DValue);
		panelDetailsCertificates.add(Fld_Qty);
		return panelDetailsCertificates;
	}

	// method for tab9 panel which represent value and tax criteria.
	public JScrollPane createValuePanel() {

		// Values tab. Currency is a lookup combo, six amounts each have a numeric operator spinner
		// 50 pixels to their left, and deferred payment is free text.
		JScrollPane panelValues = new JScrollPane();
		panelValues.getViewport().setOpaque(false);
		panelValues.setBackground(Color.WHITE);

		// labels for tab9
		KLabel labTab5_0 = new KLabel(lng("Currency"));
		KLabel labTab5_1 = new KLabel(lng("Total amount"));
		KLabel labTab5_2 = new KLabel(lng("Value details"));
		KLabel labTab5_3 = new KLabel(lng("Total global taxes"));
		KLabel labTab5_4 = new KLabel(lng("Total declaration"));
		KLabel labTab5_5 = new KLabel(lng("Statistic value"));
		KLabel labTab5_6 = new KLabel(lng("Total item taxes"));
		KLabel labTab5_7 = new KLabel(lng("Deferred payment"));

		// Display SAD's value labels
		labTab5_0.setBounds(30, 15, 100, 20);
		panelValues.add(labTab5_0);
		labTab5_1.setBounds(230, 15, 150, 20);
		panelValues.add(labTab5_1);
		labTab5_2.setBounds(450, 15, 250, 20);
		panelValues.add(labTab5_2);
		labTab5_3.setBounds(670, 15, 250, 20);
		panelValues.add(labTab5_3);
		labTab5_4.setBounds(30, 60, 150, 20);
		panelValues.add(labTab5_4);
		labTab5_5.setBounds(230, 60, 100, 20);
		panelValues.add(labTab5_5);
		labTab5_6.setBounds(450, 60, 150, 20);
		panelValues.add(labTab5_6);
		labTab5_7.setBounds(670, 60, 150, 20);
		panelValues.add(labTab5_7);

		// Value fields

		Fld_Cur.setBounds(30, 35, 120, 20);
		Fld_TotAmt.setBounds(280, 35, 150, 20);
		Fld_ValDetail.setBounds(500, 35, 150, 20);
		Fld_TotGlobTax.setBounds(720, 35, 150, 20);
		Fld_TotDecl.setBounds(80, 85, 140, 20);
		Fld_StatVal.setBounds(280, 85, 150, 20);
		Fld_TotItmTax.setBounds(500, 85, 150, 20);
		Fld_DefPay.setBounds(670, 85, 200, 20);

		// Operator spinners sit at each label's x, mirroring the value fields placed 50 pixels to
		// the right.
		Fld_TotAmtOperator.setBounds(230, 35, 40, 20);
		Fld_ValDetailOperator.setBounds(450, 35, 40, 20);
		Fld_TotGlobTaxOperator.setBounds(670, 35, 40, 20);
		Fld_TotDeclOperator.setBounds(30, 85, 40, 20);
		Fld_StatValOperator.setBounds(230, 85, 40, 20);
		Fld_TotItmTaxOperator.setBounds(450, 85, 40, 20);

		// Display multiple criteria panel for value criterion
		panelValues.add(Fld_Cur);
		panelValues.add(Fld_TotAmt);
		panelValues.add(Fld_ValDetail);
		panelValues.add(Fld_TotGlobTax);
		panelValues.add(Fld_TotDecl);
		panelValues.add(Fld_StatVal);
		panelValues.add(Fld_TotItmTax);
		panelValues.add(Fld_DefPay);

		panelValues.add(Fld_TotAmtOperator);
		panelValues.add(Fld_ValDetailOperator);
		panelValues.add(Fld_TotGlobTaxOperator);
		panelValues.add(Fld_TotDeclOperator);
		panelValues.add(Fld_StatValOperator);
		panelValues.add(Fld_TotItmTaxOperator);
		return panelValues;
	}

	/**
	 * Builds the criteria tabs. Each create*Panel call places the shared widget fields, so it must
	 * run before initFacets binds those widgets. Tab order, Period first and Values & Taxes last,
	 * follows the addTab calls.
	 */
	public void createMenuDetails() {

		// Multi tabbed panel initialization
		menuTabbedPane = new JTabbedPane();

		// Custom tab UI applied before any tab is added.
		menuTabbedPane.setUI(new MyTabbedPaneUI());

		menuTabbedPane.setBackground(Color.WHITE);
		// Create Declaration period tab
		menuTabbedPane.addTab(lng("Period"), createPeriodPanel());

		// Create Office panel component
		menuTabbedPane.addTab(lng("Office"), createOfficePanel());

		// Create Procedure panel component
		menuTabbedPane.addTab(lng("Procedure"), createProcedurePanel());

		// Create Country panel component
		menuTabbedPane.addTab(lng("Country"), createCountryPanel());

		// Create Operator panel component
		menuTabbedPane.addTab(lng("Operator"), createOperatorPanel());

		// Create Transport panel component
		menuTabbedPane.addTab(lng("Transport"), createTransportPanel());

		// Create packages panel component
		menuTabbedPane.addTab(lng("Packages"), createPackagesPanel());

		// Create Goods panel component
		menuTabbedPane.addTab(lng("Goods"), createGoodsPanel());

		// Create Certificates panel component
		menuTabbedPane.addTab(lng("Commercial & license"), createCertificatesPanel());

		// Create Value panel component
		menuTabbedPane.addTab(lng("Values & Taxes"), createValuePanel());

		// Add tabbed pane to the current page
		menuTabbedPane.setBounds(19, 100, 972, 140);
		// The tabbed pane gets explicit bounds of 972 by 140 at (19,100), placed above the titled
		// border area that holds the result tables.
		add(menuTabbedPane, BorderLayout.CENTER);

	}

	/**
	 * Binds every criteria field of the page to the document.
	 */
	public void initFacets() {
		// Every binding below reads or writes the document tree through ds (sub-dataset) and de
		// (data element) paths. Criteria values live under CRI and operator choices under OPE.
		D_Asyfmc doc = ((D_Asyfmc) getDocument());
		// get current year when utility opened to set year at spinner

		if (doc != null) {
			// When the document carries a PTY.WDE date, the registration year spinner is preset to
			// that date's year before its facet is bound.
			Date wde = (Date) doc.ds("PTY").de("WDE").getContent();
			if (wde != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(wde);
				spinnerRegYearModel.setValue(cal.get(Calendar.YEAR));
			}
		}

		// Inject registration year spinner
		addVisualFacet(new VisualFacetSpinner(doc.ds("CRI").ds("PER").ds("REG").ds("YEA").de("VAL"), Fld_Reg_Yea));

		// Inject Registration month spinner

		addVisualFacet(new VisualFacetSpinner(doc.ds("CRI").ds("PER").ds("REG").ds("MON").de("VAL"), Fld_Reg_Mon));

		// Inject begin date of registration

		addVisualFacet(new VisualFacetEditableCalendarChooser(doc.ds("CRI").ds("PER").ds("REG").ds("DAT").de("BEG"),
				Fld_Reg_Deb,
				(DateFormatProxy) FormatDictionary.getInstance().getDateFormat("Date")));
		// End date for registration

		addVisualFacet(new VisualFacetEditableCalendarChooser(doc.ds("CRI").ds("PER").ds("REG").ds("DAT").de("END"),
				Fld_Reg_End,
				(DateFormatProxy) FormatDictionary.getInstance().getDateFormat("Date")));

		// Inject SAD status

		addVisualFacet(new VisualFacetSpinner(doc.ds("CRI").ds("PER").de("STA"), Fld_status));

		// Inject assessment year

		spinnerAstYearModel.setNullable(true);
		// Both switches are set before the value so that the spinner may also hold no year.
		spinnerAstYearModel.setNullValueAllowed(true);
		// Presets the assessment year from PTY.WDE and writes the same year into the bound data
		// element, so spinner and document agree before the facet is attached below.
		if (doc.ds("PTY").de("WDE").getContent() != null) {
			ServerDate s_date = (ServerDate) doc.ds("PTY").de("WDE").getContent();
			Calendar cal = Calendar.getInstance();
			cal.setTime(s_date);
			int curYear = cal.get(Calendar.YEAR);
			spinnerAstYearModel.setValue(curYear);
			doc.ds("CRI").ds("PER").ds("AST").ds("YEA").de("VAL").tryToSetContent(curYear);
		}

		addVisualFacet(new VisualFacetNullableSpinner(doc.ds("CRI").ds("PER").ds("AST").ds("YEA").de("VAL"), Fld_Ast_Yea));

		// Inject assessment month

		addVisualFacet(new VisualFacetSpinner(doc.ds("CRI").ds("PER").ds("AST").ds("MON").de("VAL"), Fld_Ast_Mon));

		// Inject assessment begin date

		addVisualFacet(new VisualFacetEditableCalendarChooser(doc.ds("CRI").ds("PER").ds("AST").ds("DAT").de("BEG"),
				Fld_Ast_Deb,
				(DateFormatProxy) FormatDictionary.getInstance().getDateFormat("Date")));

		// Inject end date of assessment

		addVisualFacet(new VisualFacetEditableCalendarChooser(doc.ds("CRI").ds("PER").ds("AST").ds("DAT").de("END"),
				Fld_Ast_End,
				(DateFormatProxy) FormatDictionary.getInstance().getDateFormat("Date")));

		// Inject custom office of declaration

		KLookupModel cuoLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("CUO_CODNAM");
		// History table read with second argument 0, as for most tables here. The same delegator
		// serves both office combos.
		HistorizedModelDelegator cuoTab = doc.htModel("UN_CUO_TAB", 0); // History table to fill

		// Fills the combo's model from the history table and lookup format before the facet is
		// created, so the facet binds a combo that already has its list.
		setComboBoxModel(Fld_Office_ctm, doc.ds("CRI").ds("CUO").de("COD"), cuoTab, cuoLookupModel);

		Fld_Office_ctm.setBackground(Color.white);

		// Editable advanced combo facet ties the selected code to CRI.CUO.COD in both directions.
		VisualFacet<KComboBox> facet = new VisualFacetJEditableComboBoxAdvanced(doc.ds("CRI").ds("CUO").de("COD"),
				Fld_Office_ctm);
		addVisualFacet(facet);

		// Inject entry/exit custom office

		KLookupModel cuoEntLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("CUO_CODNAM");

		// Entry/exit office reuses cuoTab but fetches its own CUO_CODNAM lookup model.
		setComboBoxModel(Fld_Office_Ent, doc.ds("CRI").ds("CUO").de("BOR"), cuoTab, cuoEntLookupModel);

		Fld_Office_Ent.setBackground(Color.white);

		VisualFacet<KComboBox> facetEnt = new VisualFacetJEditableComboBoxAdvanced(doc.ds("CRI").ds("CUO").de("BOR"),
				Fld_Office_Ent);
		addVisualFacet(facetEnt);

		// Inject Model of SAD

		KLookupModel modLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("MOD_CODNAM");

		HistorizedModelDelegator modTab = doc.htModel("UN_MOD_TAB", 0);

		setComboBoxModel(Fld_Model, doc.ds("CRI").ds("TYP").de("SAD"), modTab, modLookupModel);

		Fld_Model.setBackground(Color.white);

		// The model combo is bound to two data elements at once, TYP.SAD and TYP.PRC, with the
		// message text "No error" and two true flags.
		VisualFacet<KComboBox> facetMod = new VisualFacetJEditableComboBoxAdvancedMultiData(
				new Data[] { doc.ds("CRI").ds("TYP").de("SAD"), doc.ds("CRI").ds("TYP").de("PRC") }, Fld_Model,
				"No error", true, true);
		addVisualFacet(facetMod);

		// Inject SAD type code

		KLookupModel modExtLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("CP1_CODNAM");

		HistorizedModelDelegator modExtTab = doc.htModel("UN_CP1_TAB", 0);

		// Fld_Model_Ext is bound separately to TYP.PRC, the second element already passed to the
		// Fld_Model facet above.
		setComboBoxModel(Fld_Model_Ext, doc.ds("CRI").ds("TYP").de("PRC"), modExtTab, modExtLookupModel);

		Fld_Model_Ext.setBackground(Color.white);

		VisualFacet<KComboBox> facetModExt = new VisualFacetJEditableComboBoxAdvanced(doc.ds("CRI").ds("TYP").de("PRC"),
				Fld_Model_Ext);
		addVisualFacet(facetModExt);

		// Inject extended procedure code

		KLookupModel cp4LookupModel = FormatDictionary.getInstance()
				.getLookupFormat("CP4_CODNAM");

		HistorizedModelDelegator cp4Tab = doc.htModel("UN_CP4_TAB", 0);

		setComboBoxModel(Fld_Procedure, doc.ds("CRI").ds("TAR").ds("PRC").de("EXT"), cp4Tab, cp4LookupModel);

		Fld_Procedure.setBackground(Color.white);

		VisualFacet<KComboBox> facetCp4 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("TAR").ds("PRC").de("EXT"), Fld_Procedure);
		addVisualFacet(facetCp4);

		// Inject additional procedure code

		KLookupModel cp3LookupModel = FormatDictionary.getInstance()
				.getLookupFormat("CP3_CODNAM");

		HistorizedModelDelegator cp3Tab = doc.htModel("UN_CP3_TAB", 0);

		setComboBoxModel(Fld_AddCode, doc.ds("CRI").ds("TAR").ds("PRC").de("NAT"), cp3Tab, cp3LookupModel);

		Fld_AddCode.setBackground(Color.white);

		VisualFacet<KComboBox> facetCp3 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("TAR").ds("PRC").de("NAT"), Fld_AddCode);
		addVisualFacet(facetCp3);

		// Inject preference code

		KLookupModel prfLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("PRF_CODNAM");

		HistorizedModelDelegator prfTab = doc.htModel("UN_PRF_TAB", 0);

		setComboBoxModel(Fld_Preference, doc.ds("CRI").ds("TAR").de("PRF"), prfTab, prfLookupModel);

		Fld_Preference.setBackground(Color.white);

		VisualFacet<KComboBox> facetprf = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("TAR").de("PRF"), Fld_Preference);
		addVisualFacet(facetprf);

		// Inject Country codes : Country first destination

		KLookupModel ctyLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("CTY_CODNAM");

		// One country history table and lookup model feed seven combos: first destination, export,
		// destination, both transport nationalities and origin.
		HistorizedModelDelegator ctyTab = doc.htModel("UN_CTY_TAB", 0);

		setComboBoxModel(Fld_CtyFirstDest, doc.ds("CRI").ds("CTY").de("FIR"), ctyTab, ctyLookupModel);

		Fld_CtyFirstDest.setBackground(Color.white);

		VisualFacet<KComboBox> facetcty = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("CTY").de("FIR"), Fld_CtyFirstDest);
		addVisualFacet(facetcty);

		// Inject Country codes : Country of exportation

		setComboBoxModel(Fld_CtyExp, doc.ds("CRI").ds("CTY").de("EXP"), ctyTab, ctyLookupModel);

		// Only a background and a facet are added here. The combo model was set from ctyTab on the
		// line above.
		Fld_CtyExp.setBackground(Color.white);

		VisualFacet<KComboBox> facetctyexp = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("CTY").de("EXP"), Fld_CtyExp);
		addVisualFacet(facetctyexp);

		// Inject Country codes : Country of destination

		setComboBoxModel(Fld_CtyDest, doc.ds("CRI").ds("CTY").de("DST"), ctyTab, ctyLookupModel);

		Fld_CtyDest.setBackground(Color.white);

		VisualFacet<KComboBox> facetctyDes = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("CTY").de("DST"), Fld_CtyDest);
		addVisualFacet(facetctyDes);

		// Inject declarant field in text

		VisualFacet<KTextField> facText1 = new VisualFacetJTextField(doc.ds("CRI").ds("OPE").de("DEC"), Fld_Declarant,
				"DecCod");
		// Party fields are plain text facets that all use the named format "DecCod".
		addVisualFacet(facText1);

		// Inject consignee field in text

		VisualFacet<KTextField> facText2 = new VisualFacetJTextField(doc.ds("CRI").ds("OPE").de("CON"), Fld_Consignee,
				"DecCod");
		addVisualFacet(facText2);

		// Inject exporter field in text

		VisualFacet<KTextField> facText3 = new VisualFacetJTextField(doc.ds("CRI").ds("OPE").de("EXP"), Fld_Exporter,
				"DecCod");
		addVisualFacet(facText3);

		// Inject Financial field in text

		VisualFacet<KTextField> facText4 = new VisualFacetJTextField(doc.ds("CRI").ds("OPE").de("FIN"), Fld_Financial,
				"DecCod");
		addVisualFacet(facText4);

		// Inject Manifest field in text

		VisualFacet<KTextField> facText5 = new VisualFacetJTextField(doc.ds("CRI").ds("TRS").de("MAN"), Fld_Manifest,
				"X28");
		// Transport text fields use the named format "X28". Package marks and goods texts further
		// down use "X35".
		addVisualFacet(facText5);

		// Inject previous document field in text

		VisualFacet<KTextField> facText6 = new VisualFacetJTextField(doc.ds("CRI").ds("TRS").de("PRV"), Fld_PrvDoc,
				"X28");
		addVisualFacet(facText6);

		// Inject Identity of MOT at arrival or departure

		VisualFacet<KTextField> facText7 = new VisualFacetJTextField(doc.ds("CRI").ds("TRS").ds("DEP").de("IDT"),
				Fld_IdtTransArr, "X28");
		addVisualFacet(facText7);

		// Inject Nationality of transport at arrival or departure

		setComboBoxModel(Fld_NatTransArr, doc.ds("CRI").ds("TRS").ds("DEP").de("NAT"), ctyTab, ctyLookupModel);

		// Nationality at arrival/departure reuses the country table and lookup model set up for
		// the country tab.
		Fld_NatTransArr.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo1 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("TRS").ds("DEP").de("NAT"), Fld_NatTransArr);
		addVisualFacet(facCombo1);

		// Inject Identity of MOT at crossing border

		VisualFacet<KTextField> facText8 = new VisualFacetJTextField(doc.ds("CRI").ds("TRS").ds("BOR").de("IDT"),
				Fld_IdtTransCross, "X28");
		addVisualFacet(facText8);

		// Inject Nationality of transport at crossing border

		setComboBoxModel(Fld_NatTransCross, doc.ds("CRI").ds("TRS").ds("BOR").de("NAT"), ctyTab, ctyLookupModel);

		Fld_NatTransCross.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo2 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("TRS").ds("BOR").de("NAT"), Fld_NatTransCross);
		addVisualFacet(facCombo2);

		// Inject Mode of transport at crossing border

		KLookupModel modeTrspLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("MOT_CODNAM");

		// The border and inland transport mode combos share one history table and lookup model.
		HistorizedModelDelegator motTab = doc.htModel("UN_MOT_TAB", 0);

		setComboBoxModel(Fld_ModTransBorder, doc.ds("CRI").ds("TRS").de("MOD"), motTab, modeTrspLookupModel);

		Fld_ModTransBorder.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo3 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("TRS").de("MOD"), Fld_ModTransBorder);
		addVisualFacet(facCombo3);

		// Inject Mode of inland transport

		setComboBoxModel(Fld_ModTransInland, doc.ds("CRI").ds("TRS").de("LND"), motTab, modeTrspLookupModel);

		Fld_ModTransInland.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo4 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("TRS").de("LND"), Fld_ModTransInland);
		addVisualFacet(facCombo4);

		// Inject container check box

		VisualFacet<JCheckBox> container = new VisualFacetJCheckbox(doc.ds("CRI").ds("TRS").de("CTN"), Fld_Container);
		// The container checkbox is bound to CRI.TRS.CTN.
		addVisualFacet(container);

		// Inject Container ID field in text

		VisualFacet<KTextField> facText9 = new VisualFacetJTextField(doc.ds("CRI").ds("TRS").de("CTNID"),
				Fld_ContainerId, "X28");
		addVisualFacet(facText9);

		// Inject Place discharge field in combo

		KLookupModel locLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("LOC_CODNAM");

		HistorizedModelDelegator locTab = doc.htModel("UN_LOC_TAB", 0);

		setComboBoxModel(Fld_PlaceDischarge, doc.ds("CRI").ds("TRS").de("PLC"), locTab, locLookupModel);

		Fld_PlaceDischarge.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo5 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("TRS").de("PLC"), Fld_PlaceDischarge);
		addVisualFacet(facCombo5);

		// Inject total packages number field

		VisualFacet<KTextField> decimal1 = new VisualFacetDecimalNumberFormated(doc.ds("CRI").ds("PCK").de("TOT"),
				Fld_TotalNbrPackages, "Pack_Nbr", false);
		// Package counts use decimal facets with the named format "Pack_Nbr". The trailing false
		// is passed to the facet unchanged.
		addVisualFacet(decimal1);

		// Inject nbr of packages number field

		VisualFacet<KTextField> decimal2 = new VisualFacetDecimalNumberFormated(doc.ds("CRI").ds("PCK").de("NBR"),
				Fld_NbrPackages, "Pack_Nbr", false);
		addVisualFacet(decimal2);

		// Inject package type field in combo

		KLookupModel pckLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("PCK_CODNAM");

		HistorizedModelDelegator pckTab = doc.htModel("UN_PKG_TAB", 0);

		setComboBoxModel(Fld_PckType, doc.ds("CRI").ds("PCK").de("TYP"), pckTab, pckLookupModel);

		Fld_PckType.setBackground(Color.white);

		VisualFacet<KComboBox> facetPckTyp = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("PCK").de("TYP"), Fld_PckType);
		addVisualFacet(facetPckTyp);

		// Inject package marks number 1 field

		VisualFacet<KTextField> facText10 = new VisualFacetJTextField(doc.ds("CRI").ds("PCK").de("MRK1"),
				Fld_MarksNumber1, "X35");
		addVisualFacet(facText10);

		// Inject package marks number 2 field

		VisualFacet<KTextField> facText11 = new VisualFacetJTextField(doc.ds("CRI").ds("PCK").de("MRK2"),
				Fld_MarksNumber2, "X35");
		addVisualFacet(facText11);

		// Inject Items quantity field

		VisualFacet<KTextField> facText12 = new VisualFacetJTextField(doc.ds("CRI").ds("GDS").de("ITM"), Fld_Items,
				"X35");
		addVisualFacet(facText12);

		// Inject Items number field

		VisualFacet<KTextField> facText13 = new VisualFacetJTextField(doc.ds("CRI").ds("GDS").de("NBR"), Fld_ItemNumber,
				"X35");
		addVisualFacet(facText13);

		// Inject Item Harmonized code

		VisualFacet<KTextField> facText14 = new VisualFacetJTextField(doc.ds("CRI").ds("GDS").de("HSC"), Fld_HSCode,
				"X35");
		addVisualFacet(facText14);

		// Inject Item Harmonized Sequence 2

		VisualFacet<KTextField> facText15 = new VisualFacetJTextField(doc.ds("CRI").ds("GDS").de("HS2"), Fld_HS2,
				"X35");
		addVisualFacet(facText15);

		// Inject Item Harmonized Sequence 5

		VisualFacet<KTextField> facText16 = new VisualFacetJTextField(doc.ds("CRI").ds("GDS").de("HS5"), Fld_HS5,
				"X35");
		addVisualFacet(facText16);

		// Inject Items origin country field in combo

		setComboBoxModel(Fld_CtyOrig, doc.ds("CRI").ds("GDS").de("ORG"), ctyTab, ctyLookupModel);

		Fld_CtyOrig.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo6 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("GDS").de("ORG"), Fld_CtyOrig);
		addVisualFacet(facCombo6);

		// Inject Items designation field

		VisualFacet<KTextField> facText17 = new VisualFacetJTextField(doc.ds("CRI").ds("GDS").de("DSC"), Fld_Designation,
				"X35");
		addVisualFacet(facText17);

		// Inject Items Gross weight field

		VisualFacet<KTextField> decimal3 = new VisualFacetDecimalNumberFormated(doc.ds("CRI").ds("GDS").ds("WGT").de("GRS"),
				Fld_WgtGros, "WGT", false);
		// Weights use the named numeric format "WGT". Amounts on the values tab use "NMU".
		addVisualFacet(decimal3);

		// Inject Net weight field

		VisualFacet<KTextField> decimal4 = new VisualFacetDecimalNumberFormated(doc.ds("CRI").ds("GDS").ds("WGT").de("NET"),
				Fld_WgtNete, "WGT", false);
		addVisualFacet(decimal4);

		// Inject Supplement unit field

		VisualFacet<KTextField> facText18 = new VisualFacetJTextField(doc.ds("CRI").ds("GDS").de("SUP"), Fld_SupUnit,
				"X35");
		addVisualFacet(facText18);

		// Inject Location field in combo

		KLookupModel shdLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("SHD_CODNAM");

		// The location lookup table is read under the name "UNA_SHD_TAB" with second argument 0.
		HistorizedModelDelegator shdTab = doc.htModel("UNA_SHD_TAB", 0);

		setComboBoxModel(Fld_Loca, doc.ds("CRI").ds("GDS").de("LOC"), shdTab, shdLookupModel);

		Fld_Loca.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo7 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("GDS").de("LOC"), Fld_Loca);
		addVisualFacet(facCombo7);

		// Inject Warehouse field in combo

		KLookupModel whsLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("WHS_CODNAM");

		HistorizedModelDelegator whsTab = doc.htModel("UN_WHS_TAB", 0);

		setComboBoxModel(Fld_Whs, doc.ds("CRI").ds("GDS").de("WHS"), whsTab, whsLookupModel);

		Fld_Whs.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo8 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("GDS").de("WHS"), Fld_Whs);
		addVisualFacet(facCombo8);

		// Inject Warehouse delay field in text

		VisualFacet<KTextField> facText19 = new VisualFacetJTextField(doc.ds("CRI").ds("GDS").de("DLS"), Fld_WhsDel,
				"X35");
		addVisualFacet(facText19);

		// Inject Delivery terms field in combo

		KLookupModel todLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("TOD_CODNAM");

		HistorizedModelDelegator todTab = doc.htModel("UN_TOD_TAB", 0);

		setComboBoxModel(Fld_DelvTerms, doc.ds("CRI").ds("COM").de("DEL"), todTab, todLookupModel);

		Fld_DelvTerms.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo9 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("COM").de("DEL"), Fld_DelvTerms);
		addVisualFacet(facCombo9);

		// Inject Transaction nature field in combo_a

		KLookupModel tr1LookupModel = FormatDictionary.getInstance()
				.getLookupFormat("TR1_CODNAM");

		HistorizedModelDelegator tr1Tab = doc.htModel("UN_TR1_TAB", 0);

		setComboBoxModel(Fld_TransNature_a, doc.ds("CRI").ds("COM").de("NAT1"), tr1Tab, tr1LookupModel);

		Fld_TransNature_a.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo10 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("COM").de("NAT1"), Fld_TransNature_a);
		addVisualFacet(facCombo10);

		// Inject Transaction nature field in combo_b

		KLookupModel tr2LookupModel = FormatDictionary.getInstance()
				.getLookupFormat("TR2_CODNAM");

		// Unlike the other tables read here, this one is requested with second argument 1.
		HistorizedModelDelegator tr2Tab = doc.htModel("UN_TR2_TAB", 1);

		setComboBoxModel(Fld_TransNature_b, doc.ds("CRI").ds("COM").de("NAT2"), tr2Tab, tr2LookupModel);

		Fld_TransNature_b.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo11 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("COM").de("NAT2"), Fld_TransNature_b);
		addVisualFacet(facCombo11);

		// Inject Bank field in combo

		KLookupModel bnkLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("BNK_CODNAM");

		HistorizedModelDelegator bnkTab = doc.htModel("UN_BNK_TAB", 0);

		setComboBoxModel(Fld_Bank, doc.ds("CRI").ds("COM").de("BNK"), bnkTab, bnkLookupModel);

		Fld_Bank.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo12 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("COM").de("BNK"), Fld_Bank);
		addVisualFacet(facCombo12);

		// Inject CAP field in combo

		KLookupModel capLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("CAP_CODNAM");

		HistorizedModelDelegator capTab = doc.htModel("UN_CAP_TAB", 0);

		setComboBoxModel(Fld_CAP, doc.ds("CRI").ds("COM").de("CAP"), capTab, capLookupModel);

		Fld_CAP.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo13 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("COM").de("CAP"), Fld_CAP);
		addVisualFacet(facCombo13);

		// Inject Quota field in text

		VisualFacet<KTextField> facText20 = new VisualFacetJTextField(doc.ds("CRI").ds("COM").de("QUO"), Fld_Quota,
				"X35");
		addVisualFacet(facText20);

		// Inject Licence field in text

		VisualFacet<KTextField> facText21 = new VisualFacetJTextField(doc.ds("CRI").ds("COM").de("LIC"), Fld_Licence,
				"X35");
		addVisualFacet(facText21);

		// Inject D.Value field in text

		VisualFacet<KTextField> facText22 = new VisualFacetJTextField(doc.ds("CRI").ds("COM").de("VAL"), Fld_DValue,
				"X35");
		addVisualFacet(facText22);

		// Inject D.Quantity field in text

		VisualFacet<KTextField> facText23 = new VisualFacetJTextField(doc.ds("CRI").ds("COM").de("QTY"), Fld_Qty,
				"X35");
		addVisualFacet(facText23);

		// Inject Currency field in combo

		KLookupModel curLookupModel = FormatDictionary.getInstance()
				.getLookupFormat("CUR_CODNAM");

		HistorizedModelDelegator curTab = doc.htModel("UN_CUR_TAB", 0);

		setComboBoxModel(Fld_Cur, doc.ds("CRI").ds("VAL").de("CUR"), curTab, curLookupModel);

		Fld_Cur.setBackground(Color.white);

		VisualFacet<KComboBox> facCombo14 = new VisualFacetJEditableComboBoxAdvanced(
				doc.ds("CRI").ds("VAL").de("CUR"), Fld_Cur);
		addVisualFacet(facCombo14);

		// Inject Total amount field in decimal

		VisualFacet<KTextField> decimal5 = new VisualFacetDecimalNumberFormated(doc.ds("CRI").ds("VAL").de("TOTAMT"),
				Fld_TotAmt, "NMU", false);
		// Amount criteria bind to CRI.VAL, and each has a matching operator under OPE.VAL bound
		// further down.
		addVisualFacet(decimal5);

		// Inject Value details amount field in decimal

		VisualFacet<KTextField> decimal6 = new VisualFacetDecimalNumberFormated(doc.ds("CRI").ds("VAL").de("VALDET"),
				Fld_ValDetail, "NMU", false);
		addVisualFacet(decimal6);

		// Inject Globals taxes amount field in decimal

		VisualFacet<KTextField> decimal7 = new VisualFacetDecimalNumberFormated(doc.ds("CRI").ds("VAL").de("GLBTAX"),
				Fld_TotGlobTax, "NMU", false);
		addVisualFacet(decimal7);

		// Inject Total declaration amount field in decimal

		VisualFacet<KTextField> decimal8 = new VisualFacetDecimalNumberFormated(doc.ds("CRI").ds("VAL").de("TOTDEC"),
				Fld_TotDecl, "NMU", false);
		addVisualFacet(decimal8);

		// Inject Statistic value amount field in decimal

		VisualFacet<KTextField> decimal9 = new VisualFacetDecimalNumberFormated(doc.ds("CRI").ds("VAL").de("STAVAL"),
				Fld_StatVal, "NMU", false);
		addVisualFacet(decimal9);

		// Inject Item taxes amount field in decimal

		VisualFacet<KTextField> decimal10 = new VisualFacetDecimalNumberFormated(doc.ds("CRI").ds("VAL").de("ITMTAX"),
				Fld_TotItmTax, "NMU", false);
		addVisualFacet(decimal10);

		// Inject deferred payment field in text

		VisualFacet<KTextField> facText24 = new VisualFacetJTextField(doc.ds("CRI").ds("VAL").de("DEFPAY"), Fld_DefPay,
				"X35");
		addVisualFacet(facText24);

		// Inject operator for custom office of declaration

		VisualFacet<JSpinner> facSpinner1 = new VisualFacetSpinner(doc.ds("OPE").ds("CUO").de("COD"),
				Fld_Office_ctmOperator);
		// Operator spinners are bound to OPE paths that mirror the CRI paths of their values, for
		// example OPE.CUO.COD beside CRI.CUO.COD.
		addVisualFacet(facSpinner1);

		// Inject operator for entry/exit custom office

		VisualFacet<JSpinner> facSpinner2 = new VisualFacetSpinner(doc.ds("OPE").ds("CUO").de("BOR"),
				Fld_Office_EntOperator);
		addVisualFacet(facSpinner2);

		// Inject operator extended procedure code

		VisualFacet<JSpinner> facSpinner3 = new VisualFacetSpinner(doc.ds("OPE").ds("TAR").ds("PRC").de("EXT"),
				Fld_ProcedureOperator);
		addVisualFacet(facSpinner3);

		// Inject operator additional procedure code

		VisualFacet<JSpinner> facSpinner4 = new VisualFacetSpinner(doc.ds("OPE").ds("TAR").ds("PRC").de("NAT"),
				Fld_AddCodeOperator);
		addVisualFacet(facSpinner4);

		// Inject operator country first destination

		VisualFacet<JSpinner> facSpinner5 = new VisualFacetSpinner(doc.ds("OPE").ds("CTY").de("FIR"),
				Fld_CtyFirstDestOperator);
		addVisualFacet(facSpinner5);

		// Inject operator country of exportation

		VisualFacet<JSpinner> facSpinner6 = new VisualFacetSpinner(doc.ds("OPE").ds("CTY").de("EXP"),
				Fld_CtyExpOperator);
		addVisualFacet(facSpinner6);

		// Inject operator country of destination

		VisualFacet<JSpinner> facSpinner7 = new VisualFacetSpinner(doc.ds("OPE").ds("CTY").de("DST"),
				Fld_CtyDestOperator);
		addVisualFacet(facSpinner7);

		// Inject operator of number of total packages

		VisualFacet<JSpinner> facSpinner8 = new VisualFacetSpinner(doc.ds("OPE").ds("PCK").de("TOT"),
				Fld_TotalNbrPackagesOperator);
		addVisualFacet(facSpinner8);

		// Inject operator of nbr of packages

		VisualFacet<JSpinner> facSpinner9 = new VisualFacetSpinner(doc.ds("OPE").ds("PCK").de("NBR"),
				Fld_NbrPackagesOperator);
		addVisualFacet(facSpinner9);

		// Inject operator of total amount

		VisualFacet<JSpinner> facSpinner10 = new VisualFacetSpinner(doc.ds("OPE").ds("VAL").de("TOTAMT"),
				Fld_TotAmtOperator);
		addVisualFacet(facSpinner10);

		// Inject operator of Value details

		VisualFacet<JSpinner> facSpinner11 = new VisualFacetSpinner(doc.ds("OPE").ds("VAL").de("VALDET"),
				Fld_ValDetailOperator);
		addVisualFacet(facSpinner11);

		// Inject operator of global taxes

		VisualFacet<JSpinner> facSpinner12 = new VisualFacetSpinner(doc.ds("OPE").ds("VAL").de("GLBTAX"),
				Fld_TotGlobTaxOperator);
		addVisualFacet(facSpinner12);

		// Inject operator of total declaration

		VisualFacet<JSpinner> facSpinner13 = new VisualFacetSpinner(doc.ds("OPE").ds("VAL").de("TOTDEC"),
				Fld_TotDeclOperator);
		addVisualFacet(facSpinner13);

		// Inject operator statistic value

		VisualFacet<JSpinner> facSpinner14 = new VisualFacetSpinner(doc.ds("OPE").ds("VAL").de("STAVAL"),
				Fld_StatValOperator);
		addVisualFacet(facSpinner14);

		// Inject operator of item taxes

		VisualFacet<JSpinner> facSpinner15 = new VisualFacetSpinner(doc.ds("OPE").ds("VAL").de("ITMTAX"),
				Fld_TotItmTaxOperator);
		addVisualFacet(facSpinner15);

		// Inject operator of items

		VisualFacet<JSpinner> facSpinner16 = new VisualFacetSpinner(doc.ds("OPE").ds("GDS").de("ITM"), Fld_ItemsOperator);
		// The last three operators cover the item count and both weights, under OPE.GDS.
		addVisualFacet(facSpinner16);

		// Inject operator of gross weight

		VisualFacet<JSpinner> facSpinner17 = new VisualFacetSpinner(doc.ds("OPE").ds("GDS").ds("WGT").de("GRS"),
				Fld_WgtGrosOperator);
		addVisualFacet(facSpinner17);

		// Inject operator of net weight

		VisualFacet<JSpinner> facSpinner18 = new VisualFacetSpinner(doc.ds("OPE").ds("GDS").ds("WGT").de("NET"),
				Fld_WgtNeteOperator);
		addVisualFacet(facSpinner18);

	}

	/**
	 * 
	 * 
	 * @param comboBox
	 *            : Combo to setup
	 * @param data
	 *            : Data field to which combo is bound
	 * @param historize
	 *            : history of content to support
	 * @param lookupModel
	 *            : lookup format of columns which have to be filled
	 */
	private void setComboBoxModel(KComboBox comboBox, DataField data, HistorizedModelDelegator historize,
			KLookupModel lookupModel) {

		// lookupModel.size() counts lookup columns. With more than one column and a history table,
		// the combo shows a table in its popup.
		if (lookupModel.size() > 1) {
			// Without a history table, the combo holds a single entry: the data's current content
			// as a string, or the localized "n/a" when it is empty.
			if (historize == null) {
				String[] str = new String[1];
				if (data.getContent() != null) {
					str[0] = data.getContent().toString();
				} else {
					str[0] = lng("n/a");
				}
				ComboBoxModel model = new DefaultComboBoxModel(str);
				comboBox.setModel(model);
			} else {
				// The popup is lookupModel.getWidth() pixels wide and 100 high, and each column's
				// range is set to its own width.
				ComboBoxModel model = ComboBoxTableViewModelFactory.getViewModel(historize, lookupModel);
				comboBox.setModel(model);
				comboBox.setPreferredPopupSize(new Dimension(lookupModel.getWidth(), 100));
				for (int i = 0; i < lookupModel.size(); i++) {
					comboBox.setRangeAt(i, lookupModel.getColWidth(i), lookupModel.getColWidth(i));
				}
				comboBox.setTableViewInPopup(true);
			}
		} else {
			// Single-column lookups follow the same null rule but never switch the popup to a
			// table view.
			if (historize == null) {
				String[] str = new String[1];
				if (data.getContent() != null) {
					str[0] = data.getContent().toString();
				} else {
					str[0] = lng("n/a");
				}
				comboBox.setModel(new DefaultComboBoxModel(str));
			} else {
				ComboBoxModel model = ComboBoxTableViewModelFactory.getViewModel(historize, lookupModel);
				comboBox.setModel(model);
			}
		}
	}

	/**
	 * Returns a restricted model built on the history table: an Aref model when the document uses
	 * Aref, otherwise an i18n history model. It returns null for single-column lookups or when no
	 * history table is given. The comboBox and data arguments are not used here.
	 */
	private Object getRestrictedModel(KComboBox comboBox, DataField data, HistorizedModelDelegator historize,
			KLookupModel lookupModel, DataField criteriaDataField) {
		if (lookupModel.size() > 1) {
			if (historize != null) {
				KDocument kDoc = historize.getDocument();
				// KDocument.isUsingAref picks which backing model the restriction wraps.
				// criteriaDataField is handed to both restricted models.
				if (un.kernel.core.KDocument.isUsingAref(kDoc)) {
					ArefModel arefModel = DHMMapManager.aht(kDoc, historize.getModelName(), historize.getSortColumn());
					RestrictArefComboBoxModel restrictedReference = new RestrictArefComboBoxModel(criteriaDataField,
							arefModel, lookupModel);
					return restrictedReference;
				} else {
					DefaultHistorizeModel htModel = DHMMapManager.htI18n(kDoc, historize.getModelName(),
							historize.getSortColumn());
					RestrictHTComboBoxModel restrictedReference = new RestrictHTComboBoxModel(criteriaDataField,
							htModel, lookupModel);
					return restrictedReference;
				}
			}
		}
		return null;
	}

	/**
	 * Wraps the restricted model in a sorter, sizes the table popup as setComboBoxModel does, and
	 * returns an editable combo facet bound to data. The facet's maximum length comes from the
	 * lookup's field length.
	 */
	public VisualFacet<JComboBox> getRestrictedComboBoxFacet(KComboBox comboBox, DataField data,
			HistorizedModelDelegator historize, KLookupModel lookupModel, DataField criteriaDataField) {
		Object restrictComboBoxModel = getRestrictedModel(comboBox, data, historize, lookupModel, criteriaDataField);
		HiddenComboBoxSorter sorter = null;
		// The instanceof test picks the HT model. Every other result of getRestrictedModel goes
		// through the Aref cast in the else branch.
		if (restrictComboBoxModel instanceof RestrictHTComboBoxModel) {
			RestrictHTComboBoxModel cbModel = (RestrictHTComboBoxModel) restrictComboBoxModel;

			sorter = new HiddenComboBoxSorter(cbModel.getShownColumn(), cbModel) {
				private static final long serialVersionUID = 1L;

				// Clears the selection when it is no longer part of the restricted list
				@Override
				public void tableChanged(TableModelEvent e) {
					super.tableChanged(e);
					Object value = super.getSelectedItem();
					if (value != null) {
						boolean found = false;
						// Linear scan stops at the first element equal to the selection. If the
						// refreshed list no longer holds the value, the selection is cleared to
						// null.
						for (int i = 0; !found && i < super.getSize(); i++) {
							found = value.equals(super.getElementAt(i));
						}
						if (!found) {
							super.setSelectedItem(null);
						}
					}
				}
			};
		} else {
			RestrictArefComboBoxModel cbModel = (RestrictArefComboBoxModel) restrictComboBoxModel;
			sorter = new HiddenComboBoxSorter(cbModel.getShownColumn(), cbModel) {
				private static final long serialVersionUID = 1L;

				@Override
				public void tableChanged(TableModelEvent e) {
					// Same rule as the HT branch: after a model change, a selection that is no
					// longer in the list is cleared.
					super.tableChanged(e);
					Object value = super.getSelectedItem();
					if (value != null) {
						boolean found = false;
						for (int i = 0; !found && i < super.getSize(); i++) {
							found = value.equals(super.getElementAt(i));
						}
						if (!found) {
							super.setSelectedItem(null);
						}
					}
				}
			};
		}
		comboBox.setModel(sorter);
		comboBox.setPreferredPopupSize(new Dimension(lookupModel.getWidth(), 100));
		for (int i = 0; i < lookupModel.size(); i++) {
			comboBox.setRangeAt(i, lookupModel.getColWidth(i), lookupModel.getColWidth(i));
		}
		comboBox.setTableViewInPopup(true);
		VisualFacetJEditableComboBoxAdvanced facet = new VisualFacetJEditableComboBoxAdvanced(data, comboBox);
		facet.setMaxLen(lookupModel.getFieldLength());
		return facet;
	}

	@Override
	public void initVisualPage() {
		// A fresh JFXPanel replaces the one made at field initialization. initVisualControls then
		// lays out and fills this new instance.
		super.initVisualPage();
		fxPanel = new JFXPanel();
	}

	public void initVisualControls() {
		// Vertical offset of the titled border around the result tables.
		int titledBorderY = 10;
		addTitleStripeAndFlag(0, 0, 1011, 24, lng("Find S.A.D using multiple criteria"));
		addTitledBorder(
				15, titledBorderY + PADDING + 150,
				965 + RIGHT_PADDING,
				PADDING + 492 + BOTTOM_PADDING,
				lng("S.A.D"));

		// The criteria tabs are added before the JavaFX panel.
		createMenuDetails();

		fxPanel.setBounds(30, 260, 950, 490);

		add(fxPanel, BorderLayout.CENTER);

		// Keeps the JavaFX runtime running after its last window closes, so later runLater calls
		// from this page still execute.
		Platform.setImplicitExit(false);
		// The scene is built and attached on the JavaFX application thread, because JavaFX nodes
		// and JFXPanel.setScene must be used there.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				initFX(fxPanel);
			}
		});
	}

	private void initFX(JFXPanel fxPanel) {
		// This method is invoked on JavaFX thread
		Scene scene = createScene();

		// Attaching the scene makes the JavaFX content appear inside the Swing panel.
		fxPanel.setScene(scene);
	}

	/**
	 * Builds the JavaFX scene holding the result table, the detail table and the loading overlay.
	 */
	private Scene createScene() {
		// Layout is a Group root holding a VBox. The VBox has the column menu on top and, below
		// it, a Pane stacking the result table, the detail table and the overlay.
		Group root = new Group();

		Scene scene = new Scene(root, javafx.scene.paint.Color.WHITE);

		VBox vbox = new VBox();
		vbox.setLayoutX(10);
		vbox.setLayoutY(10);

		// create Table where result items will be shown
		createTable();

		VBox buttBox = new VBox();
		buttBox.setLayoutX(10);
		buttBox.setLayoutY(10);
		buttBox.getChildren().add(createViewOption());

		// Index 0 places the options menu above the canvas that is added later.
		vbox.getChildren().add(0, buttBox);

		// Full height of 450 while the detail table is hidden. showDetails shrinks this to 300
		// when the details are shown.
		table.setPrefSize(930, 450);
		table.relocate(0, 5);
		table.setLayoutY(0);
		// add progress bar
		Image icon = new Image("un/asyfmc/periodsad/client/img/loading.gif", 80.0d, 80.0d, false, false);
		ImageView imgView = new ImageView(icon);
		// The 80 by 80 image is placed at (415,175) inside the 930 by 450 overlay.
		imgView.relocate(415, 175);

		// 40% white covers the tables while a declaration is loading. The overlay matches the
		// table's full size.
		imgPane.setStyle("-fx-background-color: rgba(255, 255, 255, 0.4);");
		imgPane.setPrefSize(930, 450);
		imgPane.relocate(0, 0);

		imgPane.getChildren().add(imgView);

		// end progress bar

		createdetailTable();
		detailTable.setPrefSize(930, 150);
		// At y=310 the 150-pixel detail table fits below the result table once showDetails has
		// reduced that table to 300 high.
		detailTable.relocate(0, 310);

		Pane canvas = new Pane();

		// In a Pane, later children are drawn on top, so imgPane is added last to cover both
		// tables.
		canvas.getChildren().addAll(table, detailTable, imgPane);

		// set progress bar not visible by default
		imgPane.setVisible(progressBarVisible);

		vbox.getChildren().add(canvas);
		detailTable.setVisible(false);
		root.getChildren().add(vbox);

		return (scene);
	}

	/**
	 * Builds the menu letting the user show or hide result columns.
	 * 
	 * @return MenuButton
	 */
	private MenuButton createViewOption() {

		// One checkable entry per result column, labelled with the same localized text as the
		// column header.
		MenuButton choices = new MenuButton(lng("Options"));

		List<CheckMenuItem> checkItems = new ArrayList<>();
		for (int i = 0; i < colName.length; i++) {
			final String columnName = colName[i];
			CheckMenuItem item = new CheckMenuItem(columnName);
			// initialize menu according to the master array
			item.setSelected(colVisible.get(columnName).booleanValue());
			checkItems.add(item);
		}
		choices.getItems().addAll(checkItems);

		for (final CheckMenuItem item : checkItems) {
			item.selectedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> obs, Boolean wasPreviouslySelected,
						Boolean isNowSelected) {
					// Only a real change is applied: colVisible is updated, the column whose
					// header text equals the item text is shown or hidden, and nbrVisbleCol moves
					// by one.
					if (isNowSelected) {
						Boolean visible = colVisible.get(item.getText());
						if (!visible.booleanValue()) {
							visible = Boolean.valueOf(true);
							// The entry is removed and put again with the new Boolean. A plain put
							// on the same key would replace it just the same.
							colVisible.remove(item.getText());
							colVisible.put(item.getText(), visible);
							// loop the table columns cache to find the column
							Iterator<?> itr = table.getColumns().iterator();
							while (itr.hasNext()) {
								TableColumn col = (TableColumn) itr.next();
								String colName = col.getText();
								if (colName.equals(item.getText())) {
									col.setVisible(visible.booleanValue());
									nbrVisbleCol++;
									break;
								}
							}
						}
					} else {
						Boolean visible = colVisible.get(item.getText());
						if (visible.booleanValue()) {
							visible = Boolean.valueOf(false);
							colVisible.remove(item.getText());
							colVisible.put(item.getText(), visible);
							// loop the table columns cache to find the column
							Iterator<?> itr = table.getColumns().iterator();
							while (itr.hasNext()) {
								TableColumn col = (TableColumn) itr.next();
								String colName = col.getText();
								if (colName.equals(item.getText())) {
									col.setVisible(visible.booleanValue());
									nbrVisbleCol--;
									break;
								}
							}
						}
					}
					// Spreads the table width evenly over the visible columns, but only when the
					// share exceeds prefWidth. For example, 930 / 11 ≈ 84.5 > 80 sets 84.5 on
					// every column, while 930 / 12 = 77.5 leaves the widths as they were.
					double width = table.getWidth();
					double calWidth = width / nbrVisbleCol;
					if (calWidth > prefWidth) {
						Iterator<?> itr = table.getColumns().iterator();
						while (itr.hasNext()) {
							TableColumn col = (TableColumn) itr.next();
							col.setPrefWidth(calWidth);
						}
					}
				}
			});
		}
		return choices;
	}

	/**
	 * Creates the table listing the versions of the selected SAD.
	 */
	private void createdetailTable() {
		// Header labels and FinderResultItem-style property names, index-aligned, for the seven
		// columns of DetailItem.
		String[] detailColName = { lng("Version"), lng("Date"), lng("Status"), lng("Transaction"), lng("Owner"),
				lng("Who"), lng("Signed") };

		String[] detailColVal = { "version", "date", "status", "transaction", "owner", "who", "signed" };

		// Columns are created only once. A second call keeps the existing table and only resets
		// the editable flag and the row factory.
		if (detailTable == null) {

			detailTable = new TableView<DetailItem>();
			detailTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
			// detailTableData may still be null here. setDetailsTableData later replaces the
			// items.
			detailTable.setItems(detailTableData);
			for (int i = 0; i < detailColName.length; i++) {
				TableColumn col = new TableColumn(detailColName[i]);
				col.setMinWidth(prefWidth);
				col.setCellValueFactory(new PropertyValueFactory(detailColVal[i]));
				col.setVisible(true);
				detailTable.getColumns().add(col);
			}
		}
		detailTable.setEditable(false);
		// Create context menu handler on new table rows
		detailTable.setRowFactory(new Callback<TableView<DetailItem>, TableRow<DetailItem>>() {
			@Override
			public TableRow<DetailItem> call(TableView<DetailItem> tableView) {
				final TableRow<DetailItem> row = new TableRow<>();
				final ContextMenu contextMenu = new ContextMenu();
				final MenuItem viewMenuItem = new MenuItem(lng("Compare & view   "));

				viewMenuItem.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						viewHistoryVersionSad();
					}
				});
				contextMenu.getItems().add(viewMenuItem);
				// Hide details...
				final MenuItem hideDetailsItem = new MenuItem(lng("Hide details"));
				hideDetailsItem.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						// Hides only when shown, so a click on an already hidden table does
						// nothing.
						if (detailTable.isVisible()) {
							showDetails(false);
						}
					}
				});

				contextMenu.getItems().add(hideDetailsItem);
				// Set context menu on row, but use a binding to make it only
				// show for non-empty rows:
				row.contextMenuProperty().bind(
						Bindings.when(row.emptyProperty()).then((ContextMenu) null).otherwise(contextMenu));
				return row;
			}
		});
	}

	/**
	 * this method create table which contains all result's finder search
	 */
	private void createTable() {

		// As with the detail table, columns are built once. Each column's initial visibility comes
		// from the shared colVisible map.
		if (table == null) {

			table = new TableView<FinderResultItem>();
			table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
			table.setItems(tableData);
			for (int i = 0; i < colName.length; i++) {
				TableColumn col = new TableColumn(colName[i]);
				col.setMinWidth(prefWidth);
				col.setCellValueFactory(new PropertyValueFactory(colVal[i]));
				col.setVisible((colVisible.get(colName[i])).booleanValue());
				table.getColumns().add(col);
			}
		}
		table.setEditable(false);

		// A double click or more opens the selected declaration. A single click only collapses the
		// detail table when it is open.
		table.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (event.getClickCount() > 1) {
					viewSyncSad();
				} else if (event.getClickCount() == 1) {
					if (detailTable.isVisible()) {
						showDetails(false);
					}
				}
			}
		});

		// Create context menu handler on new table rows
		table.setRowFactory(new Callback<TableView<FinderResultItem>, TableRow<FinderResultItem>>() {
			@Override
			public TableRow<FinderResultItem> call(TableView<FinderResultItem> tableView) {
				final TableRow<FinderResultItem> row = new TableRow<>();
				final ContextMenu contextMenu = new ContextMenu();
				final MenuItem viewMenuItem = new MenuItem(lng("View SAD   "));
				viewMenuItem.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						table.getSelectionModel().getSelectedItem().getInstanceId();
						viewSyncSad();
					}
				});
				contextMenu.getItems().add(viewMenuItem);
				// View SAD item(s)
				final MenuItem viewItemsMenuItem = new MenuItem(lng("View SAD items"));
				viewItemsMenuItem.setDisable(true);
				viewItemsMenuItem.setOnAction(new EventHandler<ActionEvent>() {

					@Override
					public void handle(ActionEvent event) {
					}
				});
				contextMenu.getItems().add(viewItemsMenuItem);
				// view SAD details
				final MenuItem detailMenuItem = new MenuItem(lng("View SAD details"));
				// Firing MEN_GETDETAILS asks the document side to load the detail rows before the
				// detail table is shown.
				detailMenuItem.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						D_Asyfmc doc = ((D_Asyfmc) getDocument());
						doc.fire(new KernelEvent(doc, C_Asyfmc.MEN_GETDETAILS));
						showDetails(true);
					}
				});
				contextMenu.getItems().add(detailMenuItem);
				// Set context menu on row, but use a binding to make it only
				// show for non-empty rows:
				row.contextMenuProperty().bind(
						Bindings.when(row.emptyProperty()).then((ContextMenu) null).otherwise(contextMenu));
				return row;
			}
		});
	}

	/**
	 * Shows or hides the detail table below the result table.
	 * 
	 * @param visible
	 */
	public void showDetails(boolean visible) {
		// Showing splits the 450-pixel area into a 300-high result table above a 150-high detail
		// table. Hiding returns the result table to 450.
		if (visible) {
			table.setPrefSize(930, 300);
			detailTable.setPrefSize(930, 150);
			detailTable.setVisible(visible);
		} else {

			table.setPrefSize(930, 450);
			detailTable.setVisible(visible);
		}
	}

	/**
	 * this method open selected SAD on binder
	 */
	private void viewSyncSad() {
		// Nothing opens while no result row is selected, as after a double click on the header.
		if (table.getSelectionModel().getSelectedItem() == null)
			return;
		// The overlay is shown here on the calling thread's request, and OpenSad hides it when it
		// has finished.
		showProgressBar(true);
		// The instance id is held as text in the row item and parsed here. Text that is not an
		// integer throws NumberFormatException.
		int instanceId = Integer.parseInt(table.getSelectionModel().getSelectedItem().getInstanceId());
		OpenSad openSad = new OpenSad(instanceId);
		// Opening runs on a low-priority worker thread, so the JavaFX event thread returns at
		// once.
		openSad.setPriority(Thread.MIN_PRIORITY);
		openSad.start();
	}

	/**
	 * Opens the selected version of the SAD and marks the fields that differ from the last version.
	 */
	private void viewHistoryVersionSad() {

		// Requires a selected row in both tables: the version comes from the detail table and the
		// instance id from the result table.
		String versionStr = detailTable.getSelectionModel().getSelectedItem().getVersion();
		int version = Integer.parseInt(versionStr);
		ResultItem item = table.getSelectionModel().getSelectedItem().getCurrentItem();
		int instanceId = Integer.parseInt(table.getSelectionModel().getSelectedItem().getInstanceId());
		D_Asyfmc doc = ((D_Asyfmc) getDocument());
		DataSet sadLastVersion = null;
		// MEN_GETDETAILS is fired before doc.de("SAD") is read, and that content is used as the
		// last version for the comparison.
		doc.fire(new KernelEvent(doc, C_Asyfmc.MEN_GETDETAILS));
		if (doc.de("SAD").getContent() != null) {
			sadLastVersion = (DataSet) doc.de("SAD").getContent();
		}
		showProgressBar(true);

		// The worker compares the chosen version against sadLastVersion and hides the overlay when
		// done.
		OpenTrackSad openTrackSad = new OpenTrackSad(instanceId, version, item, sadLastVersion);
		openTrackSad.setPriority(Thread.MIN_PRIORITY);
		openTrackSad.start();
	}

	// Sets a possibly non-accessible field by reflection, silently ignoring failures
	private void setField(Class<?> clazz, String name, Object obj, Object value) {
		// Used by OpenTrackSad to set the private "keys" field of ResultItem. setAccessible lifts
		// Java access checks for that one field.
		try {
			Field field;
			field = clazz.getDeclaredField(name);
			field.setAccessible(true);
			field.set(obj, value);
		} catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException | SecurityException e) {
		}
	}

	/**
	 * 
	 * This class run a thread which open the selected SAD
	 * 
	 *
	 */
	private class OpenSad extends Thread {

		/**
		 * Id of the declaration to open, passed in by viewSyncSad.
		 */
		int instanceId;

		public OpenSad(int instanceID) {
			this.instanceId = instanceID;
		}

		@Override
		public void run() {
			int shortcutId = 0;
			BinderShortcut base = null;

			// The shortcut is created with a keys dataset holding only instanceId.
			DataSet keys = new DataSet("keys");
			keys.add("instanceId").tryToSetContent(instanceId);
			Enumeration<Integer> enume = ClientBinderInfo.getAllShortcutIdsForClass(D_asysad.class.getName());
			// Walks every shortcut id registered for D_asysad and stops at the binder named
			// "un.asybrk B_asysad". If none matches, base is the last shortcut created, and an
			// empty enumeration leaves base null.
			while (enume.hasMoreElements()) {
				shortcutId = enume.nextElement().intValue();
				base = ClientBinderInfo.createBinderShortcut(shortcutId, keys);
				if (base.getBinderName().equals("un.asybrk B_asysad")) {
					break;
				}
			}

			// The "View" entry of the shortcut's valid operations is used to open the binder.
			AbstractOperation operation = ClientBinderInfo.getValidOperations(base).get("View");

			VisualBinderManager.startUserTransactionVisualBinder(base, operation);
			// Hides the overlay through the JavaFX thread, since this runs on the worker thread.
			showProgressBar(false);
		}
	}

	/**
	 * Bordered label drawn over a field whose value changed, keeping the previous value.
	 */
	private class HistoryLabel extends JLabel {

		private static final long serialVersionUID = 1L;
		/**
		 * Content the field had in the last version, shown in a dialog when the label is clicked.
		 */
		Object lastValue;

		public HistoryLabel(String text, Object lastValue, Border border) {
			super(text);
			this.lastValue = lastValue;

			setBorder(border);

			addMouseListener(new MouseListener() {
				@Override
				public void mouseReleased(java.awt.event.MouseEvent e) {
				}

				@Override
				public void mousePressed(java.awt.event.MouseEvent e) {
				}

				@Override
				public void mouseExited(java.awt.event.MouseEvent e) {
				}

				@Override
				public void mouseEntered(java.awt.event.MouseEvent e) {
				}

				@Override
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// Opens the dialog at the screen point of the click, 300 by 60 pixels, showing
					// the previous value.
					new ValueDialog(getLastValue(), e.getXOnScreen(), e.getYOnScreen(), 300, 60);
				}
			});
		}

		public Object getLastValue() {
			return lastValue;
		}

	}

	/**
	 * 
	 * create dialogue
	 *
	 */
	public class ValueDialog extends JDialog {

		private static final long serialVersionUID = 1L;
		/**
		 * These three fields are initialized before the constructor body runs, so
		 * TranslucencySupported is already known when the constructor reads it.
		 */
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gd = ge.getDefaultScreenDevice();
		boolean TranslucencySupported = gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);

		/**
		 * Overload with five arguments: it sizes and positions the scroll pane, tints its viewport
		 * light grey, then hands it to the single-argument add.
		 */
		public void add(int x, int y, int width, int height, JScrollPane panel) {
			panel.setSize(width, height);
			panel.setLocation(x, y);

			JViewport view = panel.getViewport();
			if (view != null) {
				view.setBackground(new Color(244, 244, 244));
			}

			add(panel);
		}

		public ValueDialog(Object actualValue, int x, int y, int width, int height) {

			addWindowFocusListener(new WindowFocusListener() {

				@Override
				public void windowLostFocus(WindowEvent e) {

					Timer timer = new Timer();

					// When the dialog loses focus, a Fader task starts after 100 ms and repeats
					// every 5 ms on a java.util.Timer thread.
					timer.schedule(new Fader((JDialog) e.getSource()), 100, 5);

				}

				@Override
				public void windowGainedFocus(WindowEvent e) {
				}
			});

			setLocationRelativeTo(getParent().getParent());
			setUndecorated(true);
			// Dates are shown with the "Date" format, and Double or BigDecimal values with the
			// "NMU" numeric format. Any other value is printed with its string form in the label
			// text.
			if (actualValue instanceof Date) {
				actualValue = ((DateFormatProxy) FormatDictionary.getInstance()
						.getDateFormat("Date")).format((Date) actualValue);
			} else if (actualValue instanceof Double) {
				DecimalFormat nmuFormat = FormatDictionary.getInstance()
						.getNumericFormat("NMU");
				actualValue = nmuFormat.format((Double) actualValue);
			} else if (actualValue instanceof BigDecimal) {
				DecimalFormat nmuFormat = FormatDictionary.getInstance()
						.getNumericFormat("NMU");
				actualValue = nmuFormat.format((BigDecimal) actualValue);
			}

			JLabel jLvalue = new JLabel(lng("Actual value") + " :  " + actualValue);
			JScrollPane sp = new JScrollPane();
			sp.getViewport().add(jLvalue);

			sp.setPreferredSize(new Dimension(width, height));

			// Calls the five-argument add above, not Container.add.
			add(x + 5, y + 15, 400, 400, sp);
			// setBounds runs after setLocationRelativeTo, so the dialog ends up at the click point
			// with the requested size.
			setBounds(x, y, width, height);

			setBackground(new Color(244, 244, 244));

			if (TranslucencySupported) {
				if (this.getOpacity() >= 0.01f) {
					this.setOpacity(this.getOpacity() - 0.01f);
				} else {
					this.dispose();
				}
			}
			this.setVisible(true);
			// pack recomputes the size from the preferred size of the content after the dialog is
			// shown.
			this.pack();

		}
	}

	public void showProgressBar(boolean visible) {
		// Records the request first, then posts the visibility change to the JavaFX thread, so
		// worker threads such as OpenSad and OpenTrackSad can call this directly.
		progressBarVisible = visible;
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				imgPane.setVisible(progressBarVisible);
			}
		});
	}
	
	public void updateTable () {
		
	}

	/**
	 * 
	 * 
	 * @param data
	 */
	public void setTableData(ObservableList<FinderResultItem> data) {
		// Requires the table built in createScene. The new list replaces the old one both in the
		// field and in the table.
		this.tableData = data;
		table.setItems(tableData);
	}

	/**
	 * 
	 * 
	 * @param data
	 */
	public void setDetailsTableData(ObservableList<DetailItem> data) {
		// Same as setTableData for the detail table, which must already exist.
		this.detailTableData = data;
		detailTable.setItems(detailTableData);
	}

	public void initRules() {
	}

	/**
	 * Static, so field initializers and the static block can call it. It looks up the text as a
	 * message key under "un.asyfmc".
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyfmc", property);
	}

	/**
	 * Thread which opens a version of the selected SAD and draws a border around every
	 * field whose content differs from the last version.
	 */
	private class OpenTrackSad extends Thread {
		int instanceId;
		int version;
		ResultItem item;
		DataSet sadLastVersion;
		/**
		 * elfFacetIndex and elfPage are set for each page in run before checkDom runs. checkDom
		 * reads them to find the widget of a changed field and to add its label.
		 */
		ElfFacetIndex elfFacetIndex = null;
		/**
		 * yo and xo are subtracted from a field's bounds to position its marker label on the page.
		 * For example, bounds (100,80,60,20) give a label at (96,19) sized 62 by 22.
		 */
		int yo = 61;
		int xo = 4;
		ElfVisualPage elfPage;
		String status = null;
		/**
		 * Default marker colour. run switches to red when the selected version's status is
		 * anything but "Paid".
		 */
		Border border = BorderFactory.createLineBorder(new Color(120, 50, 230), 2);

		public OpenTrackSad(int instanceID, int version, ResultItem item, DataSet sadLastVersion) {
			this.instanceId = instanceID;
			this.version = version;
			this.item = item;
			// Only the "normal" sub-dataset of the last version is kept, because checkDom compares
			// it with the same sub-dataset of the opened version.
			this.sadLastVersion = sadLastVersion.ds("normal");
		}

		@Override
		public void run() {
			int shortcutId = 0;
			BinderShortcut base = null;
			// Reads the status of the detail row chosen in the table. Selections are read here
			// rather than in the constructor.
			this.status = detailTable.getSelectionModel().getSelectedItem().getStatus();
			if (!status.equals("Paid")) {
				this.border = BorderFactory.createLineBorder(Color.RED, 2);
			}
			Enumeration<Integer> enume = ClientBinderInfo.getAllShortcutIdsForClass(D_asysad.class.getName());
			while (enume.hasMoreElements()) {
				shortcutId = enume.nextElement();
				// Here the shortcut is created without keys. The instanceId key is added below
				// only when the shortcut's keys have no content.
				base = ClientBinderInfo.createBinderShortcut(shortcutId);
				if (base.getBinderName().equals("un.asybrk B_asysad")) {
					break;
				}
			}
			if (base.getKeys().getContent() == null) {
				DataSet keys = base.getKeys();
				keys.add("instanceId").tryToSetContent(this.instanceId);
			}
			// Detail info is copied from the selected detail row into the result item only once,
			// guarded by the haveDetailInfo flag, together with the result row's status.
			if (!item.isHaveDetailInfo()) {
				DetailInfo detailInfo = detailTable.getSelectionModel().getSelectedItem()
						.getDetailInfo();
				item.setInfo(detailInfo);
				item.setHaveDetailInfo(true);
				item.setStatus(
						table.getSelectionModel().getSelectedItem().getStatus());
			}

			DataSet keys = new DataSet("keys");
			keys.add("instanceId").tryToSetContent(this.instanceId);
			// Replaces the item's private keys with a fresh dataset holding this instance id,
			// before the item is handed to createView.
			setField(ResultItem.class, "keys", item, keys);

			// Opens the requested version. The binder stays hidden while markers are added and is
			// shown only after all pages have been compared.
			VisualBinder vb = VisualBinderManager.createView(base, item, this.version);
			if (vb != null) {
				vb.setVisible(false);
				D_asysad sad = (D_asysad) vb.getBinder();
				// Prints the IDE.RCP.SER strings of the opened version and of the last version to
				// standard output.
				System.out
						.println("reciept version        " + sad.ds("IDE").ds("RCP").de("SER").getString(""));
				System.out.println(
						"reciept Last version   " + sadLastVersion.ds("IDE").ds("RCP").de("SER").getString(""));
				VD_asysad vdSad = (VD_asysad) vb;

				VisualForm vf = (VisualForm) vdSad.getVisualFormAt(0);
				// Page 0 is compared field by field against the last version's header data before
				// the per-page loop.
				elfPage = (ElfVisualPage) vf.getPageAtTabbedPane(0);
				elfFacetIndex = elfPage.getFacetIndex();
				checkDom(sad.ds("normal"), sadLastVersion);

				for (int j = 0; j < vf.countPagesAtTabbedPane(); j++) {

					// For each page, the facet index and page are updated first, because checkDom
					// places labels using these fields.
					elfPage = (ElfVisualPage) vf.getPageAtTabbedPane(j);
					elfFacetIndex = elfPage.getFacetIndex();
					KNumberedSubDocument attDataSet = (KNumberedSubDocument) elfPage.getAttachedDataSet();
					// When isOneItemPage is false, VP_Itm pages hold several item sub-documents,
					// and each is matched to the last version's item of the same rank.
					if(!isOneItemPage) {
						if (elfPage instanceof VP_Itm) {

							VP_Itm vp = (VP_Itm) elfPage;
							List<KNumberedSubDocument> listAttDataSet = vp.getSubDocuments();
							Iterator<KNumberedSubDocument> itr = listAttDataSet.iterator();
							while (itr.hasNext()) {
								attDataSet = itr.next();
								if (attDataSet != null) {
									// RNK defaults to -1 when missing, so only ranks of 1 or more
									// are looked up in the last version's ITM set. A rank absent
									// there returns no document and is skipped.
									int rnk = ((DataSet) attDataSet.getKeys()).de("RNK").getInt(-1);
									if (rnk > 0) {
										KNumberedSubDataSet sds = (KNumberedSubDataSet) sadLastVersion
												.getData("ITM");
										KNumberedSubDocument lastAattDataSet = (KNumberedSubDocument) sds
												.getDocument(rnk);
										if (lastAattDataSet != null) {
											checkDom(attDataSet.getNormal(), lastAattDataSet.getNormal());
										}
									}
								}
							}
						}
					}
					else {
						// Single sub-document case: the page's attached item is matched by its
						// rank in the same way.
						if (attDataSet != null) {
							int rnk = ((DataSet) attDataSet.getKeys()).de("RNK").getInt(-1);
							if (rnk > 0) {
								KNumberedSubDataSet sds = (KNumberedSubDataSet) sadLastVersion
										.getData("ITM");
								KNumberedSubDocument lastAattDataSet = (KNumberedSubDocument) sds
										.getDocument(rnk);
								if (lastAattDataSet != null) {
									checkDom(attDataSet.getNormal(), lastAattDataSet.getNormal());
								}
							}
						}

					}

					// After the branch above, the page's attached item is matched by rank and
					// compared again.
					if (attDataSet != null) {
						int rnk = ((DataSet) attDataSet.getKeys()).de("RNK").getInt(-1);
						if (rnk > 0) {
							KNumberedSubDataSet sds = (KNumberedSubDataSet) sadLastVersion
									.getData("ITM");
							KNumberedSubDocument lastAattDataSet = (KNumberedSubDocument) sds
									.getDocument(rnk);
							if (lastAattDataSet != null) {
								checkDom(attDataSet.getNormal(), lastAattDataSet.getNormal());
							}
						}
					}


				}
				// Showing the binder after all pages are processed makes the markers appear
				// together with the view.
				vb.setVisible(true);
			}
			showProgressBar(false);
		}

		// Walks both data trees and marks on the page every field whose content changed

		private void checkDom(DataSet sad, DataSet sadLastVersion) {
			// Recursive walk over the opened version's data. Sub-datasets are descended only when
			// the last version has a dataset of the same name, and fields are compared only when
			// both versions have them.
			Iterator<?> itr = sad.elementsIterator();
			while (itr.hasNext()) {
				Data data = (Data) itr.next();
				if (data instanceof DataSet) {

					DataSet lastDataSet = (DataSet) sadLastVersion.getData(((DataSet) data).getName());
					if (lastDataSet != null) {
						checkDom((DataSet) data, (DataSet) sadLastVersion.getData(((DataSet) data).getName()));
					}
				} else if (data instanceof DataField) {
					DataField lastDatafield = (DataField) sadLastVersion.getData(data.getName());
					DataField datafield = (DataField) data;
					if ((lastDatafield != null) && (datafield != null)) {
						// Skips fields empty in both versions. A field empty in only one version
						// still goes to compare, which treats null and "" as equal.
						if ((lastDatafield.getContent() != null) || (datafield.getContent() != null)) {

							if (!compare(lastDatafield.getContent(), datafield.getContent())) {
								// Fields with no widget on the current page are skipped, so
								// changed data only gets a marker where it is displayed.
								ElfField field = elfFacetIndex.getElfField(datafield);

								if (field != null) {

									Rectangle r = field.getBounds();

									HistoryLabel label = new HistoryLabel("", lastDatafield.getContent(),
											this.border);

									// The label is two pixels wider and taller than the field and
									// is offset by xo and yo, so its border frames the widget.
									elfPage.add(r.x - xo, r.y - yo, r.width + 2, r.height + 2, label);
								}
							}
						}
					}
				}
			}
		}

		// Compares two field contents, treating null and "" as equal and numbers by value
		private boolean compare(Object obj1, Object obj2) {
			// Null on either side matches only null or "". For example, null against "" is true
			// and null against 0 is false.
			if (obj1 == null) {
				if (obj2 == null)
					return true;
				else if (obj2 instanceof String) {
					return ((String) obj2).equals("");
				} else
					return false;
			}

			if (obj2 == null) {
				if (obj1 instanceof String) {
					return ((String) obj1).equals("");
				} else
					return false;
			}

			if (obj1 instanceof String) {
				// A String is compared with an Integer through its decimal text, so "5" matches 5
				// but "05" does not.
				if (obj2 instanceof Integer) {
					return obj1.equals(Integer.toString(((Integer) obj2).intValue()));
				} else
					return obj1.equals(obj2);
			}

			if (obj1 instanceof Integer) {
				// Integer against String parses the string, so 5 matches "05". A non-numeric
				// string throws NumberFormatException.
				if (obj2 instanceof String) {
					return ((Integer) obj1).intValue() == Integer.parseInt((String) obj2);
				}

				// Compares integer parts only, so Integer 5 against Double 5.7 is true because 5.7
				// truncates to 5.
				return ((Number) obj1).intValue() == ((Number) obj2).intValue();
			}

			if (obj1 instanceof Double) {
				// Doubles and BigDecimals are compared as doubles, so BigDecimal 2.00 equals
				// Double 2.0. The other side must be a Number or a ClassCastException is thrown.
				return ((Number) obj1).doubleValue() == ((Number) obj2).doubleValue();
			}
			if (obj1 instanceof BigDecimal) {
				return ((Number) obj1).doubleValue() == ((Number) obj2).doubleValue();
			}
			if (obj1 instanceof Date) {
				// Dates are compared by instant through compareTo. Any other type falls back to
				// equals.
				return ((Date) obj1).compareTo((Date) obj2) == 0;
			}

			return obj1.equals(obj2);
		}
	}

}
