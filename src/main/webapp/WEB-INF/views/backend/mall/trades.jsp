<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Mall trades</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Mall trades</h1>
<p><a href="${ctx}/backend/mall/order">Mall orders</a></p>
</body></html>
