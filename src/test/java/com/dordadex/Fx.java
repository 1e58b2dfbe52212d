package com.dordadex;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Runs code on the JavaFX thread and finds what the screens show.
 */
public final class Fx {

    private Fx() {
    }

    public static void startToolkit() {
        try {
            // startup throws IllegalStateException if the toolkit is already running.
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
            // one toolkit for all tests of this JVM
        }
        // Keeps the toolkit alive when a test closes its last window.
        Platform.setImplicitExit(false);
    }

    public static <T> T call(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        Platform.runLater(task);
        // Waits at most 60 seconds. An exception from the callable comes back wrapped in
        // ExecutionException. Calling this on the JavaFX thread would block until the timeout,
        // since the task could not run.
        return task.get(60, TimeUnit.SECONDS);
    }

    public static void run(Runnable runnable) throws Exception {
        call(() -> {
            runnable.run();
            return null;
        });
    }

    /** Starts the application on a new stage, as the dimension tool's Extras menu does. */
    public static Stage start(javafx.application.Application application) throws Exception {
        Stage stage = call(() -> {
            Stage window = new Stage();
            application.start(window);
            return window;
        });
        settle();
        return stage;
    }

    /** The children of a box that are of the given type, in their order. */
    public static <T> java.util.List<T> children(Parent box, Class<T> type) throws Exception {
        return call(() -> box.getChildrenUnmodifiable().stream().filter(type::isInstance).map(type::cast).collect(java.util.stream.Collectors.toList()));
    }

    /** Lets the screens run what they handed to Platform.runLater. */
    public static void settle() throws Exception {
        // Several round trips with pauses also let runLater calls that were queued by earlier
        // runLater calls run.
        for (int i = 0; i < 3; i++) {
            run(() -> {
            });
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Node> T lookup(Parent root, String id) {
        // lookup takes a CSS selector, hence the "#". The cast is unchecked, so a wrong type fails
        // only at the caller.
        Node node = root.lookup("#" + id);
        if (node == null) {
            throw new AssertionError("no node #" + id);
        }
        return (T) node;
    }

    /** Types the text into a field and commits it with Return. */
    public static void type(TextField field, String text) throws Exception {
        run(() -> {
            field.setText(text);
            // A text field fires ActionEvent on Return; firing it directly commits without a key
            // press.
            field.fireEvent(new ActionEvent());
        });
    }

    public static MenuItem menuItem(MenuBar menuBar, String text) {
        return menuBar.getMenus().stream().flatMap(menu -> menu.getItems().stream())
                .filter(item -> text.equals(item.getText())).findFirst()
                .orElseThrow(() -> new AssertionError("no menu item " + text));
    }

    /** Fires the action later, so a dialog it opens does not block the test. */
    public static void fireLater(Runnable action) {
        Platform.runLater(action);
    }

    /** The stage of a dialog that is showing, waiting up to ten seconds for it. */
    public static Stage waitForDialog() throws Exception {
        // One hundred tries, 100 ms apart, give the ten seconds.
        for (int i = 0; i < 100; i++) {
            // Only windows whose root is a DialogPane count, so the main stage is never returned.
            Stage dialog = call(() -> Window.getWindows().stream()
                    .filter(window -> window.isShowing() && window.getScene() != null && window.getScene().getRoot() instanceof DialogPane)
                    .map(window -> (Stage) window).findFirst().orElse(null));
            if (dialog != null) {
                return dialog;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog appeared");
    }

    public static DialogPane dialogPane(Stage dialog) {
        return (DialogPane) dialog.getScene().getRoot();
    }

    /** Presses the dialog button with the given text. */
    public static void press(Stage dialog, String buttonText) throws Exception {
        // The first button type whose text matches is pressed.
        run(() -> dialogPane(dialog).getButtonTypes().stream()
                .filter(buttonType -> buttonType.getText().equals(buttonText)).findFirst()
                .map(buttonType -> (javafx.scene.control.Button) dialogPane(dialog).lookupButton(buttonType))
                .orElseThrow(() -> new AssertionError("no button " + buttonText)).fire());
        settle();
    }

    /** What the harmless default program was given, waiting up to ten seconds for the text. */
    public static String waitForOpened(String expected) throws Exception {
        // OPENED_LOG names the file the default program writes to. A missing file reads as empty,
        // and on timeout the last text read is returned for the caller to check.
        Path log = Path.of(System.getenv("OPENED_LOG"));
        String opened = "";
        for (int i = 0; i < 100 && !opened.contains(expected); i++) {
            Thread.sleep(100);
            opened = Files.exists(log) ? Files.readString(log) : "";
        }
        return opened;
    }

    /**
     * Saves to the file in the desktop's own file dialog of that title, which JavaFX shows outside
     * its windows: xdotool focuses it, types the path and, once the dialog's completion has
     * settled, presses Return.
     */
    public static void saveInFileDialog(String title, File file) throws Exception {
        // --sync waits until a window of that title exists; the first match is used.
        String dialog = xdotool("search", "--sync", "--name", title).trim().split("\n")[0];
        xdotool("windowfocus", "--sync", dialog);
        xdotool("type", "--delay", "20", file.getAbsolutePath());
        Thread.sleep(1000);
        xdotool("key", "Return");
        // Waits up to ten seconds for the dialog to close, without failing if it stays open.
        for (int i = 0; i < 100 && !xdotool("search", "--name", title).isBlank(); i++) {
            Thread.sleep(100);
        }
    }

    private static String xdotool(String... arguments) throws Exception {
        java.util.List<String> command = new java.util.ArrayList<>(java.util.List.of("xdotool"));
        command.addAll(java.util.List.of(arguments));
        Process process = new ProcessBuilder(command).start();
        if (!process.waitFor(30, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("xdotool did not answer: " + command);
        }
        return new String(process.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String pdfText(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        StringBuilder text = new StringBuilder();
        PdfTextExtractor extractor = new PdfTextExtractor(reader);
        // Page numbers start at 1.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(extractor.getTextFromPage(page)).append('\n');
        }
        reader.close();
        return text.toString();
    }
}
