<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Request <c:out value="${requestId}"/></title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Request <c:out value="${requestId}"/></h1>
<table border="1">
<tr><th>nodeType</th><th>requestTime</th></tr>
<c:forEach items="${list}" var="n">
<tr><td><c:out value="${n.nodeType}"/></td><td>${n.requestTime}</td></tr>
</c:forEach>
</table>
<p><a href="${ctx}/backend/stat/tracker/search">Search</a></p>
</body></html>
