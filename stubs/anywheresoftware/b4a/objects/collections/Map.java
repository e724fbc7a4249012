/* Stand-in for the B4J runtime's Map: wraps an ordered java.util.Map. */
package anywheresoftware.b4a.objects.collections;

import java.util.LinkedHashMap;

public class Map {
	public final java.util.Map<Object, Object> map = new LinkedHashMap<>();

	public Object Get(Object key) { return map.get(key); }
}
