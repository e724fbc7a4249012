/* Stand-in for the B4J runtime's TextInputControlWrapper.TextFieldWrapper. */
package anywheresoftware.b4j.objects;

import javafx.scene.control.TextField;

public class TextInputControlWrapper {
	public static class TextFieldWrapper extends NodeWrapper<TextField> {
		public String getText() { return node.getText(); }

		public void setText(String text) { node.setText(text); }
	}
}
