<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>App upgrades</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>App upgrades</h1>
<form action="${ctx}/backend/stat/upgrade/drill">
date <input name="date" placeholder="yyyyMMdd"> appKey <input name="appKey">
<button>drill</button> <button formaction="${ctx}/backend/stat/upgrade/detail">detail</button></form>
</body></html>
