<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Add company</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Add company</h1>
<form method="post" action="${ctx}/backend/active/company/add">
<p>Name <input name="name"></p>
<p>Feedback URL <input name="feedbackUrl" size="60"></p>
<p>Session TTL (hours) <input name="sessionTtl" value="24"></p>
<p><button>Add</button></p>
</form>
<p><a href="${ctx}/backend/active/company/manager">Companies</a></p>
</body></html>
