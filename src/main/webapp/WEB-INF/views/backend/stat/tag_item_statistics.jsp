<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Tag item statistics</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Tag item statistics</h1>
<p><a href="${ctx}/backend/stat/tag/tags">All tags</a> | <a href="${ctx}/backend/stat/tag/overview">Tag statistics</a></p>
<form action="${ctx}/backend/stat/tag/item/statistics">
date <input name="date" placeholder="yyyyMMdd"> mold <input name="mold"> appKey <input name="appKey"> module <input name="module">
tagId <input name="tagId"> <button>item/statistics</button></form>
</body></html>
