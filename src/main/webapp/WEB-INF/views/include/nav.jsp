<%@ page pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<p>
<a href="${ctx}/backend/main">Home</a> |
<a href="${ctx}/backend/tags/manage">Tags</a> |
<a href="${ctx}/backend/tags/dimension">Dimensions</a> |
<a href="${ctx}/backend/profile/manage">Profiles</a> |
<a href="${ctx}/backend/stat/timeline/summary">Timeline</a> |
<a href="${ctx}/backend/stat/rtstat/today_total">Real time</a> |
<a href="${ctx}/backend/manage/pt/overview">Project tables</a> |
<a href="${ctx}/backend/logout">Logout</a>
<c:if test="${not empty meta}"> [<c:out value="${meta}"/>]</c:if>
</p>
<hr>
