/*
 * Serves the user profile snapshot screen under /backend/profile: snapshot returns the view, and
 * three JSON mappings return, for one required date, the total figures plus two tag result sets
 * from AdsUserProfileTotalTdService. The base path is shared with the tag UV controller, so new
 * mapping values here must not repeat ones used there, or Spring reports an ambiguous mapping.
 */
package jallalor.dmp.web.controller.backend.stat;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpUserProfileTotalTdMapper;
import jallalor.dmp.stat.service.AdsUserProfileTotalTdService;

@Controller
@RequestMapping("/backend/profile")
public class UserProfileTotalController {
	@Resource
	private AdsUserProfileTotalTdService adsUserProfileTotalTdService;

	@RequestMapping(value = "snapshot", method = RequestMethod.GET)
	public String searchSnapshot(ModelMap modelMap) {
		modelMap.put("meta", "profile");
		return "backend/profile/user_profile_total";
	}

	/**
	 * The service's mapper object is returned as-is and serialized into the JSON body; the checked
	 * exceptions in the signature propagate to Spring unchanged.
	 */
	@RequestMapping(value = "snapshot/totalSearch", method = RequestMethod.GET, headers = "Accept=application/json")
	@ResponseBody
	public AdsDmpUserProfileTotalTdMapper getTotalData(
			@RequestParam(value = "date", required = true) String date)
			throws SQLException, IllegalAccessException, ExecutionException,
			IOException, InstantiationException, DecodeException,
			InvocationTargetException {
		return adsUserProfileTotalTdService.getTotalData(date);
	}

	/**
	 * Declared as Object, so whatever shape the service returns is serialized without a fixed type
	 * here; tagLm below works the same way.
	 */
	@RequestMapping(value = "snapshot/tagAll", method = RequestMethod.GET, headers = "Accept=application/json")
	@ResponseBody
	public Object getUserTagAllTd(
			@RequestParam(value = "date", required = true) String date)
			throws SQLException {
		return adsUserProfileTotalTdService.getUserTagAllTd(date);
	}

	@RequestMapping(value = "snapshot/tagLm", method = RequestMethod.GET, headers = "Accept=application/json")
	@ResponseBody
	public Object getUserTagLmTd(
			@RequestParam(value = "date", required = true) String date)
			throws SQLException {
		return adsUserProfileTotalTdService.getUserTagLmTd(date);
	}

}
