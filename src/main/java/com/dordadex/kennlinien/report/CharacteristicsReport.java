package com.dordadex.kennlinien.report;

import com.dordadex.common.DordadexToolFX;
import com.dordadex.common.ReportHelpers;
import com.dordadex.common.charts.DordadexCharts;
import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.kennlinien.FanCharacteristicsCharts;
import com.dordadex.kennlinien.FanCharacteristicsModel;
import com.lowagie.text.DocumentException;

import de.synoto.common.fx.StaticsFx;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javafx.scene.chart.LineChart;

import org.xhtmlrenderer.pdf.ITextRenderer;

/**
 * Creates a report (pdf) for the given model with the specified comment
 */
public class CharacteristicsReport {
	/** The configuration used to access the templates */
	private static Configuration cfg = new Configuration(Configuration.VERSION_2_3_23);
	/** The filename of the template */
	private static final String TEMPLATE_FILENAME = "characteristics.ftl";
	
	/**
	 * Generates a report as a pdf file. 
	 * @param pdfFile the file to store the report
	 * @param model the model to use
	 * @param comment the comment to include 
	 * @param insertValueTable if true, the data points will be added to the report
	 * @throws IOException if the pdf could not be created 
	 * @throws TemplateException if an exception occurred generating the html
	 * @throws InterruptedException  if an exception occurred generating the charts
	 * @throws ExecutionException  if an exception occurred generating the charts
	 * @throws DocumentException if an exception occurred building the document
	 * @throws URISyntaxException if an exception occurred locating the template
	 */
	public static synchronized void makeReport(File pdfFile, FanCharacteristicsModel model, String comment, boolean insertValueTable) throws IOException, TemplateException, InterruptedException, ExecutionException, DocumentException, URISyntaxException{
		
		// The shared static configuration is reset on every call, so the template formats dates
		// and numbers in the current default locale even if it changed since the last report;
		// the calls are synchronized, so one report is made at a time.
		cfg.setLocale(Locale.getDefault());
		// Template errors are rethrown as TemplateException instead of being written into the
		// HTML, so a broken template never yields a half-filled PDF.
		cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);

		// Templates are looked up relative to this class's package, which is why the template file
		// has to sit next to this class.
		cfg.setClassForTemplateLoading(CharacteristicsReport.class, "");
		Template template = cfg.getTemplate(TEMPLATE_FILENAME);
		Map<String, Object> dataModel = new HashMap<String, Object>();
		dataModel.put("model", model);
		dataModel.put("language", LanguageBundle.getLanguage());
		dataModel.put("languageBundle", LanguageBundle.getResourceBundle());
		dataModel.put("date", new Date());
		dataModel.put("insertValueTable", insertValueTable);
		dataModel.put("comment", comment);
		dataModel.put("StaticsFx", new StaticsFx());
		dataModel.put("preferences", DordadexToolFX.getInstance().getApplicationPreferences());
		 
		//Add charts
		FanCharacteristicsCharts charts = new FanCharacteristicsCharts(model);		
		List<String> chartsBase64 = new LinkedList<String>();
		for(LineChart<Number, Number> chart: charts.getChartList()){
			BufferedImage chartImage = DordadexCharts.makeChartSnapshot(chart, false, false);
			chartsBase64.add(ReportHelpers.encodeToDataUriPng(chartImage));
		}
		dataModel.put("charts", chartsBase64);	
		
		// Each chart is rendered a second time with both snapshot flags set; the template gets the
		// normal and the large set as two separate lists in the same chart order.
		List<String> chartsLargeBase64 = new LinkedList<String>();
		for(LineChart<Number, Number> chart: charts.getChartList()){
			BufferedImage chartImage = DordadexCharts.makeChartSnapshot(chart, true, true);
			chartsLargeBase64.add(ReportHelpers.encodeToDataUriPng(chartImage));
		}
		dataModel.put("chartsLarge", chartsLargeBase64);	
		
		//Build HTML
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The writer uses the platform default charset, and baos.toString() below decodes with the
		// same default, so both ends agree.
		OutputStreamWriter writer = new OutputStreamWriter(baos);
		template.process(dataModel, writer);
		// Closing flushes the writer; without it the buffered tail of the HTML would be missing
		// from baos.
		writer.close();

		//Build PDF
		try (OutputStream os = new FileOutputStream(pdfFile)) {
			ITextRenderer renderer = new ITextRenderer();
			// The template's own URL is used as the base URI so that relative references in the
			// HTML (stylesheets, images) resolve next to the template.
			renderer.setDocumentFromString(baos.toString(), CharacteristicsReport.class.getResource(TEMPLATE_FILENAME).toURI().toString());
			renderer.layout();
			renderer.createPDF(os);
		}
	}
	
	
	
}
