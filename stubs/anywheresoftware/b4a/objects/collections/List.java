/* Stand-in for the B4J runtime's List: wraps a java.util.List. */
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

public class List {
	public java.util.List<Object> list;

	public List() { }

	public List(java.util.List<Object> list) { this.list = list; }

	public void Initialize() { list = new ArrayList<>(); }

	public void Add(Object item) { list.add(item); }

	public void AddAll(List other) { list.addAll(other.list); }

	public void Clear() { list.clear(); }
}
