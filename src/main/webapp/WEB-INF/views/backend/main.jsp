<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>DMP backend</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>DMP backend</h1>
<h2>Tags and profiles</h2>
<ul>
<li><a href="${ctx}/backend/tags/manage">Tag manage</a>, <a href="${ctx}/backend/tags/add">add tag</a>, <a href="${ctx}/backend/tags/tree">tag tree</a></li>
<li><a href="${ctx}/backend/tags/dimension">Dimensions</a>, <a href="${ctx}/backend/tags/addDimension">add dimension</a></li>
<li><a href="${ctx}/backend/profile/manage">Profile lookup</a>, <a href="${ctx}/backend/profile/snapshot">profile snapshot</a>, <a href="${ctx}/backend/profile/tagUv">tag UV</a></li>
</ul>
<h2>Statistics</h2>
<ul>
<li><a href="${ctx}/backend/stat/overview/overview_show">Overview</a>, <a href="${ctx}/backend/stat/timeline/summary">timeline summary</a>, <a href="${ctx}/backend/stat/timeline/item/statPage">timeline item</a></li>
<li><a href="${ctx}/backend/stat/rtstat/today_total">Real time today</a></li>
<li><a href="${ctx}/backend/stat/tag/overview">Tag statistics</a>, <a href="${ctx}/backend/stat/tag/item">tag item statistics</a></li>
<li><a href="${ctx}/backend/stat/module/overview">Modules</a>, <a href="${ctx}/backend/stat/retain/module-page">module retain</a>, <a href="${ctx}/backend/stat/ad/pos/overview">ad positions</a></li>
<li><a href="${ctx}/backend/stat/app/start/overview">App starts</a>, <a href="${ctx}/backend/stat/app/start/analysis-dist">start distribution</a>, <a href="${ctx}/backend/stat/upgrade/treemap">upgrades</a>, <a href="${ctx}/backend/stat/screensaver/overview">screen saver</a></li>
<li><a href="${ctx}/backend/stat/tracker/search">Request tracker</a>, <a href="${ctx}/backend/logview/viewer">log viewer</a></li>
<li>Dimension data: <a href="${ctx}/backend/stat/dimension/apps">apps</a>, <a href="${ctx}/backend/stat/dimension/channels">channels</a>, <a href="${ctx}/backend/stat/dimension/versions">versions</a></li>
</ul>
<form action="${ctx}/backend/stat/dimension/channel/query">q <input name="q">
<button>channel/query</button> <button formaction="${ctx}/backend/stat/dimension/version/query">version/query</button>
<button formaction="${ctx}/backend/stat/dimension/city/query">city/query</button></form>
<h2>Other</h2>
<ul>
<li><a href="${ctx}/backend/active/company/manager">Companies</a>, <a href="${ctx}/backend/active/event/manager">events</a>, <a href="${ctx}/backend/active/statsPage">active statistics</a></li>
<li><a href="${ctx}/backend/manage/pt/overview">Project tables</a></li>
<li><a href="${ctx}/backend/mall/order">Mall orders</a>, <a href="${ctx}/backend/mall/trades">mall trades</a></li>
</ul>
</body></html>
