/*
 * Backend pages and JSON actions for maintaining tag dimensions and tags through TagService.
 * Dimension handlers add dimensions, edit their description and list child dimensions by parent
 * id. Tag handlers add one or several tags to a dimension, edit related tags, rename, delete and
 * page through tags. Form posts check that the referenced dimension or tag exists and that names
 * are non-blank and not duplicated, then either redirect or render backend/error with a message.
 * The JSON actions report through ResultPack instead.
 */
package jallalor.dmp.web.controller.backend;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import jallalor.dmp.tags.meta.Tag;
import jallalor.dmp.tags.meta.TagDimension;
import jallalor.dmp.tags.service.TagService;
import jallalor.libs.web.util.ResultPack;

/**
 * 标签维护
 */

@Controller
@RequestMapping("/backend/tags")
public class TagsController {
    final static Logger LOGGER = LoggerFactory.getLogger(TagsController.class);

    @Resource
    private TagService tagService;

    // ------------------- 维度操作

    @RequestMapping(value = "/addDimension", method = RequestMethod.GET)
    public String displayDimensionAdd() {

        return "backend/tags/add_dimension";
    }

    /**
     * Add dimension
     */
    @RequestMapping(value = "/addDimension", method = RequestMethod.POST)
    public String doAddDimension(TagDimension dimension, ModelMap modelMap) {
        // The submitted parent id must resolve to an existing dimension; otherwise the error page
        // is shown before the name is examined.
        TagDimension parent = tagService.getDimensionById(dimension.getParent());
        if (parent == null) {
            modelMap.addAttribute("error_msg", "父级维度不存在");
            return "backend/error";
        }

        // A blank name throws IllegalArgumentException instead of showing the error page.
        // Duplicates are checked on the trimmed name, but the dimension is stored with the name as
        // submitted.
        Preconditions.checkArgument(StringUtils.isNotBlank(dimension.getName()));
        if (tagService.getDimensionCountByName(dimension.getName().trim()) > 0) {
            modelMap.addAttribute("error_msg", "维度名称重复");
            return "backend/error";
        }

        if (tagService.addTagDimension(dimension)) {
            // Success returns to the listing of the new dimension's parent.
            return "redirect:dimension?parent=" + dimension.getParent();
        } else {
            modelMap.addAttribute("error_msg", "维度添加失败");
            return "backend/error";
        }
    }

    // 编辑维度信息
    @RequestMapping(value = "/editDimension", method = RequestMethod.GET)
    public String displayDimensionEdit(long id, ModelMap modelMap) {
        modelMap.addAttribute("dimension", tagService.getDimensionById(id));
        return "backend/tags/edit_dimension";
    }

    // 保存编辑后的维度信息
    @RequestMapping(value = "/editDimension", method = RequestMethod.POST)
    public String doEditDimension(TagDimension dimension, ModelMap modelMap) {
        TagDimension originDimension = tagService.getDimensionById(dimension.getId());
        if (originDimension == null) {
            modelMap.addAttribute("error_msg", "维度不存在");
            return "backend/error";
        }

        // Only the description is copied from the form; parent, name and the other submitted
        // fields are ignored.
        originDimension.setDesc(dimension.getDesc());
        if (tagService.updateTagDimension(originDimension)) {
            return "redirect:dimension?parent=" + originDimension.getParent();
        } else {
            modelMap.addAttribute("error_msg", "维度更新失败");
            return "backend/error";
        }
    }

    /**
     * 维度列表
     */
    @RequestMapping("/dimension")
    public String dimension(ModelMap modelMap, Long parent) {
        // A missing parent is treated as the top level, id 0.
        if (parent == null) {
            parent = 0L;
        }

        List<TagDimension> dimensionList = tagService.getDimensionListByParent(parent);
        modelMap.put("list", dimensionList);

        modelMap.put("meta", "tags");

        return "backend/tags/dimension";
    }

