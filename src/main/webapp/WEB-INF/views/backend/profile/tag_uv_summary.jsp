<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Tag UV</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Tag UV</h1>
<form action="${ctx}/backend/profile/tagUv/search">
date <input name="date" placeholder="yyyyMMdd"> <button>Search</button></form>
</body></html>
