/* Stand-in for the B4J runtime's node wrappers: holds the JavaFX node that LoadLayout binds. */
package anywheresoftware.b4j.objects;

import javafx.scene.Node;

public class NodeWrapper<T extends Node> {
	public T node;
}
