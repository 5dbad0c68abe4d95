<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Tag statistics</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Tag statistics</h1>
<p><a href="${ctx}/backend/stat/tag/tags">All tags</a> | <a href="${ctx}/backend/stat/tag/item">Tag item statistics</a></p>
<form action="${ctx}/backend/stat/tag/statistics">
date <input name="date" placeholder="yyyyMMdd"> appKey <input name="appKey"> module <input name="module"> mold <input name="mold">
<button>statistics</button> <button formaction="${ctx}/backend/stat/tag/dist">dist</button></form>
</body></html>
