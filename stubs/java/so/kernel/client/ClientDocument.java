// Stand-in for the host's client document: the base of a module's client entry class.
package so.kernel.client;

public class ClientDocument {
}
