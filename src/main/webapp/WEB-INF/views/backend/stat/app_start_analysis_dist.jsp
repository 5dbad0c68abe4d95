<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>App start distribution</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>App start distribution</h1>
<p><a href="${ctx}/backend/stat/app/start/overview">App starts</a></p>
<form action="${ctx}/backend/stat/app/start/dist">
startDate <input name="startDate" placeholder="yyyyMMdd"> endDate <input name="endDate" placeholder="yyyyMMdd"> appKey <input name="appKey">
<button>dist</button></form>
</body></html>
