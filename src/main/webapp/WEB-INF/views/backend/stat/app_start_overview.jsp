<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>App starts</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>App starts</h1>
<p><a href="${ctx}/backend/stat/app/start/analysis-dist">Start distribution</a></p>
<form action="${ctx}/backend/stat/app/start/trend">
startDate <input name="startDate" placeholder="yyyyMMdd"> endDate <input name="endDate" placeholder="yyyyMMdd"> appKey <input name="appKey">
<button>trend</button></form>
</body></html>
