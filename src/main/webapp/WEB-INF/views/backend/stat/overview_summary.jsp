<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Overview</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Overview</h1>
<p>Range ${startDate} - ${endDate}</p>
<form action="${ctx}/backend/stat/overview/byday">
startDate <input name="startDate" value="${startDate}"> endDate <input name="endDate" value="${endDate}">
appid <input name="appid"> <button>byday</button></form>
</body></html>
