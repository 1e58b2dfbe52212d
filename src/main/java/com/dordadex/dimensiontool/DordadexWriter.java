package com.dordadex.dimensiontool;

import com.dordadex.common.DordadexSituationFX;
import com.dordadex.common.WingCutout;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.beanutils.PropertyUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a situation as an XML document with a versioned root element.
 */
public class DordadexWriter {


    /**
     * Logger for this class.
     */
    private static final Logger LOGGER = Logger.getLogger(DordadexWriter.class.getName());


    /**
     * Saves the situation to an XML file. All readable bean properties of the situation are written,
     * followed by the fan and the wing cutout set.
     *
     * @param dordadexSituation the situation data to save.
     * @param fileToSave        the file to save into
     *
     * @throws ParserConfigurationException if no document builder can be created.
     * @throws IntrospectionException       if the properties of the situation cannot be introspected.
     * @throws TransformerException         if writing the file fails this error is rethrown.
     */
    public static void saveFile(DordadexSituationFX dordadexSituation, File fileToSave) throws ParserConfigurationException,
            IntrospectionException, TransformerFactoryConfigurationError, TransformerException, IOException {

        LOGGER.fine("Saving file started.");

        // create a factory and create a document builder which creates a document
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        Document xmlDocument = documentBuilderFactory.newDocumentBuilder().newDocument();
        LOGGER.fine("Document created.");
        // Write version.
        Element rootElement = xmlDocument.createElement("dordadex");
        // Readers compare the version attribute against the format they understand.
        rootElement.setAttribute("version", String.valueOf(DordadexSituationFX.VERSION));
        xmlDocument.appendChild(rootElement);
        LOGGER.fine("Version information inserted.");

        // add all properties to a <properties> element. We use JavaBeans to find out all readable properties.
        Element el = xmlDocument.createElement("properties");
        rootElement.appendChild(el);

        LOGGER.fine("Starting to insert properties.");
        // Introspection covers every readable property of the runtime class, including those
        // inherited, so adding a getter to the situation adds an element to the file.
        BeanInfo beanInfo = Introspector.getBeanInfo(dordadexSituation.getClass());

        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            try {
                String name = propertyDescriptor.getName();
                String value;
                // Enums are stored by their constant name rather than toString, so they can be
                // read back with valueOf.
                if (propertyDescriptor.getPropertyType().isEnum()) {
                    Enum property = (Enum) PropertyUtils.getProperty(dordadexSituation, name);
                    // A null enum leaves the value null, which gives the element empty text
                    // content.
                    value = property == null ? null : property.name();
                } else {
                    // String.valueOf turns a null property into the text "null", unlike the enum
                    // branch.
                    value = String.valueOf(PropertyUtils.getProperty(dordadexSituation, name));
                }
                LOGGER.fine("Property " + name + " inserted");
                Element propertyElement = xmlDocument.createElement("property");
                propertyElement.setAttribute("name", name);
                propertyElement.setTextContent(value);
                el.appendChild(propertyElement);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e1) {
                e1.printStackTrace();
            }
        }
        LOGGER.fine("Inserting properties finished.");


        // Also add information on the dordadexFan.
        Element dordadexFanNode = xmlDocument.createElement("dordadexFan");
        // Without a fan, an empty dordadexFan element is still written so the element is always
        // present.
        if (dordadexSituation.getDordadexFan() != null) {
            dordadexFanNode.setAttribute("hub", dordadexSituation.getDordadexFan().getHubType().toString());
            dordadexFanNode.setAttribute("blade", dordadexSituation.getDordadexFan().getWingType().toString());
        }
        // The fan and cutout elements go inside the properties element, not directly under the
        // root.
        el.appendChild(dordadexFanNode);

        // Also add wing cutouts, if they are not null
        Element wingCutoutSetNode = xmlDocument.createElement("wingCutoutSet");
        // Without a cutout set, an empty wingCutoutSet element is written.
        if (dordadexSituation.getWingCutoutSet() != null) {
            wingCutoutSetNode.setAttribute("name", dordadexSituation.getWingCutoutSet().getName());
            for (WingCutout wingCutout : dordadexSituation.getWingCutoutSet().getWingCutouts()) {
                Element wingCutoutNode = xmlDocument.createElement("wingCutout");
                wingCutoutNode.setAttribute("width", String.valueOf(wingCutout.getWidth()));
                wingCutoutNode.setAttribute("height", String.valueOf(wingCutout.getHeight()));
                wingCutoutNode.setAttribute("type", wingCutout.getType().name());
                wingCutoutNode.setAttribute("position", wingCutout.getPosition().name());
                wingCutoutSetNode.appendChild(wingCutoutNode);
            }
        }
        el.appendChild(wingCutoutSetNode);

        LOGGER.fine("Creation of XML document finished. Saving now.");

        // The stream is closed also when the transformer cannot be made or the transform throws.
        try (FileOutputStream fos = new FileOutputStream(fileToSave)) {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(xmlDocument);
            StreamResult result = new StreamResult(fos);
            // A default transformer copies the DOM to the stream unchanged.
            transformer.transform(source, result);
        }
        LOGGER.fine("Saving XML file finshed.");
    }

}
