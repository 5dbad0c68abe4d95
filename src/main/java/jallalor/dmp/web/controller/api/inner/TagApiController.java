/*
 * Serves tag-tree data and tag search results as JSONP for an inner API, reading dimensions and
 * tags through TagService. tagList builds a flat list of TagTreeNode entries for one tree level,
 * picking child dimensions, the tags of a dimension, or related tags according to curParent and
 * lv. searchTag filters tags by name. Both wrap the fastjson output in a call to a filtered
 * callback name and write it with ApiResUtil.
 */
package jallalor.dmp.web.controller.api.inner;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import jallalor.dmp.tags.dto.TagTreeNode;
import jallalor.dmp.tags.meta.Tag;
import jallalor.dmp.tags.meta.TagDimension;
import jallalor.dmp.tags.service.TagService;
import jallalor.libs.http.ApiResUtil;

/**
 * 标签接口
 */

@Controller
@RequestMapping("/api/inner/tag")
public class TagApiController {

    @Resource
    private TagService tagService;

    /**
     * Without a positive curParent the request lists the child dimensions of parent, which
     * defaults to 0. With one, lv below 2 lists the tags whose dimension is parent, and lv 2 or
     * more lists the tags related to tag parent. Example: curParent=5, lv=1, parent=5 returns
     * every tag of dimension 5, each marked as a parent node.
     */
    @RequestMapping("tagList")
    public void tagList(@RequestParam(required = false, defaultValue = "callback") String callback,
            @RequestParam(required = false, defaultValue = "0") Long parent, Long curParent,
            @RequestParam(required = false, defaultValue = "0") long lv, HttpServletRequest request,
            HttpServletResponse response) throws IOException {

        List<TagTreeNode> tagTreeList = Lists.newArrayList();
        if (curParent != null && curParent > 0) {
            // parent标签下的子标签
            if (lv < 2) {

                // 查询子型维度
                final List<Tag> tagList = tagService.getTagList(0, Integer.MAX_VALUE, parent, null).getRight();

                // Tag nodes use their dimension id as their parent and are flagged as parents, so
                // each can be expanded one level further.
                for (Tag t : tagList) {
                    tagTreeList.add(new TagTreeNode.Builder().setId(t.getId()).setIsParent(true).setName(t.getName())
                            .setParent(t.getDimensionId()).setDimensionId(t.getDimensionId())
                            .setDimensionName(t.getDimensionName()).build());
                }
            }
            else {
                // 查询平行型维度的子项
                final List<Tag> tagList = tagService.getRelatedTags(parent);

                // Related tags are leaves with isParent false, so this is the deepest level
                // returned.
                for (Tag t : tagList) {
                    tagTreeList.add(new TagTreeNode.Builder().setId(t.getId()).setIsParent(false).setName(t.getName())
                            .setParent(t.getDimensionId()).setDimensionId(t.getDimensionId())
                            .setDimensionName(t.getDimensionName()).build());
                }

            }
        }
        else {
            final List<TagDimension> dimensionList = tagService.getDimensionListByParent(parent);
            for (TagDimension dimension : dimensionList) {
                // Dimension nodes carry nocheck=true and reuse their own id and name as dimension
                // id and name.
                tagTreeList.add(new TagTreeNode.Builder().setId(dimension.getId()).setIsParent(true)
                        .setName(dimension.getName()).setParent(dimension.getParent()).setNocheck(true)
                        .setDimensionId(dimension.getId()).setDimensionName(dimension.getName()).build());
            }
        }

        // 只保留合法的回调函数名字符
        callback = callback.replaceAll("[^\\w.$]", "");
        // The filter above keeps only letters, digits, underscore, dot and dollar, so a callback
        // of "cb();x" becomes "cbx" before it wraps the JSON array.
        ApiResUtil.sendResponse(request, response, callback + "(" + JSON.toJSONString(tagTreeList) + ")");
    }

    @RequestMapping("searchTag")
    public void searchTag(@RequestParam(required = true) String name,
            @RequestParam(required = false, defaultValue = "callback") String callback, HttpServletRequest request,
            HttpServletResponse response) throws IOException {

        List<Tag> tagList = Lists.newArrayList();
        // A blank name skips the query and returns an empty array; otherwise the query has no
        // dimension filter and no paging limit.
        if (StringUtils.isNotBlank(name)) {
            tagList = tagService.getTagList(0, Integer.MAX_VALUE, null, name).getRight();
        }

        // 只保留合法的回调函数名字符
        callback = callback.replaceAll("[^\\w.$]", "");
        ApiResUtil.sendResponse(request, response, callback + "(" + JSON.toJSONString(tagList) + ")");
    }

}
