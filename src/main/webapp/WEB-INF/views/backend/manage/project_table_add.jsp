<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Project table</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Project table</h1>
<c:if test="${not empty lastId}"><p>Editing id ${lastId}</p></c:if>
<form method="post" action="${ctx}/backend/manage/pt/config">
<c:if test="${not empty lastId}"><input type="hidden" name="lastId" value="${lastId}"></c:if>
<p>Project <input name="project" value="<c:out value='${pt.project}'/>"></p>
<p>Table <input name="pTable" value="<c:out value='${pt.pTable}'/>"></p>
<p>Key <input name="key" value="<c:out value='${pt.key}'/>"></p>
<p><button>Save</button></p>
</form>
<p><a href="${ctx}/backend/manage/pt/overview">Project tables</a></p>
</body></html>
