<#ftl output_format="XML">
<#macro row key value><tr><th>${LanguageBundle(key)}</th><td>${value}</td></tr></#macro>
<#macro length key value><tr><th>${LanguageBundle(key)}</th><td>${unit.convertToUnit(value)} ${unit.unitSymbol}</td></tr></#macro>
<!DOCTYPE html PUBLIC "-//W3C//DTD XHTML 1.0 Strict//EN" "http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd">
<html xmlns="http://www.w3.org/1999/xhtml">
<head>
    <title>${LanguageBundle("report.title")}</title>
    <style type="text/css">
        @page { size: A4; margin: 15mm; }
        body { font-family: sans-serif; font-size: 9pt; }
        h1 { font-size: 15pt; }
        h2 { font-size: 11pt; margin: 10px 0 4px 0; border-bottom: 1px solid #888; }
        table { border-collapse: collapse; width: 100%; }
        th { text-align: left; font-weight: normal; color: #444; width: 45%; }
        .columns td { vertical-align: top; width: 50%; }
        .drawing { width: 100%; }
        .warning { color: #C00; }
    </style>
</head>
<body>
<h1>${LanguageBundle("report.title")}</h1>
<p>${preferences.companyBranchAddress!}</p>
<table>
    <@row "MainFrame.situationType" LanguageBundle("Type." + situation.type.name()) />
    <@row "MainFrame.date" (situation.date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))!"" />
    <@row "MainFrame.completedBy" situation.completedBy!"" />
</table>
<table class="columns"><tr><td>
<h2>${LanguageBundle("MainFrame.customer")}</h2>
<table>
    <@row "MainFrame.company" situation.company!"" />
    <@row "MainFrame.contactName" situation.contactName!"" />
    <@row "MainFrame.address" situation.address!"" />
    <@row "MainFrame.zipCode" situation.zipcode!"" />
    <@row "MainFrame.city" situation.city!"" />
    <@row "MainFrame.country" situation.country!"" />
    <@row "MainFrame.phone" situation.phone!"" />
    <@row "MainFrame.email" situation.email!"" />
    <@row "MainFrame.notes" situation.notes!"" />
</table>
<h2>${LanguageBundle("MainFrame.tab.vehicle")}</h2>
<table>
    <@row "MainFrame.manufacturer" situation.manufacturer!"" />
    <@row "MainFrame.model" situation.model!"" />
    <@row "MainFrame.engineModel" situation.engineModel!"" />
    <@row "MainFrame.engineRPM" situation.engineRPM />
    <@row "MainFrame.fanRPM" situation.fanRPM />
    <@row "MainFrame.electricSystem" LanguageBundle("ElectricalType." + situation.electrical.name()) />
    <@row "MainFrame.rotationDirection" LanguageBundle("RotationDirection." + situation.rotationDirection.name()) />
    <@row "MainFrame.fanType" LanguageBundle("FanType." + situation.fanType.name()) />
    <@row "MainFrame.driveType" (situation.driveType.toString())!"" />
    <@row "MainFrame.numberOfBlades" situation.numberOfBlades />
</table>
</td><td>
<h2>${LanguageBundle("MainFrame.tab.measurements")}</h2>
<table>
    <@length "MainFrame.measurement.A" situation.a />
    <@length "MainFrame.measurement.B1" situation.b1 />
    <@length "MainFrame.measurement.B2" situation.b2 />
    <@length "MainFrame.measurement.C" situation.c />
    <@length "MainFrame.measurement.D" situation.d />
    <@length "MainFrame.measurement.E1" situation.e1 />
    <@length "MainFrame.measurement.E2" situation.e2 />
    <@length "MainFrame.measurement.S" situation.s />
</table>
<h2>${LanguageBundle("MainFrame.tab.fan")}</h2>
<table>
    <@row "MainFrame.tab.fan" (situation.dordadexFan.toString())!"-" />
    <@length "MainFrame.correction.flangeDepth" situation.effectiveFlangeDepth />
    <@length "MainFrame.correction.fanDiameter" situation.effectiveDiameter />
    <@length "MainFrame.currentTipClearance" situation.currentTipClearance />
    <@row "MainFrame.flextips" situation.flextips />
    <@row "MainFrame.itemNumberKit" situation.itemNumberKit!"" />
    <@row "MainFrame.itemNumberFan" situation.itemNumberFan!"" />
</table>
<h2>${LanguageBundle("MainFrame.tab.fanDrive")}</h2>
<table>
    <@row "MainFrame.tab.fanDrive" (situation.fixationType.toString())!"" />
    <#if situation.fixationType?? && situation.fixationType.name() == "BOLT_CIRCLE">
    <@length "MainFrame.flangePilotDiameter" situation.flangePilotDiameter />
    <@length "MainFrame.flangeBoltCircleDiameter" situation.flangeBoltCircleDiameter />
    <@length "MainFrame.flangeBoltDiameter" situation.flangeBoltDiameter />
    <@row "MainFrame.numberOfMountingBolts" situation.numberOfMountingBolts />
    <#elseif situation.fixationType?? && situation.fixationType.name() == "SCREW_THREAD">
    <@row "MainFrame.screwThreadDiameter" situation.screwThreadDiameter!"" />
    </#if>
</table>
</td></tr></table>
<h2>${LanguageBundle("report.drawing")}</h2>
<img class="drawing" src="${drawing}" />
<h2>${LanguageBundle("report.warnings")}</h2>
<#if warnings?has_content><#list warnings?split("\r\n") as warning><div class="warning">${warning}</div></#list><#else><div>${LanguageBundle("warnings.empty")}</div></#if>
<h2>${LanguageBundle("MainFrame.corrections")}</h2>
<#if corrections?has_content><#list corrections?split("\r\n") as correction><div>${correction}</div></#list><#else><div>${LanguageBundle("corrections.empty")}</div></#if>
<#if situation.correctionNotes?has_content><p>${situation.correctionNotes}</p></#if>
</body>
</html>
