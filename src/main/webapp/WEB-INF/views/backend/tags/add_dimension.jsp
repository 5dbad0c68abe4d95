<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Add dimension</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Add dimension</h1>
<form method="post" action="${ctx}/backend/tags/addDimension">
<p>Name <input name="name"></p>
<p>Parent id <input name="parent" value="<c:out value="${empty param.parent ? '0' : param.parent}"/>"></p>
<p>Description <input name="desc" size="60"></p>
<p><button>Add</button></p>
</form>
</body></html>
