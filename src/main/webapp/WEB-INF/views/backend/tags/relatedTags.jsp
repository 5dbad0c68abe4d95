<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Related tags</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Related tags</h1>
<p>Tag ${tag.id}: <c:out value="${tag.name}"/> (alias <c:out value="${tag.alias}"/>), dimension <c:out value="${tag.dimensionName}"/></p>
<form method="post" action="${ctx}/backend/tags/updateRelatedTags">
<input type="hidden" name="id" value="${tag.id}">
<p>Related tags <input name="relatedTags" size="80" value="<c:out value='${tag.relatedTags}'/>"></p>
<p><button>Save</button></p>
</form>
</body></html>
