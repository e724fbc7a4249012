/* Stand-in for the B4J runtime's Form: a stage with a root pane. */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

public class Form {
	Stage stage;
	private PaneWrapper rootPane;

	public void initWithStage(BA ba, Stage stage, double width, double height) {
		this.stage = stage;
		rootPane = new PaneWrapper(new Pane());
		stage.setScene(new Scene(rootPane.node, width, height));
	}

	public PaneWrapper getRootPane() { return rootPane; }

	public void Show() { stage.show(); }
}
