package de.synoto.common.ui;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Desktop helpers.
 */
public class Statics {
	/**
	 * Opens the file in the desktop's default program for its type.
	 */
	public static void startDefaultProgram(File file) throws IOException {
		Desktop.getDesktop().open(file);
	}
}