    // 用户指定父级获取子维度
    @RequestMapping(value = "/dimensionList", headers = "Accept=application/json")
    public void dimensionList(ModelMap modelMap, Long parent) {
        // Unlike dimension, this passes a null parent to the service unchanged.
        List<TagDimension> dimensionList = tagService.getDimensionListByParent(parent);
        ResultPack.packOk(modelMap, dimensionList);
    }

    // ------------------ 标签操作

    /**
     * Display add tag page
     */
    @RequestMapping(value = "/add", method = RequestMethod.GET)
    public String displayAdd(Long dimensionId, ModelMap modelMap) {
        // The add form is pre-bound to a dimension only when a positive id names an existing one.
        if (dimensionId != null && dimensionId > 0) {
            TagDimension dimension = tagService.getDimensionById(dimensionId);
            if (dimension != null) {
                modelMap.addAttribute("dimension", dimension);
            }
        }

        return "backend/tags/add";
    }

    /**
     * Add tag
     */
    @RequestMapping(value = "/add", method = RequestMethod.POST)
    public String doAdd(Tag tag, ModelMap modelMap) {
        TagDimension dimension = tagService.getDimensionById(tag.getDimensionId());
        if (dimension == null) {
            modelMap.addAttribute("error_msg", "维度不存在");
            return "backend/error";
        }

        // The duplicate check uses the whole trimmed input, so for "red;blue" it looks for a tag
        // literally named "red;blue", not for red or blue separately.
        Preconditions.checkArgument(StringUtils.isNotBlank(tag.getName()));
        if (tagService.getTagCountByDimensionIdAndName(tag.getDimensionId(), tag.getName().trim()) > 0) {
            modelMap.addAttribute("error_msg", "维度下存在重复名称的标签");
            return "backend/error";
        }

        tag.setDimensionName(dimension.getName());
        List<Tag> result = Lists.newArrayList();
        // Input containing a semicolon creates one tag per part. StringUtils.split drops empty
        // tokens and blank parts are skipped, so "red;;blue; " yields clones named red and blue,
        // each carrying the dimension name set above. Parts are not trimmed, so "red; blue" gives
        // " blue".
        if (tag.getName().contains(";")) {
            List<Tag> tagList = Lists.newArrayList();
            final String[] names = StringUtils.split(tag.getName(), ";");
            for (String name : names) {
                if (!StringUtils.isBlank(name)) {
                    Tag newTag = tag.clone();
                    newTag.setName(name);
                    tagList.add(newTag);
                }
            }

            result.addAll(tagService.addTagList(tag.getDimensionId(), tagList));
        } else {
            result.add(tagService.addTag(tag));
        }

        // Success is judged only by the result list being non-empty, and then the browser is sent
        // to the tag manage page.
        if (CollectionUtils.isNotEmpty(result)) {
            return "redirect:manage";
        } else {
            modelMap.addAttribute("error_msg", "标签添加失败");
            return "backend/error";
        }
    }

    // 关联词编辑
    @RequestMapping(value = "/relatedTags", method = RequestMethod.GET)
    public String displayUpdate(Long id, ModelMap modelMap) {
        // A missing id becomes 0 and goes through the normal lookup, ending on the not-found page
        // unless a tag with id 0 exists.
        if (id == null) {
            id = 0L;
        }

        Tag tag = tagService.getTagById(id);
        if (tag == null) {
            modelMap.addAttribute("error_msg", "标签不存在");
            return "backend/error";
        }

        modelMap.addAttribute("tag", tag);
        return "backend/tags/relatedTags";
    }

