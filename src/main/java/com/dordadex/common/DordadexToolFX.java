package com.dordadex.common;

import com.dordadex.common.lang.LanguageBundle;

import de.synoto.common.fx.StaticsFx;

import java.io.IOException;
import java.util.logging.Level;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * The dimension tool's JavaFX application and the singleton every screen asks for preferences and
 * the current situation.
 */
public class DordadexToolFX extends Application {

	private static final String VERSION = "1.0.0";

	/**
	 * The constructor stores each new instance here. The instance that launch() builds becomes the
	 * one every screen gets.
	 */
	private static DordadexToolFX instance = null;

	private DordadexToolPreferences applicationPreferences;
	private DordadexSituationFX dordadexSituationFX;
	private Stage primaryStage;

	public DordadexToolFX() {
		instance = this;
	}

	/**
	 * The running tool; when only a module window runs, a new one without a situation.
	 */
	public static DordadexToolFX getInstance() {
		// A tool created here never has start() run on it. Its primaryStage and situation stay
		// null, so reload() does nothing and getDordadexSituationFX() returns null.
		if (instance == null) {
			instance = new DordadexToolFX();
		}
		return instance;
	}

	@Override
	public void start(Stage primaryStage) {
		this.primaryStage = primaryStage;
		// the preferences set the saved language, which the main window is loaded in
		getApplicationPreferences();
		// The situation must exist before reload(), because the MainFrame loaded there binds to
		// it.
		setDordadexSituationFX(new DordadexSituationFX());
		reload();
		primaryStage.show();
	}

	/**
	 * Loads MainFrame.fxml with the current language into the primary stage again, which gives a
	 * new MainFrame bound to the current situation. While only a module window runs there is no
	 * main window to reload.
	 */
	public void reload() {
		if (primaryStage == null) {
			return;
		}
		try {
			// The bundle resolves the %keys in the FXML, so the window's texts follow the current
			// language.
			FXMLLoader fxmlLoader = new FXMLLoader(DordadexToolFX.class.getResource("/com/dordadex/dimensiontool/gui/MainFrame.fxml"), LanguageBundle.getResourceBundle());
			Parent root = fxmlLoader.load();
			primaryStage.setTitle(LanguageBundle.getString("MainFrame.title"));
			primaryStage.setScene(new Scene(root));
		} catch (IOException e) {
			StaticsFx.error(e, "Could not load the main window.", DordadexToolFX.class.getName(), Level.SEVERE);
		}
	}

	/**
	 * Created on first use, so preferences are available even without start().
	 */
	public DordadexToolPreferences getApplicationPreferences() {
		if (applicationPreferences == null) {
			applicationPreferences = new DordadexToolPreferences();
		}
		return applicationPreferences;
	}

	public DordadexSituationFX getDordadexSituationFX() {
		return dordadexSituationFX;
	}

	public void setDordadexSituationFX(DordadexSituationFX dordadexSituationFX) {
		this.dordadexSituationFX = dordadexSituationFX;
	}

	public String getVersion() {
		return VERSION;
	}

	public static void main(String[] args) {
		launch(args);
	}
}
