/*
 * Starts the tool standalone as a JavaFX application, loading MainLayout.fxml with the shared
 * language bundle and showing it in the primary stage with a localized title and the tool's icon.
 */
package com.dordadex.flipbackrpm.view;

import com.dordadex.common.lang.LanguageBundle;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class FlipBackRPMApplication extends Application {

    public void start(Stage primaryStage) throws IOException {
        // The resource bundle lets %key entries in the FXML be replaced with localized text.
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("MainLayout.fxml"), LanguageBundle.getResourceBundle());
        Parent root = fxmlLoader.load();
        Scene scene = new Scene(root);
        primaryStage.setTitle(LanguageBundle.getString("MainFrame.menu.extras.flipbackRPM"));
        primaryStage.getIcons().add(new Image(getClass().getResourceAsStream("/com/dordadex/common/resources/icon_flip_back_rpm.png")));
        primaryStage.setScene(scene);
        primaryStage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
