package com.dordadex.kennlinien.view;

import com.dordadex.common.DordadexSituationFX;
import com.dordadex.common.lang.LanguageBundle;

import de.synoto.activation.Activation;
import de.synoto.activation.ActivationListener;
import de.synoto.activation.UpdateChecker;
import de.synoto.common.fx.StaticsFx;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class FanCharacteristicsApplication extends Application {
	/**Contains the build information and version*/
	private static Properties properties = null;
	
	/**The current situation */
	private static DordadexSituationFX dordadexSituation = new DordadexSituationFX();

	/**
	 * Sets a new cleanfixsituation instance for the module. Use when to 
	 * add additional listeners to the situation instance for example to preload the model
	 * from a measurement
	 * @param dordadexSituation the situation instance to use
	 */
	public static void setDordadexSituation(DordadexSituationFX dordadexSituation) {
		FanCharacteristicsApplication.dordadexSituation = dordadexSituation;
	}
	
	/**
	 * Returns the current situation
	 * @return the dordadex situation of the module
	 */
	static DordadexSituationFX getDordadexSituation(){
		return dordadexSituation;
	}
	
	/**
	 * Returns the properties of the module
	 * @return the properties
	 */
	public static Properties getProperties(){
		// The properties are loaded lazily once. If loading fails, the empty instance is kept, so
		// callers fall back to the defaults they pass to getProperty.
		if (properties == null){
			properties = new Properties();
			
			try (InputStream inputStream = FanCharacteristicsApplication.class.getResourceAsStream("application.properties")) {
				properties.load(inputStream);
			} catch (IOException e) {
				StaticsFx.error(e, "Properties could not be loaded.", "MAIN",
						Level.SEVERE);
			}
		}
		return properties;
	}
	
	@Override
	public void start(Stage primaryStage) throws IOException {
		primaryStage.setTitle(LanguageBundle.getString("FanCharacteristics.applicationTitle"));
		primaryStage.getIcons().add(new Image(this.getClass().getResourceAsStream("/com/dordadex/common/resources/icon_fan_characteristics.png")));
		primaryStage.setScene(getScene());
		primaryStage.show();
	}

/**
 * Loads the main layout of the module into a new scene.
 * @return the scene holding the main layout
 * @throws IOException if the layout could not be loaded
 */
	public static Scene getScene() throws IOException {

		FXMLLoader loader = new FXMLLoader();
		loader.setResources(LanguageBundle.getResourceBundle());
		loader.setLocation(FanCharacteristicsApplication.class.getResource("/com/dordadex/kennlinien/view/MainLayout.fxml"));
	    BorderPane rootLayout = loader.load();
	    return new Scene(rootLayout);		
	}
	
	public static void main(String[] args) {
		String version = FanCharacteristicsApplication.getProperties().getProperty("application.buildDate", "<UNKNOWN>");

		// The update check runs on its own thread so that a slow or failing request never delays
		// activation. Any failure is only logged.
		if (!isDeveloperVersion()){
			new Thread(() -> {
				try {
					String updateCheckURL = FanCharacteristicsApplication.getProperties().getProperty("application.updateCheckURL");
					UpdateChecker updateChecker = new UpdateChecker(version, updateCheckURL);
					updateChecker.checkForUpdates();
				} catch (Exception e) {
					StaticsFx.error(e, "Couldn't initialize updater.", "INFO",
							Level.SEVERE);
				}
			}).start();
		}

		
		Activation activation = new Activation("com.dordadex.kennlinien", version);
		activation.addActivationListener(new ActivationListener() {
			@Override
			public void activationSucceeded() {
				// Activation callbacks can arrive on any thread, so the UI is started on the Swing
				// event thread; its JFXPanel starts the JavaFX runtime. Running standalone, closing
				// the window ends the application.
				SwingUtilities.invokeLater(() -> startWithSwing(true));
			}
		});
		activation.activate();
	}

	private static void startWithSwing(boolean implicitExit) {
		// With implicit exit on, JavaFX shuts down once its last window closes. An embedding host
		// passes false so that closing this frame leaves the FX runtime running.
		Platform.setImplicitExit(implicitExit);
		JFrame frame = new JFrame(LanguageBundle.getString("FanCharacteristics.applicationTitle"));
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(
				FanCharacteristicsApplication.class.getResource("/com/dordadex/common/resources/icon_fan_characteristics.png")));

		// Creating the JFXPanel starts the JavaFX runtime, so the scene is only built after this
		// line.
		JFXPanel fxPanel = new JFXPanel();
		frame.add(fxPanel);

		frame.setSize(1200, 800);
		frame.setVisible(true);
		// Running standalone, closing the frame exits the JVM. When embedded, the frame is only
		// disposed so the host keeps running.
		if (implicitExit){
			frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		}else{
			frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		}

		// The scene must be built on the FX thread. A load failure is logged and leaves the panel
		// empty.
		Platform.runLater(() -> {
			try {
				fxPanel.setScene(getScene());
			} catch (IOException e) {
				StaticsFx.error(e, "Fan Characteristic module could not be started.", "FAN CHARACTERISTIC",
						Level.SEVERE);
			}
		});
	}

	/**
	 * This entry point is meant for embedding in another Swing application. It skips activation
	 * and the update check.
	 */
	public static void startWithSwing() {
		startWithSwing(false);
	}

	
	/**
	 * Returns true if the application runs as developer version,
	 * in which case the update check is skipped
	 * @return true for a developer version
	 */
	private static boolean isDeveloperVersion() {
		// The value is parsed case-insensitively, and anything other than "true" counts as a
		// release version, which means the update check runs.
		return Boolean.valueOf(FanCharacteristicsApplication.getProperties().getProperty("application.developerVersion", "false"));
	}
}
