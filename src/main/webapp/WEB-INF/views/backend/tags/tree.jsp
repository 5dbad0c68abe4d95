<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Tag tree</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Tag tree</h1>
<form action="${ctx}/api/inner/tag/tagList">
parent <input name="parent" value="0"> curParent <input name="curParent"> lv <input name="lv" value="0">
callback <input name="callback" value="callback"> <button>tagList</button></form>
<form action="${ctx}/api/inner/tag/searchTag">
name <input name="name"> callback <input name="callback" value="callback"> <button>searchTag</button></form>
</body></html>
