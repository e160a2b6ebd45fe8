package un.asyfmc.periodsad;

/**
 * Event ids of the module: menu events fired on the document, and requests to the server.
 */
public class C_Asyfmc {

	// Menu events
	public static final int MEN_FIND = 1001;
	public static final int MEN_GETDETAILS = 1002;
	public static final int MEN_PROGRESSBAR = 1003;

	// Server requests
	public static final int GET_DECLARATION_LIST = 2001;
	public static final int GETDETAILS = 2002;
	public static final int GET_PROPERTIES = 2003;
}
