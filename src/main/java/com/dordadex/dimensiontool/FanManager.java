/*
 * Loads the fan table once from the fans.csv resource into a list of DordadexFan objects and
 * answers lookups by hub and blade type. getInstance creates the single instance on first use, the
 * constructor turns each row into one fan, and both getters read the resulting list.
 */
package com.dordadex.dimensiontool;

import com.dordadex.common.DordadexFan;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class FanManager {

    private static FanManager instance = null;

    /**
     * If loading throws an IOException, the trace is printed, null is returned and the next call
     * tries to load again; unknown enum names or bad numbers in the file throw unchecked
     * exceptions that pass straight through here.
     */
    public static FanManager getInstance() {
        if (instance == null) {
            try {
                instance = new FanManager();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    private List<DordadexFan> fans = new LinkedList<>();

    private FanManager() throws IOException {
        // Fields are separated by semicolons, quoted with double quotes, and the first line is
        // skipped as a header.
        // The reader is closed also when a row cannot be read or parsed.
        try (CSVReader reader = new CSVReader(new InputStreamReader(FanManager.class.getResourceAsStream("/com/dordadex/dimensiontool/resources/fans.csv")), ';', '"', 1)) {
            String[] longLine;
            while ((longLine = reader.readNext()) != null) {
                // Rows need at least 20 fields, indexes 0 to 19; shorter rows are skipped and any
                // extra fields are ignored.
                if(longLine.length < 20) {
                    System.out.println("WARNING: CSV loading: line doesn't contain all values. Skipping this fan.");
                    continue;
                }
                DordadexFan dordadexFan = new DordadexFan();
                // valueOf throws for a name that is not an enum constant, which aborts loading of
                // the whole table.
                dordadexFan.setHubType(DordadexFan.DordadexFanHub.valueOf(longLine[0]));
                dordadexFan.setWingType(DordadexFan.DordadexFanBlade.valueOf(longLine[1]));
                dordadexFan.setA(Double.valueOf(longLine[2]));
                dordadexFan.setB(Double.valueOf(longLine[3]));
                dordadexFan.setC(Double.valueOf(longLine[4]));
                dordadexFan.setD(Double.valueOf(longLine[5]));
                dordadexFan.setE(Double.valueOf(longLine[6]));
                dordadexFan.setF(Double.valueOf(longLine[7]));
                dordadexFan.setG(Double.valueOf(longLine[8]));
                dordadexFan.setH(Double.valueOf(longLine[9]));
                dordadexFan.setI(Double.valueOf(longLine[10]));
                dordadexFan.setJ(Double.valueOf(longLine[11]));
                dordadexFan.setK(Double.valueOf(longLine[12]));
                dordadexFan.setL(Double.valueOf(longLine[13]));
                dordadexFan.setM(Double.valueOf(longLine[14]));
                dordadexFan.setMaxDiameter(Double.valueOf(longLine[15]));
                dordadexFan.setMinDiameter(Double.valueOf(longLine[16]));
                dordadexFan.setFlangeA(Double.valueOf(longLine[17]));
                dordadexFan.setFlangeB(Double.valueOf(longLine[18]));
                dordadexFan.setFlangeC(Double.valueOf(longLine[19]));


                fans.add(dordadexFan);
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by a caller also change later lookups.
     */
    public List<DordadexFan> getDordadexFans() {
        return fans;
    }

    /**
     * Returns the first fan in file order whose hub and blade both match, or null when none does.
     */
    public DordadexFan getDordadexFan(DordadexFan.DordadexFanHub hub, DordadexFan.DordadexFanBlade blade) {
        for (DordadexFan fan : fans) {
            if (fan.getHubType().equals(hub) && fan.getWingType().equals(blade)) {
                return fan;
            }
        }
        return null;
    }
}
