<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Screen saver</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Screen saver</h1>
<form action="${ctx}/backend/stat/screensaver/trend">
appKey <input name="appKey"> version <input name="version">
startDate <input name="startDate" placeholder="yyyyMMdd"> endDate <input name="endDate" placeholder="yyyyMMdd"> <button>trend</button></form>
<form action="${ctx}/backend/stat/screensaver/hotmap">
appKey <input name="appKey"> date <input name="date" placeholder="yyyyMMdd">
<button>hotmap</button> <button formaction="${ctx}/backend/stat/screensaver/playdist">playdist</button></form>
</body></html>
