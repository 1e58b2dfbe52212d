<#ftl output_format="XML">
<!DOCTYPE html PUBLIC "-//W3C//DTD XHTML 1.0 Strict//EN" "http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd">
<html xmlns="http://www.w3.org/1999/xhtml" lang="${language!"en"}">
<head>
    <title>${languageBundle("FanCharacteristics.applicationTitle")}</title>
    <style type="text/css">
        @page { size: A4; margin: 15mm; }
        body { font-family: sans-serif; font-size: 9pt; }
        h1 { font-size: 15pt; }
        h2 { font-size: 11pt; margin: 10px 0 4px 0; border-bottom: 1px solid #888; }
        table { border-collapse: collapse; width: 100%; }
        th { text-align: left; }
        td, th { padding: 1px 4px; border-bottom: 1px solid #DDD; }
        img { width: 100%; }
    </style>
</head>
<body>
<h1>${languageBundle("FanCharacteristics.applicationTitle")}</h1>
<p>${preferences.companyBranchAddress!} / ${date?string("yyyy-MM-dd")}</p>
<table>
    <tr><th>${languageBundle("MainFrame.company")}</th><td>${model.company!}</td></tr>
    <tr><th>${languageBundle("MainFrame.contactName")}</th><td>${model.contactName!}</td></tr>
    <tr><th>${languageBundle("MainFrame.model")}</th><td>${model.model!}</td></tr>
    <tr><th>${languageBundle("MainFrame.engineModel")}</th><td>${model.engineModel!}</td></tr>
    <tr><th>${languageBundle("FanCharacteristics.airTemperature")}</th><td>${model.airTemperature} °C</td></tr>
    <tr><th>${languageBundle("FanCharacteristics.airDensity")}</th><td>${model.airDensity}</td></tr>
</table>
<h2>${languageBundle("FanCharacteristics.characteristic")}</h2>
<table>
    <tr>
        <th></th>
        <th>${languageBundle("FanCharacteristics.fan")}</th>
        <th>${languageBundle("FanCharacteristics.bladeAngle")} [°]</th>
        <th>${languageBundle("FanCharacteristics.fanDiameter")} [mm]</th>
        <th>${languageBundle("FanCharacteristics.tipClearance")} [mm]</th>
        <th>${languageBundle("FanCharacteristics.speedOfRotation")} [1/min]</th>
        <th>${languageBundle("FanCharacteristics.tipSpeed")} [m/s]</th>
    </tr>
    <#list model.fanCharacteristics as characteristic>
    <tr>
        <td style="background-color: ${characteristic.colorHexCode}">${characteristic?counter}</td>
        <td>${characteristic.fan.toString()}</td>
        <td>${characteristic.bladeAngle}</td>
        <td>${characteristic.fanDiameter * 1000}</td>
        <td>${characteristic.tipClearance}</td>
        <td>${characteristic.speedOfRotation}</td>
        <td>${characteristic.tipSpeed}</td>
    </tr>
    </#list>
</table>
<#list charts as chart><img src="${chart}" /></#list>
<#if comment?has_content>
<h2>${languageBundle("FanCharacteristics.comment")}</h2>
<p>${comment}</p>
</#if>
<#if insertValueTable>
<#list model.fanCharacteristics as characteristic>
<#if characteristic.result??>
<h2>${languageBundle("FanCharacteristics.characteristic")} ${characteristic?counter}</h2>
<table>
    <tr>
        <th>${languageBundle("FanCharacteristics.airFlow")} [${model.unitAirFlow.unitSymbol}]</th>
        <th>${languageBundle("FanCharacteristics.staticPressure")} [${model.unitPressure.unitSymbol}]</th>
        <th>${languageBundle("FanCharacteristics.power")} [${model.unitPower.unitSymbol}]</th>
        <th>${languageBundle("FanCharacteristics.efficiency")} [%]</th>
    </tr>
    <#list 0..<characteristic.result.airFlow?size as i>
    <tr>
        <td>${(model.unitAirFlow.convertToUnit(characteristic.result.airFlow[i]))!"-"}</td>
        <td>${(model.unitPressure.convertToUnit(characteristic.result.staticPressure[i]))!"-"}</td>
        <td>${(model.unitPower.convertToUnit(characteristic.result.power[i]))!"-"}</td>
        <td>${(characteristic.result.efficiency[i] * 100)!"-"}</td>
    </tr>
    </#list>
</table>
</#if>
</#list>
</#if>
</body>
</html>
