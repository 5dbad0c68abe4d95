<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Companies</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Companies</h1>
<p><a href="${ctx}/backend/active/company/showAdd">Add company</a></p>
<form action="${ctx}/backend/active/company/list">
Name <input name="name"> rows <input name="rows" value="20" size="4"> page <input name="page" value="1" size="4">
<button>List</button></form>
<form action="${ctx}/backend/active/company/get">Id <input name="id"> <button>Get</button></form>
<h2>Test feedback</h2>
<form method="post" action="${ctx}/backend/active/company/feedback/test">
Feedback URL <input name="feedbackUrl" size="50"> appType <input name="appType">
deviceId <input name="deviceId"> appKey <input name="appKey"> <button>Test</button></form>
</body></html>
