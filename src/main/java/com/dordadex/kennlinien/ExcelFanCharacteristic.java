/*
 * Computes a fan's characteristic curves by loading a spreadsheet resource, writing the current
 * inputs into it and letting Apache POI evaluate its formulas. recalculate picks one of two cell
 * layouts, depending on whether the fan's spreadsheet file name contains "2017". It writes
 * diameter, speed, blade angle, air density, tip clearance and the reference index, then
 * re-evaluates the whole workbook. It reads fourteen operating points and three range verdicts
 * back into a FanCharacteristicResult. The sheet and evaluator fields are set at the start of each
 * recalculate and the row helpers use them, so those helpers only work while recalculate is
 * running.
 */
package com.dordadex.kennlinien;

import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.NPOIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelFanCharacteristic extends BasicFanCharacteristic {

    /**
     * Points into the workbook opened by the current recalculate; once that call ends the workbook
     * is closed and this reference is stale.
     */
    private Sheet excelSheet;
    private FormulaEvaluator excelFormulaEvaluator;

    /**
     * Declares IOException only because the superclass constructor does; all listener wiring
     * happens there.
     */
    ExcelFanCharacteristic() throws IOException {
        // Nothing to do here
    }

    /**
     * The resource is looked up relative to this class by the fan's file name. The efficiency
     * property is never written into the sheet, so it does not affect this result.
     */
    @Override
    public void recalculate() throws IOException {

        // Quelle Excel einlesen; workbook and file system are closed after the block, also when a
        // step in it throws.
        try (NPOIFSFileSystem excelFilesystem = new NPOIFSFileSystem(getClass().getResourceAsStream(getFan().excelFileName));
             Workbook excelWorkbook = new HSSFWorkbook(excelFilesystem.getRoot(), false)) {
            excelSheet = excelWorkbook.getSheet("Bedienfeld");
            excelFormulaEvaluator = excelWorkbook.getCreationHelper().createFormulaEvaluator();


            // Eingabe setzen
            Cell excelVentilatorDataIndexCell;
            Cell excelFanDiameterCell;
            Cell excelTipClearanceCell;
            Cell excelSpeedOfRotationCell;
            Cell excelBladeAngleCell;
            Cell excelAirDensityCell;
            Cell excelFanDiameterErrorCell;
            Cell excelSpeedOfRotationErrorCell;
            Cell excelBladeAngleErrorCell;
            // In layouts whose file name contains "2017", every input and error cell sits one row
            // lower and air density two rows lower than in the other layout. Indices are
            // zero-based, so row index 11 is sheet row 12.
            if (getFan().excelFileName.contains("2017")) {
                excelVentilatorDataIndexCell = excelSheet.getRow(11).getCell(3);
                excelFanDiameterCell = excelSheet.getRow(12).getCell(3);
                excelTipClearanceCell = excelSheet.getRow(13).getCell(3);
                excelSpeedOfRotationCell = excelSheet.getRow(14).getCell(3);
                excelBladeAngleCell = excelSheet.getRow(15).getCell(3);
                excelAirDensityCell = excelSheet.getRow(6).getCell(7);
                excelFanDiameterErrorCell = excelSheet.getRow(20).getCell(3);
                excelSpeedOfRotationErrorCell = excelSheet.getRow(21).getCell(3);
                excelBladeAngleErrorCell = excelSheet.getRow(22).getCell(3);
            } else {
                excelVentilatorDataIndexCell = excelSheet.getRow(10).getCell(3);
                excelFanDiameterCell = excelSheet.getRow(11).getCell(3);
                excelTipClearanceCell = excelSheet.getRow(12).getCell(3);
                excelSpeedOfRotationCell = excelSheet.getRow(13).getCell(3);
                excelBladeAngleCell = excelSheet.getRow(14).getCell(3);
                excelAirDensityCell = excelSheet.getRow(4).getCell(7);
                excelFanDiameterErrorCell = excelSheet.getRow(19).getCell(3);
                excelSpeedOfRotationErrorCell = excelSheet.getRow(20).getCell(3);
                excelBladeAngleErrorCell = excelSheet.getRow(21).getCell(3);
            }

            int ventilatorDataIndex = getFan().referenceIndex;
            // Tells the sheet which fan's reference data its formulas should use.
            excelVentilatorDataIndexCell.setCellValue(ventilatorDataIndex);
            excelFanDiameterCell.setCellValue(getFanDiameter());
            excelSpeedOfRotationCell.setCellValue(getSpeedOfRotation());
            excelBladeAngleCell.setCellValue(getBladeAngle());
            excelAirDensityCell.setCellValue(getAirDensity());
            excelTipClearanceCell.setCellValue(getTipClearance());
            // Without this, cached formula results stored in the file could be returned unchanged.
            // Clearing them before evaluateAll makes every formula reflect the values written
            // above.
            excelFormulaEvaluator.clearAllCachedResultValues();
            excelFormulaEvaluator.evaluateAll();

            // Excel Werte lesen und als Result speichern
            FanCharacteristicResult result = new FanCharacteristicResult();
            // Each array holds fourteen operating points, index 0 to 13, read from consecutive
            // sheet rows.
            result.setAirFlow(new Double[]{ volstr(0), volstr(1), volstr(2), volstr(3), volstr(4), volstr(5), volstr(6), volstr(7), volstr(8), volstr(9), volstr(10), volstr(11), volstr(12), volstr(13) });
            result.setStaticPressure(new Double[]{ dp_tot(0), dp_tot(1), dp_tot(2), dp_tot(3), dp_tot(4), dp_tot(5), dp_tot(6), dp_tot(7), dp_tot(8), dp_tot(9), dp_tot(10), dp_tot(11), dp_tot(12), dp_tot(13) });
            result.setPower(new Double[]{ p_w(0), p_w(1), p_w(2), p_w(3), p_w(4), p_w(5), p_w(6), p_w(7), p_w(8), p_w(9), p_w(10), p_w(11), p_w(12), p_w(13) });
            result.setEfficiency(new Double[]{ eta_tot(0), eta_tot(1), eta_tot(2), eta_tot(3), eta_tot(4), eta_tot(5), eta_tot(6), eta_tot(7), eta_tot(8), eta_tot(9), eta_tot(10), eta_tot(11), eta_tot(12), eta_tot(13) });

            result.setBladeAngleError(evaluateErrorCell(excelBladeAngleErrorCell));
            result.setFanDiameterError(evaluateErrorCell(excelFanDiameterErrorCell));
            result.setSpeedOfRotationError(evaluateErrorCell(excelSpeedOfRotationErrorCell));

            // The result is published before the workbook is closed.
            setResult(result);
        } // Quelle Excel schließen
    }

    /**
     * Maps the sheet's text verdicts onto ErrorType; "ok" and any other text give OK.
     */
    private FanCharacteristicResult.ErrorType evaluateErrorCell(Cell cell) {
        switch(cell.getStringCellValue()) {
            case "zu groß":
                return FanCharacteristicResult.ErrorType.TOO_BIG;
            case "zu klein":
                return FanCharacteristicResult.ErrorType.TOO_SMALL;
            case "ok":
            default:
                return FanCharacteristicResult.ErrorType.OK;
        }
    }

    /**
     * Air flow of operating point i, from column index 2 at row 42 + i in the 2017 layout and 41 +
     * i otherwise; for example, i = 13 reads row index 55 or 54.
     */
    private Double volstr(int i) {
        if (getFan().excelFileName.contains("2017"))
            return getNumericCellValue(excelSheet.getRow(42 + i).getCell(2));
        else
            return getNumericCellValue(excelSheet.getRow(41 + i).getCell(2));
    }

    /**
     * Same rows as volstr, column index 6.
     */
    private Double dp_tot(int i) {
        if (getFan().excelFileName.contains("2017"))
            return  getNumericCellValue(excelSheet.getRow(42 + i).getCell(6));
        else
            return  getNumericCellValue(excelSheet.getRow(41 + i).getCell(6));
    }

    /**
     * Same rows as volstr, column index 4.
     */
    private Double p_w(int i) {
        if (getFan().excelFileName.contains("2017"))
            return getNumericCellValue(excelSheet.getRow(42 + i).getCell(4));
        else
            return getNumericCellValue(excelSheet.getRow(41 + i).getCell(4));
    }

    /**
     * Same rows as volstr, column index 7.
     */
    private Double eta_tot(int i) {
        if (getFan().excelFileName.contains("2017"))
            return getNumericCellValue(excelSheet.getRow(42 + i).getCell(7));
        else
            return getNumericCellValue(excelSheet.getRow(41 + i).getCell(7));
    }

    /**
     * Evaluates the cell through the workbook's formula evaluator. Any non-numeric outcome, such
     * as text or an error value, becomes null, which FanCharacteristicResult.isFaulty counts.
     */
    private Double getNumericCellValue(Cell excelCell) {
        CellValue cellValue = excelFormulaEvaluator.evaluate(excelCell);
        CellType cellType = cellValue.getCellTypeEnum();
        switch (cellType) {
            case NUMERIC:
                return cellValue.getNumberValue();
            default:
                return null;
        }
    }
}
