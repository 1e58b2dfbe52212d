package com.dordadex.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Properties kept in a named file.
 */
public class PropertiesFile extends Properties {

	private static final long serialVersionUID = 1L;

	private String fileName;

	/**
	 * An empty instance with no file behind it.
	 */
	public PropertiesFile() {
	}

	/**
	 * Loads the file; a missing file starts empty.
	 */
	public PropertiesFile(String fileName) throws IOException {
		this.fileName = fileName;
		// A missing file is not an error. The first save() creates it.
		if (new File(fileName).exists()) {
			try (InputStream inputStream = new FileInputStream(fileName)) {
				load(inputStream);
			}
		}
	}

	/**
	 * Writes all properties to the file; without a file nothing is written.
	 */
	public void save() throws IOException {
		if (fileName != null) {
			// Each save replaces the whole file with the current properties.
			try (OutputStream outputStream = new FileOutputStream(fileName)) {
				// A null comment writes no header text. Properties.store still writes its
				// timestamp comment line.
				store(outputStream, null);
			}
		}
	}
}
