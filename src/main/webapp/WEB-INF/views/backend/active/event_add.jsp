<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Add event</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Add event</h1>
<form method="post" action="${ctx}/backend/active/event/add">
<p>Event <input name="event"></p>
<p><button>Add</button></p>
</form>
<p><a href="${ctx}/backend/active/event/manager">Events</a></p>
</body></html>