    // 保存关联词
    @RequestMapping(value = "updateRelatedTags", method = RequestMethod.POST)
    public String updateRelatedTags(ModelMap modelMap, Tag tag) {
        Tag originTag = tagService.getTagById(tag.getId());
        if (originTag == null) {
            modelMap.addAttribute("error_msg", "标签不存在");
            return "backend/error";
        }

        final String originRelatedTags = originTag.getRelatedTags();
        final String newRelatedTags = tag.getRelatedTags();
        // This null-safe comparison writes the tag only when the related-tags text actually
        // changed, including a change to or from null.
        if (originRelatedTags == null ? newRelatedTags != null : !originRelatedTags.equals(newRelatedTags)) {
            originTag.setRelatedTags(newRelatedTags);
            tagService.updateTag(originTag);
        }

        // Redirects back to the edit page for the same id whether or not anything was saved.
        return "redirect:relatedTags?id=" + tag.getId();
    }

    /**
     * 标签管理
     */
    @RequestMapping("/manage")
    public String manageTag(ModelMap modelMap) {
        modelMap.put("meta", "tags");
        return "backend/tags/manage";
    }

    @RequestMapping(value = "delTag", headers = "Accept=application/json")
    public void delTags(ModelMap modelMap, Long id) {
        Tag tag = null;
        if (id != null) {
            tag = tagService.getTagById(id);
        }

        // A null id or an unknown tag is reported as a successful delete, so repeating a delete
        // still reports success.
        if (tag == null) {
            ResultPack.packOk(modelMap, true);// 标签不存在返回成功
            return;
        }

        ResultPack.packOk(modelMap, tagService.delTag(tag));
    }

    @RequestMapping(value = "updateTag", headers = "Accept=application/json")
    public void updateTags(ModelMap modelMap, Tag tag) {
        Tag originTag = tagService.getTagById(tag.getId());
        if (originTag == null) {
            ResultPack.packFailure(modelMap, "标签不存在");
            return;
        }

        Preconditions.checkArgument(StringUtils.isNotBlank(tag.getName()));
        // The rename passes when the name is exactly unchanged, or when no tag in the stored tag's
        // dimension already has the trimmed new name.
        if (originTag.getName().equals(tag.getName())
                || tagService.getTagCountByDimensionIdAndName(originTag.getDimensionId(), tag.getName().trim()) <= 0) {
            // Tag.equals decides whether anything changed. Only name and alias are copied onto the
            // stored tag, so no other submitted field reaches updateTag.
            if (!originTag.equals(tag)) {
                originTag.setName(tag.getName());
                originTag.setAlias(tag.getAlias());
                ResultPack.packOk(modelMap, tagService.updateTag(originTag));
            } else {
                ResultPack.packOk(modelMap, "no update");
            }
        } else {
            ResultPack.packFailure(modelMap, "标签名称重复");
        }
    }

    @RequestMapping(value = "/tagList", headers = "Accept=application/json")
    public void tagList(ModelMap modelMap, @RequestParam(defaultValue = "20", required = false) int rows,
            @RequestParam(defaultValue = "1", required = false) int page, Long dimensionId, String tagName) {
        // Pages are 1-based: page 3 with 20 rows gives offset 40.
        int offset = (page - 1) * rows;

        int count = 0;
        List<Tag> tagList = Lists.newArrayList();

        // 按标签ID搜索
        if (NumberUtils.isDigits(tagName)) {
            // An all-digit tagName is read as a tag id, which ignores dimensionId and paging and
            // gives a count of 1 or 0. Null or empty text fails isDigits and goes to the paged
            // search.
            Tag tag = tagService.getTagById(NumberUtils.toLong(tagName));
            if (tag != null) {
                count = 1;
                tagList.add(tag);
            }
        }
        else {
            // The left of the pair supplies count and the right supplies the page of tags.
            ImmutablePair<Integer, List<Tag>> result = tagService.getTagList(offset, rows, dimensionId, tagName);
            count = result.getLeft();
            tagList = result.getRight();
        }

        ResultPack.packOk(modelMap, tagList, count);
    }

    // 标签树展示
    @RequestMapping("/tree")
    public String tree(ModelMap modelMap) {
        return "backend/tags/tree";
    }

}
