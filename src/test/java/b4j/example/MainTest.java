/*
 * Drives the JavaFX program end to end. launch starts it once, restart writes envoy.ini and reruns
 * appstart on a new window, fx runs work on the FX thread and waits for it, and send clicks Send
 * and reads the message box that opens. The tests share the program, the settings, the captured
 * output and the message server, so their numbered order matters.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4j.objects.Form;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.control.DialogPane;
import javafx.scene.control.RadioButton;
import javafx.stage.Stage;
import javafx.stage.Window;
import messageserver.server;
import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainTest {
	/**
	 * envoy.ini is relative to the working directory, and so is the lock path everywhere except
	 * Windows, where C:/ makes it absolute.
	 */
	static final Path ini = Path.of("envoy.ini"), lock = Path.of("C:/ACME_APPS/Envoy/piclock.dat");

	static <T> T fx(Callable<T> work) throws Exception {
		FutureTask<T> task = new FutureTask<>(work);
		Platform.runLater(task);
		// A throwing work comes back as an ExecutionException, and one still running after 10
		// seconds gives a TimeoutException.
		return task.get(10, TimeUnit.SECONDS);
	}

	/** Starts the program as its users do, on a first run: no envoy.ini, an old piclock.dat. */
	@BeforeAll
	static void launch() throws Exception {
		Files.deleteIfExists(ini);
		Files.createDirectories(lock.getParent());
		Files.writeString(lock, "old");
		// Application.launch blocks until the program exits, so it gets its own thread.
		new Thread(() -> Application.launch(main.class)).start();
		// Waits at most 200 × 50 ms = 10 s for LoadLayout to bind the Send button, and does not
		// fail when that time runs out.
		for (int i = 0; i < 200 && (main._btnsend == null || main._btnsend.node == null); i++) Thread.sleep(50);
	}

	/** What start does again, with a new window, after envoy.ini has been edited. */
	static void restart(String settings) throws Exception {
		Files.writeString(ini, settings);
		fx(() -> {
			Form f = new Form();
			f.initWithStage(main.ba, new Stage(), 600, 400);
			// raiseEvent finds _appstart by name and passes the new form and no arguments, so the
			// program reads the edited envoy.ini again.
			return main.ba.raiseEvent(null, "appstart", f, new String[0]);
		});
	}

	@Test
	@Order(1)
	void startShowsLayoutAndWritesDefaults() throws Exception {
		assertTrue(fx(() -> main._btnsend.node.getScene().getWindow().isShowing()));
		assertEquals("Send", main._btnsend.node.getText());
		assertEquals("", Files.readString(lock));
		assertTrue(Files.readString(ini).contains("\nServer=https://messages.example/api/envoy\nApiKey1=\n"));
		assertEquals(List.of("10", "15", "20", "25", "30", "45"), main._comboduration.node.getItems());
		assertEquals("10", main._comboduration.node.getValue());
		assertTrue(main._comboapikey.node.getItems().isEmpty());
	}

	@Test
	@Order(2)
	void radiosFillTheMessage() throws Exception {
		assertEquals("Please come to the surgery", fx(() -> { main._radiostandard.node.fire(); return main._txtmessage.node.getText(); }));
		assertEquals("Please come to the surgery immediately", fx(() -> { main._radiourgent.node.fire(); return main._txtmessage.node.getText(); }));
		assertEquals("", fx(() -> { main._radiomessage.node.fire(); return main._txtmessage.node.getText(); }));
	}

	@Test
	@Order(3)
	void savedKeysAreListedAndABadDurationStopsTheSend() throws Exception {
		// localhost:1 is later swapped for the message server's real port in test 4, and the empty
		// ApiKey2 is expected to be left out of the list.
		String settings = Files.readString(ini).replace("https://messages.example", "http://localhost:1")
				.replace("ApiKey1=\n", "ApiKey1=k1\n").replace("ApiKey3=\n", "ApiKey3=k3\n").replace("Duration=10", "Duration=abc");
		restart(settings);
		assertEquals(List.of("k1", "k3"), main._comboapikey.node.getItems());
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// BA passes the sub's NumberFormatException to _application_error and, when that returns
		// true, prints the stack trace to System.err, which is captured here.
		System.setErr(new PrintStream(log, true));
		try {
			fx(() -> { main._comboapikey.node.setValue("new"); main._radiostandard.node.fire(); main._btnsend.node.fire(); return null; });
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("NumberFormatException"));
		// The settings are unchanged, so the key "new" was not saved when the send stopped.
		assertEquals(settings, Files.readString(ini));
		assertTrue(fx(() -> main._btnsend.node.getScene().getWindow().isShowing()));
	}

	static com.sun.net.httpserver.HttpServer messages;
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** Fills the form, clicks Send as a user does, then returns the text of the box that opens and closes it. */
	static String send(Object key, RadioButton radio, String name, String typed) throws Exception {
		// This uses runLater rather than fx because Msgbox's showAndWait holds this work until the
		// box closes, so waiting on it here would time out.
		Platform.runLater(() -> {
			main._comboapikey.node.setValue(key);
			main._txtname.node.setText(name);
			radio.fire();
			if (typed != null) main._txtmessage.node.setText(typed);
			main._btnsend.node.fire();
		});
		// Looks every 50 ms, up to 200 times, for a window holding a dialog pane. Hiding that
		// window ends showAndWait, so the send handler can finish.
		for (int i = 0; i < 200; i++, Thread.sleep(50)) {
			String text = fx(() -> {
				for (Window w : Window.getWindows())
					if (w.getScene().getRoot().lookup(".dialog-pane") instanceof DialogPane box) { w.hide(); return box.getContentText(); }
				return null;
			});
			if (text != null) return text;
		}
		return null;
	}

	@Test
	@Order(4)
	void checksStopASendWithoutKeyOrMessage() throws Exception {
		// Port 0 lets the system pick a free port. stdout stays redirected, so printed collects
		// every request the server logs from here on.
		messages = server._start(0);
		System.setOut(new PrintStream(printed, true));
		restart(Files.readString(ini).replace("localhost:1", "localhost:" + messages.getAddress().getPort()).replace("=abc", "=10"));
		assertEquals("Select or Enter an Api Key", send(null, main._radiostandard.node, "N", null));
		assertEquals("Select or Enter a Message", send("k", main._radiomessage.node, "N", ""));
		// Nothing printed means neither check let a request reach the server.
		assertEquals("", printed.toString());
	}

	@Test
	@Order(5)
	void sendPostsTheMessageAndRemembersANewKeyOnce() throws Exception {
		assertEquals("Message Sent", send("a b&c", main._radiostandard.node, "Dr \"O\"", null));
		assertEquals("Message Sent", send("a b&c", main._radiomessage.node, "N", "x".repeat(70)));
		// The server URL-decodes the key, so "a b&c" arrives whole, and the quotes in the name are
		// JSON-escaped. The 70 typed x's arrive as 62, so the text is N, a newline and 62 x's, 64
		// characters in all.
		assertEquals("api_key=a b&c\n{ \"message\": {\"text\": \"Dr \\\"O\\\"\\nPlease come to the surgery\", \"duration\":10} }\n"
				+ "api_key=a b&c\n{ \"message\": {\"text\": \"N\\n" + "x".repeat(62) + "\", \"duration\":10} }\n", printed.toString());
		String settings = Files.readString(ini);
		// The new key fills the first empty slot, ApiKey2, and is stored only once after two
		// sends.
		assertTrue(settings.contains("\nApiKey1=k1\nApiKey2=a b&c\nApiKey3=k3\nApiKey4=\n"));
		restart(settings);
		assertEquals(List.of("k1", "a b&c", "k3"), main._comboapikey.node.getItems());
	}

	@Test
	@Order(6)
	void aRefusedSendIsReported() throws Exception {
		// With the server stopped the connection is refused, so httputils2service leaves _success
		// false.
		messages.stop(0);
		assertEquals("Failed to Send", send("k1", main._radiostandard.node, "N", null));
	}
}
