/* Stand-in for the B4J runtime's ComboBoxWrapper. */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ComboBox;

public class ComboBoxWrapper extends NodeWrapper<ComboBox<Object>> {
	/** A List over the combo's own items, so changes to it show in the combo. */
	public List getItems() { return new List(node.getItems()); }

	public Object getValue() { return node.getValue(); }

	public void setValue(Object value) { node.setValue(value); }
}
