<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>DMP</title></head>
<body><p><a href="${pageContext.request.contextPath}/backend/main">DMP backend</a></p></body></html>
