<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Application modules</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Application modules</h1>
<p><a href="${ctx}/backend/stat/module/list">Module list</a></p>
<form action="${ctx}/backend/stat/module/trend">
appKey <input name="appKey"> module <input name="module">
startDate <input name="startDate" placeholder="yyyyMMdd"> endDate <input name="endDate" placeholder="yyyyMMdd"> <button>trend</button></form>
<form action="${ctx}/backend/stat/module/next">module <input name="module"> <button>next</button></form>
</body></html>
