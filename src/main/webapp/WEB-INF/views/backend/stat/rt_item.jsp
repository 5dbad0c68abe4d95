<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title><c:out value="${title}"/> (item ${itemId}) <c:out value="${year}-${month}-${day}"/></title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1><c:out value="${title}"/> (item ${itemId}) <c:out value="${year}-${month}-${day}"/></h1>
<form action="${ctx}/backend/stat/rtstat/item_show">
<input type="hidden" name="itemId" value="${itemId}"><input type="hidden" name="statType" value="<c:out value='${statType}'/>">
<button name="date" value="${today}">today ${today}</button>
<button name="date" value="${yesterday}">yesterday ${yesterday}</button>
<button name="date" value="${tdby}">${tdby}</button></form>
<form action="${ctx}/backend/stat/rtstat/item_hour">
date <input name="date" value="<c:out value='${date}'/>"> itemId <input name="itemId" value="${itemId}">
statType <input name="statType" value="<c:out value='${statType}'/>">
<button>item_hour</button> <button formaction="${ctx}/backend/stat/rtstat/item_total">item_total</button></form>
</body></html>
