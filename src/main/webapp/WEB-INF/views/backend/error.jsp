<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>Error</title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>Error</h1>
<p><c:out value="${error_msg}"/></p>
</body></html>
