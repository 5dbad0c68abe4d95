<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Ad positions</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Ad positions</h1>
<p><a href="${ctx}/backend/stat/ad/pos/list">Ad position list</a></p>
<form action="${ctx}/backend/stat/ad/pos/trend">
appKey <input name="appKey"> pos <input name="pos">
startDate <input name="startDate" placeholder="yyyyMMdd"> endDate <input name="endDate" placeholder="yyyyMMdd"> <button>trend</button></form>
</body></html>
