<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><title>${metaName} <c:out value="${param.id}"/></title></head>
<body>
<%@ include file="/WEB-INF/views/include/nav.jsp" %>
<h1>${metaName} <c:out value="${param.id}"/></h1>
<c:if test="${not empty profile}">
<h2>Tags (total weight ${profile.totalTagWeight})</h2>
<table border="1">
<tr><th>dimension</th><th>tagId</th><th>tagName</th><th>weight</th></tr>
<c:forEach items="${profileTagMap}" var="entry"><c:forEach items="${entry.value}" var="t">
<tr><td><c:out value="${entry.key}"/></td><td>${t.tagId}</td><td><c:out value="${t.tagName}"/></td><td>${t.weight}</td></tr>
</c:forEach></c:forEach>
</table>
</c:if>
<c:if test="${not empty selfProfile}">
<h2>Self profile</h2>
<table border="1">
<tr><th>devId</th><td><c:out value="${selfProfile.devId}"/></td></tr>
<tr><th>uid</th><td><c:out value="${selfProfile.uid}"/></td></tr>
<tr><th>device</th><td><c:out value="${selfProfile.device}"/></td></tr>
<tr><th>timetag</th><td><c:out value="${selfProfile.timetag}"/></td></tr>
<tr><th>baseTags</th><td><c:forEach items="${selfProfile.baseTags}" var="t">${t.tagId} <c:out value="${t.tagName}"/> (<c:out value="${t.dimensionName}"/>); </c:forEach></td></tr>
<tr><th>interests</th><td><c:forEach items="${selfProfile.interests}" var="t">${t.tagId} <c:out value="${t.tagName}"/> (<c:out value="${t.dimensionName}"/>); </c:forEach></td></tr>
<tr><th>infoTags</th><td><c:forEach items="${selfProfile.infoTags}" var="t">${t.tagId} <c:out value="${t.tagName}"/> (<c:out value="${t.dimensionName}"/>); </c:forEach></td></tr>
</table>
</c:if>
<p><a href="${ctx}/backend/profile/manage">Profiles</a></p>
</body></html>
