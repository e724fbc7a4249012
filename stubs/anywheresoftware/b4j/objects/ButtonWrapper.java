/* Stand-in for the B4J runtime's ButtonWrapper and RadioButtonWrapper. */
package anywheresoftware.b4j.objects;

import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;

public class ButtonWrapper extends NodeWrapper<Button> {
	public static class RadioButtonWrapper extends NodeWrapper<RadioButton> {
		public boolean getSelected() { return node.isSelected(); }
	}
}
