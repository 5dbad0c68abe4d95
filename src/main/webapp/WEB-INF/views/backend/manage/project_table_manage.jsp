<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Project tables</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Project tables</h1>
<p><a href="${ctx}/backend/manage/pt/add">Add project table</a></p>
<table border="1">
<tr><th>id</th><th>project</th><th>pTable</th><th>key</th><th></th></tr>
<c:forEach items="${list}" var="pt">
<tr><td>${pt.id}</td><td><c:out value="${pt.project}"/></td><td><c:out value="${pt.pTable}"/></td><td><c:out value="${pt.key}"/></td>
<td><a href="${ctx}/backend/manage/pt/add?id=${pt.id}">edit</a> <a href="${ctx}/backend/manage/pt/delete?id=${pt.id}">delete</a></td></tr>
</c:forEach>
</table>
</body></html>
