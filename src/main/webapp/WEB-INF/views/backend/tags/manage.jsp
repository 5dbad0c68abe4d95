<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Tags</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Tags</h1>
<p><a href="${ctx}/backend/tags/add">Add tag</a> | <a href="${ctx}/backend/tags/dimension">Dimensions</a> | <a href="${ctx}/backend/tags/tree">Tag tree</a></p>
<form action="${ctx}/backend/tags/tagList">
dimensionId <input name="dimensionId"> tagName <input name="tagName">
rows <input name="rows" value="20" size="4"> page <input name="page" value="1" size="4"> <button>tagList</button></form>
<form action="${ctx}/backend/tags/updateTag">
id <input name="id"> name <input name="name"> alias <input name="alias"> <button>updateTag</button></form>
<form action="${ctx}/backend/tags/delTag">id <input name="id"> <button>delTag</button></form>
<form action="${ctx}/backend/tags/relatedTags">id <input name="id"> <button>Related tags</button></form>
</body></html>
