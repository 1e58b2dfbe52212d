/*
 * Turns a situation file back into a DordadexSituationFX. readFile first parses the file as XML;
 * if the parser rejects it, readLegacyFile tries the older serialized format and, when that fails
 * too, rethrows the parser's exception. For XML it checks the root's version, applies every
 * property element through bean introspection in setProperty, with "type" before all others, then
 * takes the fan from FanManager's table and rebuilds the wing cutout set. Both paths attach the
 * file read to the situation last.
 */
package com.dordadex.common;

import com.dordadex.common.legacy.DordadexSituation;
import com.dordadex.dimensiontool.FanManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.time.LocalDate;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a situation from the XML file that DordadexWriter writes.
 */
public class DordadexReader {

    /**
     * Records each property that is set, only at FINE level.
     */
    private static final Logger LOGGER = Logger.getLogger(DordadexReader.class.getName());

    /**
     * Reads the situation of a file. The root's version must equal DordadexSituationFX.VERSION.
     *
     * @param fileToRead the file to read
     * @return the situation, with the file read as its file
     */
    public static DordadexSituationFX readFile(File fileToRead) throws SAXException, IOException, ParserConfigurationException,
            IntrospectionException, UnsupportedVersionException {

        Document xmlDocument;
        try {
            // A missing or unreadable file throws IOException here, which is not caught and goes
            // to the caller; only a SAXException leads to the legacy path.
            xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fileToRead);
        } catch (SAXException notXml) {
            // The parser's exception is passed along so that a file of neither format fails with
            // it rather than with the legacy reader's error.
            return readLegacyFile(fileToRead, notXml);
        }
        Element rootElement = xmlDocument.getDocumentElement();
        String version = rootElement.getAttribute("version");
        // Compared as text: version="3" throws an UnsupportedVersionException that carries "3", as
        // the tests check.
        if (!String.valueOf(DordadexSituationFX.VERSION).equals(version)) {
            throw new UnsupportedVersionException(version);
        }

        DordadexSituationFX dordadexSituation = new DordadexSituationFX();
        // getElementsByTagName searches all descendants in document order, so a property element
        // nested anywhere under the root is applied.
        NodeList propertyElements = rootElement.getElementsByTagName("property");
        // type goes first, because its listener resets x1 to x3 and fixes drive and fixation type
        for (int i = 0; i < propertyElements.getLength(); i++) {
            // Every element named "type" is applied here; if there are several, the last one in
            // the document wins.
            if (((Element) propertyElements.item(i)).getAttribute("name").equals("type")) {
                setProperty(dordadexSituation, (Element) propertyElements.item(i));
            }
        }
        // The remaining properties follow in document order, so for a name that appears twice the
        // later value overrides the earlier.
        for (int i = 0; i < propertyElements.getLength(); i++) {
            if (!((Element) propertyElements.item(i)).getAttribute("name").equals("type")) {
                setProperty(dordadexSituation, (Element) propertyElements.item(i));
            }
        }

        // the fan is picked from the fan table by hub and blade
        Element dordadexFanElement = (Element) rootElement.getElementsByTagName("dordadexFan").item(0);
        // Without the element or its "hub" attribute the situation keeps the fan it was created
        // with.
        if (dordadexFanElement != null && dordadexFanElement.hasAttribute("hub")) {
            // A "blade" that is missing or not a constant name makes valueOf throw
            // IllegalArgumentException, which readFile does not catch.
            dordadexSituation.setDordadexFan(FanManager.getInstance().getDordadexFan(
                    DordadexFan.DordadexFanHub.valueOf(dordadexFanElement.getAttribute("hub")),
                    DordadexFan.DordadexFanBlade.valueOf(dordadexFanElement.getAttribute("blade"))));
        }

