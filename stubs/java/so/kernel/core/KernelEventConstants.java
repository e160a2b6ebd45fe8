// Stand-in for the host framework's event ids and message kinds.
package so.kernel.core;

public interface KernelEventConstants {

	int DATA_VERIFY = 1;
	int DOCUMENT_INIT = 2;
	int FINAL_ACTION_REQUESTED = 3;
	int START_OPERATION = 4;
}
