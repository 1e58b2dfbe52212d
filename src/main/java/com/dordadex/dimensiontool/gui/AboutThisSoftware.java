/*
 * Controls the About dialog: show loads AboutThisSoftware.fxml into a new application-modal
 * window, the loader then calls initialize to fill in the version label, and the website button
 * opens a fixed address in the system browser.
 */
package com.dordadex.dimensiontool.gui;

import com.dordadex.common.DordadexToolFX;

import de.synoto.common.fx.StaticsFx;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class AboutThisSoftware implements Initializable {
    
    @FXML
    public Label lblVersion;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Runs after the FXML fields are injected, so lblVersion is already set here.
        lblVersion.setText("Version " + DordadexToolFX.getInstance().getVersion());
    }

    public void visitWebsite(ActionEvent actionEvent) {
        // The browser is started on its own thread, because the desktop call blocks the FX thread
        // under GTK.
        new Thread(() -> {
            try {
                Desktop.getDesktop().browse(URI.create("https://fan-vendor.example"));
            } catch (IOException e) {
                StaticsFx.error(e, "Could not start browser.", getClass().getName(), Level.SEVERE);
            }
        }).start();
    }

    public static void show() {
        try {
            FXMLLoader fxmlLoader = new FXMLLoader(AboutThisSoftware.class.getResource("AboutThisSoftware.fxml"));
            Parent root = fxmlLoader.load();
            Stage stage = new Stage();
            // Blocks input to the other application windows while open; show returns at once
            // rather than waiting for the dialog to close.
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.setTitle("About this software");
            stage.setScene(new Scene(root));
            stage.show();
        } catch (IOException e) {
            // A load failure is reported and no window is opened.
            StaticsFx.error(e, "Could not show the About This Software dialog.", AboutThisSoftware.class.getName(), Level.SEVERE);
        }
    }
}
