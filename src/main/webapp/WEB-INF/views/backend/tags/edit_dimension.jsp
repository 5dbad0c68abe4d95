<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Edit dimension</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Edit dimension</h1>
<p>Id ${dimension.id}, name <c:out value="${dimension.name}"/>, parent ${dimension.parent}</p>
<form method="post" action="${ctx}/backend/tags/editDimension">
<input type="hidden" name="id" value="${dimension.id}">
<p>Description <input name="desc" size="60" value="<c:out value='${dimension.desc}'/>"></p>
<p><button>Save</button></p>
</form>
<p><a href="${ctx}/backend/tags/dimension?parent=${dimension.parent}">Back</a></p>
</body></html>
