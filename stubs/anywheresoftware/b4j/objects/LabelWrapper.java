/* Stand-in for the B4J runtime's LabelWrapper. */
package anywheresoftware.b4j.objects;

import javafx.scene.control.Label;

public class LabelWrapper extends NodeWrapper<Label> {
}
