/*
 * Builds a PDF report from a FlipbackRpmModel by filling the FreeMarker template report.ftl with
 * model data, language resources, preferences and PNG snapshots of the model's charts, then
 * rendering the resulting HTML to the given file with Flying Saucer's ITextRenderer. The template
 * is first processed into an in-memory buffer, and only then is the output file opened and
 * written, so a template error leaves no file behind.
 */
package com.dordadex.flipbackrpm.report;

import com.dordadex.common.DordadexToolFX;
import com.dordadex.common.ReportHelpers;
import com.dordadex.common.charts.DordadexCharts;
import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.flipbackrpm.FlipbackRpmModel;
import com.lowagie.text.DocumentException;

import de.synoto.common.fx.StaticsFx;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.xhtmlrenderer.pdf.ITextRenderer;

public class FlipbackRpmReport {

    /**
     * Shared static configuration; each makeReport call resets locale, handler and loader on it,
     * so the calls are synchronized and one report is made at a time.
     */
    private static Configuration cfg = new Configuration(Configuration.VERSION_2_3_28);
    /**
     * Looked up relative to this class's package, both for loading and for resolving relative
     * resources during rendering.
     */
    private final static String TEMPLATE_FILENAME = "report.ftl";

    public static synchronized void makeReport(File pdfFile, FlipbackRpmModel model) throws IOException, TemplateException, InterruptedException, ExecutionException, DocumentException, URISyntaxException {
        cfg.setLocale(Locale.getDefault());
        cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        // An empty base path makes the loader look for templates in this class's own package, so
        // report.ftl must sit beside this class.
        cfg.setClassForTemplateLoading(FlipbackRpmReport.class, "");

        // Load the template
        Template template = cfg.getTemplate(TEMPLATE_FILENAME);

        // Keys here are the names the template uses; renaming one breaks the matching reference in
        // report.ftl.
        Map<String, Object> dataModel = new HashMap<>();
        dataModel.put("model", model);
        dataModel.put("language", LanguageBundle.getLanguage());
        dataModel.put("languageBundle", LanguageBundle.getResourceBundle());
        dataModel.put("date", new Date());
        dataModel.put("StaticsFx", new StaticsFx());
        dataModel.put("preferences", DordadexToolFX.getInstance().getApplicationPreferences());

        // Both lists start with the value chart; the snapshots differ only in the second flag,
        // which is true for the chartsLarge entries, and each image is embedded as a data URI so
        // the renderer needs no external image files.
        List<String> charts = new ArrayList<>(Collections.singletonList(ReportHelpers.encodeToDataUriPng(DordadexCharts.makeChartSnapshot(model.getValueChart(), false, false))));
        List<String> chartsLarge = new ArrayList<>(Collections.singletonList(ReportHelpers.encodeToDataUriPng(DordadexCharts.makeChartSnapshot(model.getValueChart(), true, false))));

        // When the flag is set, index 1 of both lists holds the pressure chart; otherwise each
        // list has one entry.
        if (model.isShowMinPressureChart()) {
            charts.add(ReportHelpers.encodeToDataUriPng(DordadexCharts.makeChartSnapshot(model.getPressureChart(), false, false)));
            chartsLarge.add(ReportHelpers.encodeToDataUriPng(DordadexCharts.makeChartSnapshot(model.getPressureChart(), true, false)));
        }

        dataModel.put("charts", charts);
        dataModel.put("chartsLarge", chartsLarge);

        // Process / interpolate  (fill) the Template with the values in dataModel and receive the result in html format
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Writer and the later baos.toString() both use the platform default charset, so the bytes
        // decode back to the same text.
        OutputStreamWriter writer = new OutputStreamWriter(baos);
        template.process(dataModel, writer);
        // Closing flushes the writer; without it the buffer could still miss the template's
        // trailing output.
        writer.close();

        // generate the pdf Report
        try (OutputStream os = new FileOutputStream(pdfFile)) {
            ITextRenderer renderer = new ITextRenderer();
            // The template's URL is the base URI, so relative links in the HTML resolve next to
            // report.ftl.
            renderer.setDocumentFromString(baos.toString(), FlipbackRpmReport.class.getResource(TEMPLATE_FILENAME).toURI().toString());
            renderer.layout();
            renderer.createPDF(os);
        }
    }
}
