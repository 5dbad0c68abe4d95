<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Timeline item</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Timeline item</h1>
<form action="${ctx}/backend/stat/timeline/item/stat">
id <input name="id" value="<c:out value='${id}'/>"> appKey <input name="appKey"> version <input name="version">
startDate <input name="startDate" placeholder="yyyyMMdd"> endDate <input name="endDate" placeholder="yyyyMMdd"> <button>stat</button></form>
</body></html>
