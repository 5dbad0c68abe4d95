<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Request tracker</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Request tracker</h1>
<form action="${ctx}/backend/stat/tracker/metas">
deviceId <input name="deviceId"> startTime <input name="startTime" placeholder="yyyy-MM-dd HH:mm:ss">
endTime <input name="endTime" placeholder="yyyy-MM-dd HH:mm:ss"> <button>metas</button></form>
<form action="${ctx}/backend/stat/tracker/nodes">requestId <input name="requestId"> <button>nodes</button></form>
</body></html>
