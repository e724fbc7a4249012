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
import javafx.stage.Stage;
import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainTest {
	static final Path ini = Path.of("envoy.ini"), lock = Path.of("C:/ACME_APPS/Envoy/piclock.dat");

	static <T> T fx(Callable<T> work) throws Exception {
		FutureTask<T> task = new FutureTask<>(work);
		Platform.runLater(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	/** Starts the program as its users do, on a first run: no envoy.ini, an old piclock.dat. */
	@BeforeAll
	static void launch() throws Exception {
		Files.deleteIfExists(ini);
		Files.createDirectories(lock.getParent());
		Files.writeString(lock, "old");
		new Thread(() -> Application.launch(main.class)).start();
		for (int i = 0; i < 200 && (main._btnsend == null || main._btnsend.node == null); i++) Thread.sleep(50);
	}

	/** What start does again, with a new window, after envoy.ini has been edited. */
	static void restart(String settings) throws Exception {
		Files.writeString(ini, settings);
		fx(() -> {
			Form f = new Form();
			f.initWithStage(main.ba, new Stage(), 600, 400);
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
		String settings = Files.readString(ini).replace("https://messages.example", "http://localhost:1")
				.replace("ApiKey1=\n", "ApiKey1=k1\n").replace("ApiKey3=\n", "ApiKey3=k3\n").replace("Duration=10", "Duration=abc");
		restart(settings);
		assertEquals(List.of("k1", "k3"), main._comboapikey.node.getItems());
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			fx(() -> { main._comboapikey.node.setValue("new"); main._radiostandard.node.fire(); main._btnsend.node.fire(); return null; });
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("NumberFormatException"));
		assertEquals(settings, Files.readString(ini));
		assertTrue(fx(() -> main._btnsend.node.getScene().getWindow().isShowing()));
	}
}
