package com.dordadex.dimensiontool.report;

import com.dordadex.common.DordadexSituationFX;
import com.dordadex.common.DordadexToolFX;
import com.dordadex.common.DriveType;
import com.dordadex.common.ElectricalType;
import com.dordadex.common.FanType;
import com.dordadex.common.FixationType;
import com.dordadex.common.ReportHelpers;
import com.dordadex.common.RotationDirection;
import com.dordadex.common.Type;
import com.dordadex.common.lang.LanguageBundle;
import com.dordadex.dimensiontool.DordadexSituationDrawing;
import com.lowagie.text.DocumentException;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapperBuilder;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateHashModel;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xhtmlrenderer.pdf.ITextRenderer;

public class DordadexReport {

    private static final String TEMPLATE_FILENAME = "report.ftl";

    private static Configuration cfg = new Configuration(Configuration.VERSION_2_3_28);
    private static TemplateHashModel staticModels = new DefaultObjectWrapperBuilder(Configuration.VERSION_2_3_28).build()
            .getStaticModels();

    /**
     * Creates a PDF report from a situation and a drawing. Calls are synchronized, as each one
     * resets the shared configuration.
     *
     * @param situation      DordadexSituationFX object
     * @param drawing        DordadexSituationDrawing object with painted drawing
     * @param outputFilename full path of output PDF file
     * @throws IOException
     * @throws TemplateException
     * @throws DocumentException
     * @throws URISyntaxException
     */
    public static synchronized void makePDF(DordadexSituationFX situation, DordadexSituationDrawing drawing, String outputFilename)
            throws IOException, TemplateException, DocumentException, URISyntaxException {

        // use system language
        cfg.setLocale(Locale.getDefault());

        // use custom boolean format
        cfg.setBooleanFormat(LanguageBundle.getString("Yes") + "," + LanguageBundle.getString("No"));

        // load template from jar
        cfg.setClassForTemplateLoading(DordadexReport.class, "");

        // set preferences number format pattern
        DecimalFormat decimalFormat = DordadexToolFX.getInstance().getApplicationPreferences().getDecimalFormat();
        // The number format is the preference pattern followed by FreeMarker's ";;" option list;
        // separators are quoted in single quotes, so any quote inside them is doubled.
        cfg.setNumberFormat(decimalFormat.toPattern() + ";; decimalSeparator='"
                + quoteOptionValue(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator())
                + "', groupingSeparator='"
                + quoteOptionValue(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()) + "'");

        // Read only after the configuration above is set, so the template uses the locale, boolean
        // and number formats of this call.
        Template template = cfg.getTemplate(TEMPLATE_FILENAME);

        Map<String, Object> dataModel = new HashMap<>();
        dataModel.put("situation", situation);

        // add static enums to the data model
        dataModel.put("ElectricalType", staticModels.get(ElectricalType.class.getCanonicalName()));
        dataModel.put("RotationDirection", staticModels.get(RotationDirection.class.getCanonicalName()));
        dataModel.put("FanType", staticModels.get(FanType.class.getCanonicalName()));
        dataModel.put("Type", staticModels.get(Type.class.getCanonicalName()));
        dataModel.put("DriveType", staticModels.get(DriveType.class.getCanonicalName()));
        dataModel.put("FixationType", staticModels.get(FixationType.class.getCanonicalName()));

        // add some innocent strings to the data model
        dataModel.put("unit", DordadexToolFX.getInstance().getApplicationPreferences().getUnit());

        // The drawing is embedded as a PNG data URI at 980 x 600 pixels, so the template needs no
        // separate image file.
        dataModel.put("drawing", ReportHelpers.encodeToDataUriPng(drawing.toImage(980, 600)));

        dataModel.put("warnings", drawing.getWarningsAsString());

        dataModel.put("corrections", situation.getCorrectionsAsString());

        dataModel.put("preferences", DordadexToolFX.getInstance().getApplicationPreferences());

        dataModel.put("DateTimeFormatter", staticModels.get(DateTimeFormatter.class.getCanonicalName()));
        dataModel.put("FormatStyle", staticModels.get(FormatStyle.class.getCanonicalName()));
        dataModel.put("LanguageBundle", LanguageBundle.getResourceBundle());

        // render template with data model to stream
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Uses the platform default charset, and baos.toString() below decodes with the same
        // charset, so the two stay consistent.
        OutputStreamWriter writer = new OutputStreamWriter(baos);
        template.process(dataModel, writer);

        File pdfFile = new File(outputFilename);
        // Closed also when layout or createPDF throws.
        try (FileOutputStream os = new FileOutputStream(pdfFile)) {
            ITextRenderer renderer = new ITextRenderer();

            //load page from stream
            renderer.setDocumentFromString(baos.toString(), DordadexReport.class.getResource(TEMPLATE_FILENAME).toURI().toString());
            renderer.layout();

            renderer.createPDF(os);
        }

        // open PDF file with default application
        Desktop.getDesktop().open(pdfFile);
    }

    /**
     * Escapes single quotes in a string by doubling them
     *
     * @param s string value to quote
     * @return string representation
     */
    private static String quoteOptionValue(String s) {
        // replaceAll treats "'" as a regex, but a single quote has no special meaning there, so it
        // is replaced literally.
        return s.replaceAll("'", "''");
    }

    /**
     * Escapes a single quote character by doubling it
     *
     * @param s character value to quote
     * @return string representation
     */
    private static String quoteOptionValue(char s) {
        return quoteOptionValue(String.valueOf(s));
    }
}
