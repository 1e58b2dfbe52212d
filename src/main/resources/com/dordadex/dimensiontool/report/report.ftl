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
        .keep { page-break-inside: avoid; }
        .warning { color: #C00; }
    </style>
</head>
<body>
<h1>${LanguageBundle("report.title")}</h1>
<p>${preferences.companyBranchAddress!}</p>
<table>
    <@row key="MainFrame.situationType" value=LanguageBundle("Type." + situation.type.name()) />
    <@row key="MainFrame.date" value=(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(situation.date))!"" />
    <@row key="MainFrame.completedBy" value=situation.completedBy!"" />
</table>
<table class="columns"><tr><td>
<h2>${LanguageBundle("MainFrame.customer")}</h2>
<table>
    <@row key="MainFrame.company" value=situation.company!"" />
    <@row key="MainFrame.contactName" value=situation.contactName!"" />
    <@row key="MainFrame.address" value=situation.address!"" />
    <@row key="MainFrame.zipCode" value=situation.zipcode!"" />
    <@row key="MainFrame.city" value=situation.city!"" />
    <@row key="MainFrame.country" value=situation.country!"" />
    <@row key="MainFrame.phone" value=situation.phone!"" />
    <@row key="MainFrame.email" value=situation.email!"" />
    <@row key="MainFrame.notes" value=situation.notes!"" />
</table>
<h2>${LanguageBundle("MainFrame.tab.vehicle")}</h2>
<table>
    <@row key="MainFrame.manufacturer" value=situation.manufacturer!"" />
    <@row key="MainFrame.model" value=situation.model!"" />
    <@row key="MainFrame.engineModel" value=situation.engineModel!"" />
    <@row key="MainFrame.engineRPM" value=situation.engineRPM />
    <@row key="MainFrame.fanRPM" value=situation.fanRPM />
    <#if situation.type.name() == "PULLEY">
    <@length key="MainFrame.crankPulleyDiameter" value=situation.crankPulleyDiameter />
    <@length key="MainFrame.fanPulleyDiameter" value=situation.fanPulleyDiameter />
    </#if>
    <@row key="MainFrame.electricSystem" value=LanguageBundle("ElectricalType." + situation.electrical.name()) />
    <@row key="MainFrame.rotationDirection" value=LanguageBundle("RotationDirection." + situation.rotationDirection.name()) />
    <@row key="MainFrame.fanType" value=LanguageBundle("FanType." + situation.fanType.name()) />
    <@row key="MainFrame.driveType" value=(situation.driveType.toString())!"" />
    <@row key="MainFrame.numberOfBlades" value=situation.numberOfBlades />
</table>
</td><td>
<h2>${LanguageBundle("MainFrame.tab.measurements")}</h2>
<table>
    <@length key="MainFrame.measurement.A" value=situation.a />
    <@length key="MainFrame.measurement.B1" value=situation.b1 />
    <@length key="MainFrame.measurement.B2" value=situation.b2 />
    <@length key="MainFrame.measurement.C" value=situation.c />
    <@length key="MainFrame.measurement.D" value=situation.d />
    <@length key="MainFrame.measurement.E1" value=situation.e1 />
    <@length key="MainFrame.measurement.E2" value=situation.e2 />
    <#if situation.type.name() == "TRUCK">
    <@length key="MainFrame.measurement.F" value=situation.f />
    <@length key="MainFrame.measurement.G" value=situation.g />
    <@length key="MainFrame.measurement.H" value=situation.h />
    </#if>
    <@length key="MainFrame.measurement.S" value=situation.s />
</table>
<h2>${LanguageBundle("MainFrame.tab.fan")}</h2>
<table>
    <@row key="MainFrame.tab.fan" value=(situation.dordadexFan.toString())!"-" />
    <@length key="MainFrame.correction.flangeDepth" value=situation.effectiveFlangeDepth />
    <@length key="MainFrame.correction.fanDiameter" value=situation.effectiveDiameter />
    <@length key="MainFrame.currentTipClearance" value=situation.currentTipClearance />
    <@row key="MainFrame.flextips" value=situation.flextips />
    <@row key="MainFrame.itemNumberKit" value=situation.itemNumberKit!"" />
    <@row key="MainFrame.itemNumberFan" value=situation.itemNumberFan!"" />
</table>
<h2>${LanguageBundle("MainFrame.tab.fanDrive")}</h2>
<table>
    <@row key="MainFrame.tab.fanDrive" value=(situation.fixationType.toString())!"" />
    <#if situation.fixationType?? && situation.fixationType.name() == "BOLT_CIRCLE">
    <@length key="MainFrame.flangePilotDiameter" value=situation.flangePilotDiameter />
    <@length key="MainFrame.flangeBoltCircleDiameter" value=situation.flangeBoltCircleDiameter />
    <@length key="MainFrame.flangeBoltDiameter" value=situation.flangeBoltDiameter />
    <@row key="MainFrame.numberOfMountingBolts" value=situation.numberOfMountingBolts />
    <#if situation.type.name() == "TRUCK">
    <@length key="MainFrame.measurement.X" value=situation.x1 />
    <#else>
    <@length key="MainFrame.measurement.X1" value=situation.x1 />
    <@length key="MainFrame.measurement.X2" value=situation.x2 />
    </#if>
    <#if situation.type.name() == "PULLEY">
    <@length key="MainFrame.measurement.X3" value=situation.x3 />
    </#if>
    <#elseif situation.fixationType?? && situation.fixationType.name() == "SCREW_THREAD">
    <@row key="MainFrame.screwThreadDiameter" value=situation.screwThreadDiameter!"" />
    <#elseif situation.fixationType?? && situation.fixationType.name() == "CONE">
    <@length key="MainFrame.measurement.I" value=situation.i />
    <@length key="MainFrame.measurement.Y" value=situation.y />
    <@length key="MainFrame.measurement.X1" value=situation.x1 />
    <@length key="MainFrame.measurement.X2" value=situation.x2 />
    <@length key="MainFrame.measurement.W1" value=situation.w1 />
    <@length key="MainFrame.measurement.W2" value=situation.w2 />
    <@length key="MainFrame.measurement.W3" value=situation.w3 />
    </#if>
</table>
</td></tr></table>
<div class="keep">
<h2>${LanguageBundle("report.drawing")}</h2>
<img class="drawing" src="${drawing}" />
</div>
<h2>${LanguageBundle("report.warnings")}</h2>
<#if warnings?has_content><#list warnings?split("\r\n") as warning><div class="warning">${warning}</div></#list><#else><div>${LanguageBundle("warnings.empty")}</div></#if>
<h2>${LanguageBundle("MainFrame.corrections")}</h2>
<#if corrections?has_content><#list corrections?split("\r\n") as correction><div>${correction}</div></#list><#else><div>${LanguageBundle("corrections.empty")}</div></#if>
<#if situation.correctionNotes?has_content><p>${situation.correctionNotes}</p></#if>
</body>
</html>
