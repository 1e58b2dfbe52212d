package com.dordadex.common;

import com.dordadex.common.lang.LanguageBundle;
import com.opencsv.CSVReader;

import de.synoto.common.fx.StaticsFx;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

/**
 * A named group of cutouts, either predefined (loaded from CSV) or custom.
 */
public class WingCutoutSet implements Cloneable {

    private StringProperty name = new SimpleStringProperty("custom");
    private BooleanProperty custom = new SimpleBooleanProperty(false);
    private ObservableList<WingCutout> wingCutouts = FXCollections.observableArrayList();

    public WingCutoutSet() {
        // The LinkedList passed here is replaced right away by a fresh observable list.
        this(LanguageBundle.getString("WingCutoutSet.custom"), new LinkedList<>());
        setWingCutouts(FXCollections.observableArrayList(new ArrayList<WingCutout>()));
        setCustom(true);
    }

    public WingCutoutSet(String name, List<WingCutout> wingCutoutList) {
        setName(name);
        // observableArrayList copies the given list, so later changes to wingCutoutList are not
        // seen here.
        setWingCutouts(FXCollections.observableArrayList(wingCutoutList));
    }

    /**
     * Rows sharing a name form one set only if they are adjacent; a repeated name further down
     * starts a second set.
     */
    public static List<WingCutoutSet> loadPredefinedCutouts() {
        List<WingCutoutSet> predefinedWingCutouts = new LinkedList<>();

        CSVReader csvReader = new CSVReader(
                new InputStreamReader(WingCutoutSet.class.getResourceAsStream("/com/dordadex/common/resources/wing_cutouts.csv"))
                , ';' // column divider
                , '\"' // quotation character
                , 1 // skip first line, because first line holds names of columns
        );
        
        String[] nextLine;
        
        try {
            WingCutoutSet lastPredefinedCutout = null;

            // Any bad row (a missing column, a number or enum that does not parse) ends reading at
            // that row, and the sets read so far are still returned.
            while ((nextLine = csvReader.readNext()) != null) {
                // Column order: name, width, height, position, type.
                final String name = nextLine[0];

                // parse next row in csv file to WingCutout-object
                final WingCutout wingCutout = new WingCutout();
                wingCutout.setWidth(Double.valueOf(nextLine[1]));
                wingCutout.setHeight(Double.valueOf(nextLine[2]));
                wingCutout.setPosition(WingCutout.WingCutoutPosition.valueOf(nextLine[3]));
                wingCutout.setType(WingCutout.WingCutoutType.valueOf(nextLine[4]));

                if ((lastPredefinedCutout != null) && lastPredefinedCutout.getName().equals(name)) {
                    // current row in csv file references the same predefined WingCutoutSet as the last one, then just
                    // add this row to the last predefined WingCutoutSet
                    lastPredefinedCutout.getWingCutouts().add(wingCutout);
                } else {
                    // current row in csv file belongs to a different predefined WingCutoutSet, then
                    // 1. create a new WingCutoutSet
                    // 2. add it to list of predefinedWingCutouts
                    // 3. set it as lastPredefinedCutout
                    
                    // 1.)
                    final LinkedList<WingCutout> list = new LinkedList<>();
                    list.add(wingCutout);
                    final WingCutoutSet predefinedCutout = new WingCutoutSet(name, list);
                    
                    // 2.)
                    predefinedWingCutouts.add(predefinedCutout);
                    
                    // 3.)
                    lastPredefinedCutout = predefinedCutout;
                }
            }

        } catch (Exception e) {
            StaticsFx.error(e, "Could not read list of available wing cutouts.", "Wing cutouts", Level.SEVERE);

        } finally {
            try {
                csvReader.close();
            } catch (IOException e) {
                /* Closing csvReader failed. Doesn't matter.*/
            }
        }

        return predefinedWingCutouts;
    }

    // <editor-fold defaultstate="collapsed" desc="getter, setter and properties">
    public final StringProperty nameProperty() {
        return this.name;
    }

    public final String getName() {
        return this.nameProperty().get();
    }

    public final void setName(final String name) {
        this.nameProperty().set(name);
    }

    @Override
    public String toString() {
        return getName();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="recursive event handling">
    
    /**
     * Recursively add changeListener to eventually every change of all children
     * 
     * @param changeListener 
     */
    public void addRecursiveChangeListener(Runnable changeListener) {
        // one listener instance, so that it can be removed from children again
        final ChangeListener<Object> childListener = (observable, oldValue, newValue) ->
                changeListener.run();

        // 1.) add listener to all existing children
        getWingCutouts().forEach(child ->
                child.addListener(childListener)
        );
        
        // 2.) ensure that changeListener is run for every new child
        getWingCutouts().addListener((ListChangeListener.Change<? extends WingCutout> c) -> {
                // Runs once for any change to the list, before child listeners are attached or
                // removed.
                changeListener.run();

                // A single change may hold several sub-changes, and all of them must be walked.
                while (c.next()) {
                    if (c.wasRemoved()) {
                        // Removed children, also those replaced by a set, are detached so they no
                        // longer trigger changeListener; a child set again is attached below.
                        c.getRemoved().forEach(child -> 
                                child.removeListener(childListener)
                        );
                    }
                    if (c.wasAdded()) {
                        c.getAddedSubList().forEach(child -> 
                                child.addListener(childListener)
                        );
                        
                    }
                }
        });
    }
    
    // </editor-fold>

    @Override
    public WingCutoutSet clone() {
        List<WingCutout> clonedWingCutouts = new LinkedList<>();
        
        getWingCutouts().forEach((WingCutout wingCutout) -> {
            clonedWingCutouts.add(wingCutout.clone());
        });
        
        WingCutoutSet clonedWingCutoutSet = new WingCutoutSet(getName(), clonedWingCutouts);
        clonedWingCutoutSet.setCustom(isCustom());
        return clonedWingCutoutSet;
    }
    
    /**
     * The comparison ignores order and name. Each of our cutouts only needs a match somewhere in
     * other, so duplicates are not counted. For example, [A, A] equals [A, B]. other must not be
     * null.
     */
    public boolean equals(WingCutoutSet other) {
        if (other.getWingCutouts().size() != getWingCutouts().size()) {
            return false;
        }
        
        for (WingCutout wingCutout : getWingCutouts()) {
            boolean found = false;

            for (WingCutout otherWingCutout : other.getWingCutouts()) {
                if (otherWingCutout.equals(wingCutout)) {
                    found = true;
                }
            }

            if (!found) {
                return false;
            }
        }
        
        return true;
    }

    public ObservableList<WingCutout> getWingCutouts() {
        return wingCutouts;
    }

    /**
     * Swapping the list leaves any listeners added by addRecursiveChangeListener on the old list.
     */
    public void setWingCutouts(ObservableList<WingCutout> wingCutouts) {
        this.wingCutouts = wingCutouts;
    }

    public boolean isCustom() {
        return custom.get();
    }

    public BooleanProperty customProperty() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom.set(custom);
    }
}
