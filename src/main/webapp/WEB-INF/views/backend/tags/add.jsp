<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Add tag</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Add tag</h1>
<c:if test="${not empty dimension}"><p>Dimension: <c:out value="${dimension.name}"/></p></c:if>
<form method="post" action="${ctx}/backend/tags/add">
<p>Dimension id <input name="dimensionId" value="${dimension.id}"></p>
<p>Name <input name="name" size="60"> (several names separated by ;)</p>
<p>Alias <input name="alias"></p>
<p>Related tags <input name="relatedTags" size="60"></p>
<p><button>Add</button></p>
</form>
</body></html>
