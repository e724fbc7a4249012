/* Stand-in for the B4J runtime's JFX: a modal message box. */
package anywheresoftware.b4j.objects;

import javafx.scene.control.Alert;

public class JFX {
	public void Msgbox(Form owner, String message, String title) {
		Alert box = new Alert(Alert.AlertType.INFORMATION, message);
		box.initOwner(owner.stage);
		box.setTitle(title);
		box.setHeaderText(null);
		box.showAndWait();
	}
}
