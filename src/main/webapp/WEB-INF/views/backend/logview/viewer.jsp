<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Log viewer</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Log viewer</h1>
<form action="${ctx}/backend/logview/events">
uid <input name="uid"> lastTime <input name="lastTime" value="0"> logCount <input name="logCount" value="50">
<button>Events</button></form>
<form action="${ctx}/backend/logview/uid">uid <input name="uid"> <button>Watch uid</button></form>
</body></html>
