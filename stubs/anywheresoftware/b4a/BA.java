/* Stand-in for the B4J runtime's BA: calls a class's _subs by event name. */
package anywheresoftware.b4a;

import anywheresoftware.b4a.objects.B4AException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class BA {
	public Class<?> subsClass;
	private final HashMap<String, Method> subs = new HashMap<>();

	public void loadHtSubs(Class<?> c) {
		subsClass = c;
		for (Method m : c.getMethods())
			if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("_")) subs.put(m.getName().toLowerCase(), m);
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** A sub's error goes to _application_error; when that returns true, it is logged and ignored. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		Method m = subs.get("_" + event.toLowerCase());
		// A missing sub gives null here even when throwErrorIfMissingSub is true, whereas the B4J
		// runtime's BA reports a missing sub as an error in that case.
		if (m == null) return null;
		try {
			return m.invoke(null, params);
		} catch (InvocationTargetException e) {
			StringWriter trace = new StringWriter();
			e.getCause().printStackTrace(new PrintWriter(trace));
			if (!Boolean.TRUE.equals(raiseEvent(sender, "application_error", new B4AException(e.getCause()), trace.toString())))
				throw new RuntimeException(e.getCause());
			printException(e.getCause(), true);
			return null;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static void printException(Throwable e, boolean fullTrace) {
		if (fullTrace) e.printStackTrace();
		else System.err.println(e);
	}

	public static String ObjectToString(Object o) { return String.valueOf(o); }

	public static String NumberToString(int n) { return Integer.toString(n); }

	/** A text that is no number throws NumberFormatException. */
	public static double ObjectToNumber(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
	}
}
