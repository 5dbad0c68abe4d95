<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Module retain</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Module retain</h1>
<form action="${ctx}/backend/stat/retain/module">
startDate <input name="startDate" placeholder="yyyyMMdd"> endDate <input name="endDate" placeholder="yyyyMMdd">
module <input name="module"> appKey <input name="appKey"> <button>module</button></form>
</body></html>