        // Only the first wingCutoutSet element is read; without one the new situation's own set
        // stays in place.
        Element wingCutoutSetElement = (Element) rootElement.getElementsByTagName("wingCutoutSet").item(0);
        if (wingCutoutSetElement != null) {
            // Cutouts keep the order of their elements in the file.
            List<WingCutout> wingCutouts = new LinkedList<>();
            NodeList wingCutoutElements = wingCutoutSetElement.getElementsByTagName("wingCutout");
            for (int i = 0; i < wingCutoutElements.getLength(); i++) {
                Element wingCutoutElement = (Element) wingCutoutElements.item(i);
                WingCutout wingCutout = new WingCutout();
                // A missing or non-numeric width or height throws NumberFormatException and stops
                // the whole read.
                wingCutout.setWidth(Double.valueOf(wingCutoutElement.getAttribute("width")));
                wingCutout.setHeight(Double.valueOf(wingCutoutElement.getAttribute("height")));
                wingCutout.setType(WingCutout.WingCutoutType.valueOf(wingCutoutElement.getAttribute("type")));
                wingCutout.setPosition(WingCutout.WingCutoutPosition.valueOf(wingCutoutElement.getAttribute("position")));
                wingCutouts.add(wingCutout);
            }
            // The set is replaced as a whole, named by the element's "name" attribute.
            dordadexSituation.setWingCutoutSet(new WingCutoutSet(wingCutoutSetElement.getAttribute("name"), wingCutouts));
        }

        dordadexSituation.setFile(fileToRead);
        return dordadexSituation;
    }

    /**
     * Reads an older, serialized situation file; a file that is neither format fails with the XML
     * parser's exception.
     */
    private static DordadexSituationFX readLegacyFile(File fileToRead, SAXException notXml) throws SAXException {
        // The legacy class reads the serialized object itself; loadLegacySituation then copies its
        // values into the new situation.
        DordadexSituation legacySituation = new DordadexSituation();
        try {
            legacySituation.readFile(fileToRead);
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            // Only these three failures count as "not a legacy file"; any other runtime exception
            // from the legacy reader propagates unchanged.
            throw notXml;
        }
        DordadexSituationFX dordadexSituation = new DordadexSituationFX();
        dordadexSituation.loadLegacySituation(legacySituation);
        dordadexSituation.setFile(fileToRead);
        return dordadexSituation;
    }

    /**
     * Sets the writable property named by the element from its text. Read-only properties and
     * types that are not written as text are skipped; "null" means null where the type can hold it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setProperty(DordadexSituationFX dordadexSituation, Element propertyElement) throws IntrospectionException {
        String name = propertyElement.getAttribute("name");
        String text = propertyElement.getTextContent();
        // Introspection also covers properties inherited from superclasses; property names are
        // unique in one BeanInfo, so at most one descriptor matches.
        for (PropertyDescriptor propertyDescriptor : Introspector.getBeanInfo(DordadexSituationFX.class).getPropertyDescriptors()) {
            // An unknown name or a property without a setter is skipped silently, so stray
            // elements in a file do no harm.
            if (!propertyDescriptor.getName().equals(name) || propertyDescriptor.getWriteMethod() == null) {
                continue;
            }
            Class<?> type = propertyDescriptor.getPropertyType();
            Object value;
            // The primitive types have no null: a text of "null" for a double or an int throws
            // NumberFormatException.
            if (type == double.class) {
                value = Double.valueOf(text);
            } else if (type == int.class) {
                value = Integer.valueOf(text);
            } else if (type == boolean.class) {
                // Boolean.valueOf gives true only for "true", ignoring case; any other text, such
                // as "yes", gives false.
                value = Boolean.valueOf(text);
            } else if (type == String.class) {
                // A real string value of "null" cannot be stored, since it always reads back as
                // null.
                value = "null".equals(text) ? null : text;
            } else if (type == Double.class) {
                value = "null".equals(text) ? null : Double.valueOf(text);
            } else if (type.isEnum()) {
                // An enum text that is empty or "null" gives null; an unknown constant name makes
                // Enum.valueOf throw IllegalArgumentException.
                value = (text.isEmpty() || "null".equals(text)) ? null : Enum.valueOf((Class<Enum>) type, text);
            } else if (type == LocalDate.class) {
                // Parses the ISO form yyyy-MM-dd.
                value = "null".equals(text) ? null : LocalDate.parse(text);
            } else {
                // Properties of other types, such as the fan and the wing cutout set, come only
                // from their own elements.
                continue;
            }
            try {
                // InvocationTargetException wraps whatever the setter, or a listener it triggers,
                // throws.
                propertyDescriptor.getWriteMethod().invoke(dordadexSituation, value);
                LOGGER.fine("Property " + name + " read");
            } catch (IllegalAccessException | InvocationTargetException e) {
                // A failing setter is only printed; the read goes on with the remaining
                // properties.
                e.printStackTrace();
            }
        }
    }
}
