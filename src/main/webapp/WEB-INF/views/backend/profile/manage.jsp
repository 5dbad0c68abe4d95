<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Profiles</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Profiles</h1>
<form action="${ctx}/backend/profile/manage">Profile id <input name="id"> <button>View</button></form>
<p><a href="${ctx}/backend/profile/snapshot">Profile snapshot</a> | <a href="${ctx}/backend/profile/tagUv">Tag UV</a></p>
</body></html>
