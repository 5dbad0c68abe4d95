/*
 * Under the /backend/profile prefix, one GET mapping returns the tag UV summary view with meta set
 * to profile, and a second returns the tag UV JSON that AdsGetUITagUVService builds for one date.
 */
package jallalor.dmp.web.controller.backend.stat;

import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.service.AdsGetUITagUVService;

@Controller
@RequestMapping("/backend/profile")
public class TagUVController {
	@Resource
	private AdsGetUITagUVService adsGetUITagUVService;

	@RequestMapping(value = "tagUv", method = RequestMethod.GET)
	public String searchTagUv(ModelMap modelMap) {
		modelMap.put("meta", "profile");
		return "backend/profile/tag_uv_summary";
	}

	/**
	 * date is required, so Spring rejects a request without it before the service runs.
	 */
	@RequestMapping(value = "tagUv/search", method = RequestMethod.GET, headers = "Accept=application/json")
	@ResponseBody
	public JSONObject getTagUvData(
			@RequestParam(value = "date", required = true) String date)
			throws SQLException {
		return adsGetUITagUVService.getTagUv(date);
	}
}
