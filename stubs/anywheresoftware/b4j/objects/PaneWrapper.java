/* Stand-in for the B4J runtime's PaneWrapper: loads a layout from Files/<name>.fxml. */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.layout.Pane;

public class PaneWrapper extends NodeWrapper<Pane> {
	PaneWrapper(Pane pane) {
		node = pane;
	}

	/**
	 * Binds each node with an id to the wrapper in the static field _id (lower case) of the ba's
	 * class, which _process_globals made. A Button raises id_click, a RadioButton
	 * id_selectedchange with its new state.
	 */
	@SuppressWarnings("unchecked")
	public void LoadLayout(BA ba, String name) throws Exception {
		FXMLLoader loader = new FXMLLoader(PaneWrapper.class.getResource("/Files/" + name + ".fxml"));
		node.getChildren().add(loader.load());
		for (Object o : loader.getNamespace().values()) {
			if (!(o instanceof Node)) continue;
			Node n = (Node) o;
			String id = n.getId();
			NodeWrapper<Node> w = (NodeWrapper<Node>) ba.subsClass.getField("_" + id.toLowerCase()).get(null);
			w.node = n;
			if (n instanceof RadioButton)
				((RadioButton) n).selectedProperty().addListener((v, was, is) -> ba.raiseEvent(w, id + "_selectedchange", is));
			else if (n instanceof Button)
				((Button) n).setOnAction(e -> ba.raiseEvent(w, id + "_click"));
		}
	}
}
