<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Dimensions</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Dimensions</h1>
<p><a href="${ctx}/backend/tags/addDimension?parent=<c:out value='${param.parent}'/>">Add dimension here</a> |
<a href="${ctx}/backend/tags/dimension">Top level</a></p>
<table border="1">
<tr><th>id</th><th>name</th><th>parent</th><th>desc</th><th></th></tr>
<c:forEach items="${list}" var="d">
<tr><td>${d.id}</td><td><c:out value="${d.name}"/></td><td>${d.parent}</td><td><c:out value="${d.desc}"/></td>
<td><a href="${ctx}/backend/tags/dimension?parent=${d.id}">children</a>
<a href="${ctx}/backend/tags/editDimension?id=${d.id}">edit</a>
<a href="${ctx}/backend/tags/add?dimensionId=${d.id}">add tag</a></td></tr>
</c:forEach>
</table>
<form action="${ctx}/backend/tags/dimensionList">parent <input name="parent"> <button>dimensionList</button></form>
</body></html>
