/* Stand-in for the B4J runtime's B4AException: the error handed to _application_error. */
package anywheresoftware.b4a.objects;

public class B4AException extends Exception {
	public B4AException(Throwable cause) { super(cause); }
}
