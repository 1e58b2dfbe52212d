/*
 * Controller for the modal preferences dialog loaded from PreferencesFrame.fxml. The static show()
 * loads the FXML, which creates a controller instance whose initialize() ties each control to a
 * property of the shared application preferences. Because the bindings are bidirectional, every
 * edit goes straight into the preferences, with no separate save or cancel step. close() closes
 * the dialog through the static stage and reloads the application only if the language differs
 * from the one recorded when the controller was built.
 */
package com.dordadex.common.gui;

import com.dordadex.common.DordadexToolFX;
import com.dordadex.common.DordadexToolPreferences;
import com.dordadex.common.lang.Language;
import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.dimensiontool.gui.AboutThisSoftware;

import de.synoto.common.fx.StaticsFx;
import de.synoto.common.fx.Unit;
import de.synoto.common.fx.UnitManager;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextArea;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class PreferencesFrame implements Initializable {

	/**
	 * Static so that the static show() can create the window and the FXML-created controller
	 * instance can close it; a second show() replaces the reference.
	 */
	public static Stage stage;

	/**
	 * Resolved when the controller is constructed, so the application instance must already exist
	 * before the FXML is loaded.
	 */
	private DordadexToolPreferences preferences = DordadexToolFX.getInstance().getApplicationPreferences();

	@FXML
	public ChoiceBox<Character> cbDecimalSeparator;
	@FXML
	public ChoiceBox<Language> cbLanguage;
	@FXML
	public ChoiceBox<Unit> cbUnit;
	@FXML
	public TextArea taCompanyBranchAddress;

	private Language languageBefore;

	public PreferencesFrame() {
		// Recorded before initialize() binds the language box, so close() can tell whether the
		// user picked another language.
		languageBefore = preferences.getApplicationLanguage();
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		cbLanguage.setItems(FXCollections.observableList(LanguageBundle.getLanguages()));
		// Bidirectional: choosing an item writes the preference, and resetting the preference
		// updates the box.
		cbLanguage.valueProperty().bindBidirectional(preferences.applicationLanguageProperty());

		cbUnit.setItems(FXCollections.observableList(UnitManager.getAvailableUnits()));
		cbUnit.valueProperty().bindBidirectional(preferences.unitProperty());

		// Only '.' and ',' are offered as decimal separators.
		cbDecimalSeparator.setItems(FXCollections.observableList(Arrays.asList('.', ',')));
		cbDecimalSeparator.valueProperty().bindBidirectional(preferences.decimalSeparatorProperty());

		taCompanyBranchAddress.textProperty().bindBidirectional(preferences.companyBranchAddressProperty());
	}

	public static void show() {
		try {
			// The FXML is looked up relative to this class's package.
			FXMLLoader fxmlLoader = new FXMLLoader(PreferencesFrame.class.getResource("PreferencesFrame.fxml"));
			// The bundle lets the FXML resolve its translated texts in the current language.
			fxmlLoader.setResources(LanguageBundle.getResourceBundle());
			Parent root = fxmlLoader.load();
			stage = new Stage();
			// APPLICATION_MODAL blocks input to every other window of the application while the
			// dialog is open.
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.setTitle(LanguageBundle.getString("MainFrame.menu.file.preferences"));
			stage.setScene(new Scene(root));
			stage.show();
		} catch (IOException e) {
			StaticsFx.error(e,
			                "Could not show the Preferences dialog.",
			                AboutThisSoftware.class.getName(),
			                Level.SEVERE);
		}
	}

	public void reset(ActionEvent actionEvent) {
		// Deferred to the FX thread; the restored defaults reach the controls through the bindings
		// set up in initialize().
		Platform.runLater(() -> preferences.resetToDefaults());
	}

	public void close(ActionEvent actionEvent) {
		stage.close();
		// a changed language only takes effect after reloading the application
		if (!languageBefore.equals(preferences.getApplicationLanguage())) {
			DordadexToolFX.getInstance().reload();
		}
	}
}
