<#ftl output_format="XML">
<!DOCTYPE html PUBLIC "-//W3C//DTD XHTML 1.0 Strict//EN" "http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd">
<html xmlns="http://www.w3.org/1999/xhtml" lang="${language!"en"}">
<head>
    <title>${languageBundle("MainFrame.menu.extras.flipbackRPM")}</title>
    <style type="text/css">
        @page { size: A4; margin: 15mm; }
        body { font-family: sans-serif; font-size: 9pt; }
        h1 { font-size: 15pt; }
        table { border-collapse: collapse; width: 100%; }
        th { text-align: left; }
        td, th { padding: 1px 4px; border-bottom: 1px solid #DDD; }
        img { width: 100%; }
    </style>
</head>
<body>
<h1>${languageBundle("MainFrame.menu.extras.flipbackRPM")}</h1>
<p>${preferences.companyBranchAddress!} / ${date?string("yyyy-MM-dd")}</p>
<table>
    <tr>
        <th></th>
        <th>${languageBundle("FlipbackRPM.fan")}</th>
        <th>${languageBundle("FlipbackRPM.springs")}</th>
    </tr>
    <#list model.activeFlipbackRpmInstances as instance>
    <tr>
        <td style="background-color: ${instance.colorHexCode}">${instance?counter}</td>
        <td>${instance.fan}</td>
        <td>${instance.springs}<#if !instance.implemented> (${languageBundle("FlipbackRPM.notImplemented")})</#if></td>
    </tr>
    </#list>
</table>
<#list charts as chart><img src="${chart}" /></#list>
</body>
</html>
