<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title><c:out value="${title}"/> by hour <c:out value="${year}-${month}-${day}"/></title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1><c:out value="${title}"/> by hour <c:out value="${year}-${month}-${day}"/></h1>
<form action="${ctx}/backend/stat/rtstat/day_hour">
<input type="hidden" name="statType" value="<c:out value='${statType}'/>">
<button name="date" value="${today}">today ${today}</button>
<button name="date" value="${yesterday}">yesterday ${yesterday}</button>
<button name="date" value="${tdby}">${tdby}</button></form>
<form action="${ctx}/backend/stat/rtstat/total_hour">
date <input name="date" value="<c:out value='${date}'/>"> statType <input name="statType" value="<c:out value='${statType}'/>">
<button>total_hour</button> <button formaction="${ctx}/backend/stat/rtstat/total_total">total_total</button></form>
<form action="${ctx}/backend/stat/rtstat/item_show">
<input type="hidden" name="date" value="<c:out value='${date}'/>"><input type="hidden" name="statType" value="<c:out value='${statType}'/>">
itemId <input name="itemId"> <button>Item page</button></form>
</body></html>
