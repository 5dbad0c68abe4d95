<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Events</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Events</h1>
<p><a href="${ctx}/backend/active/event/showAdd">Add event</a> | <a href="${ctx}/backend/active/event/all">All events</a></p>
<form action="${ctx}/backend/active/event/list">
rows <input name="rows" value="20" size="4"> page <input name="page" value="1" size="4"> <button>List</button></form>
</body></html>
