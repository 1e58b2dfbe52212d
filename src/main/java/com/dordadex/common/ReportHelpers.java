package com.dordadex.common;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Helpers shared by the report templates.
 */
public class ReportHelpers {

	/**
	 * The image as a data URI, so a template can embed it without a file.
	 */
	public static String encodeToDataUriPng(BufferedImage image) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(image, "png", baos);
		// Base64 adds a third to the size. For example, 300 PNG bytes become 400 characters after
		// the prefix.
		return "data:image/png;base64," + Base64.getEncoder().encodeToString(baos.toByteArray());
	}
}
