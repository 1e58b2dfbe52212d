package com.dordadex.kennlinien.report;

import com.dordadex.kennlinien.FanCharacteristic;
import com.dordadex.kennlinien.FanCharacteristicsModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Helper class to export the fan characteristics to excel
 */
public class CharacteristicsReportExcel {
	/**
	 * Writes the given model to an Excel workbook based on the bundled
	 * template and stores it at the given file.
	 * @param model the model holding the data
	 * @param file the file to write to
	 * @throws IOException if an error occurs writing the file
	 */
	public static void exportToExcel(FanCharacteristicsModel model, File file) throws IOException{
		// The bundled workbook supplies the layout; sheet 0 is the master copied for each
		// characteristic beyond those already present.
		InputStream sourceFileInputStream = CharacteristicsReportExcel.class.getResourceAsStream("characteristics.xls");
		Workbook workbook = new HSSFWorkbook(sourceFileInputStream);
		for (int i = 0; i < model.getFanCharacteristics().size(); i++){
			FanCharacteristic characteristic = model.getFanCharacteristics().get(i);
			Sheet sheet;
			// When the model has more characteristics than the template has sheets, sheet 0 is
			// cloned. With a three-sheet template and five characteristics, sheets 3 and 4 are
			// clones.
			if (workbook.getNumberOfSheets() <= i){
				//create new Sheet
				sheet = workbook.cloneSheet(0);
				
			}else{
				//Use existing Sheet
				sheet = workbook.getSheetAt(i);
			}
			// Sheets are renamed to their zero-based index, e.g. "0", "1", "2".
			workbook.setSheetName(workbook.getSheetIndex(sheet), String.valueOf(i));
			// The diameter is multiplied by 1000, e.g. 0.5 becomes 500.
			sheet.getRow(5).getCell(2).setCellValue(characteristic.getFanDiameter() * 1000d);
			sheet.getRow(6).getCell(2).setCellValue("?");
			sheet.getRow(7).getCell(2).setCellValue("?");
			sheet.getRow(8).getCell(2).setCellValue("?");
			sheet.getRow(9).getCell(2).setCellValue(characteristic.getBladeAngle() + "\u00b0");
			sheet.getRow(10).getCell(2).setCellValue(characteristic.getFan().toString());					
			sheet.getRow(11).getCell(2).setCellValue(characteristic.getTipClearance());
			sheet.getRow(12).getCell(2).setCellValue("?");
			sheet.getRow(13).getCell(2).setCellValue(characteristic.getSpeedOfRotation());
			
			// Column headers carry the model's current unit symbols, and the values below are
			// converted into those same units.
			sheet.getRow(15).getCell(2).setCellValue("Flow Rate [" + model.getUnitAirFlow().getUnitSymbol() + "]");
			sheet.getRow(15).getCell(3).setCellValue("Static Pressure [" + model.getUnitPressure().getUnitSymbol() + "]");
			sheet.getRow(15).getCell(4).setCellValue("Fan Power [" + model.getUnitPower().getUnitSymbol() + "]");
			Double[] airFlow = characteristic.getResult().getAirFlow();
			Double[] staticPressure = characteristic.getResult().getStaticPressure();
			Double[] power = characteristic.getResult().getPower();
			// Rows 16 onward must already exist in the template (or its clone) for every index of
			// the result arrays, because getRow returns null for missing rows. Null values leave
			// the cell blank, also in a clone of the already filled sheet 0.
			for (int j = 0; j < airFlow.length; j++){
				if (airFlow[j] != null){
					sheet.getRow(16+j).getCell(2).setCellValue(model.getUnitAirFlow().convertToUnit(airFlow[j]).doubleValue());
				}else{
					sheet.getRow(16+j).getCell(2).setCellType(CellType.BLANK);
				}
			}
			for (int j = 0; j < staticPressure.length; j++){
				if (staticPressure[j] != null){
					sheet.getRow(16+j).getCell(3).setCellValue(model.getUnitPressure().convertToUnit(staticPressure[j]).doubleValue());
				}else{
					sheet.getRow(16+j).getCell(3).setCellType(CellType.BLANK);
				}
			}
			for (int j = 0; j < power.length; j++){
				if (power[j] != null){
					sheet.getRow(16+j).getCell(4).setCellValue(model.getUnitPower().convertToUnit(power[j]).doubleValue());
				}else{
					sheet.getRow(16+j).getCell(4).setCellType(CellType.BLANK);
				}
			}	
		}
		try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
			workbook.write(fileOutputStream);
		}
	}
}
