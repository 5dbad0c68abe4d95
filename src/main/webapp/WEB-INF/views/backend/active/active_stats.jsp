<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Active statistics</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Active statistics</h1>
<form action="${ctx}/backend/active/stats">
appKey <input name="appKey"> companyId <input name="companyId">
startDate <input name="startDate" placeholder="yyyyMMdd"> endDate <input name="endDate" placeholder="yyyyMMdd">
<button>Stats</button></form>
<p><a href="${ctx}/backend/active/company/manager">Companies</a></p>
</body></html>
