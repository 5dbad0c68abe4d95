/*
 * Backend pages for looking up a single user profile. manage either shows the search page or
 * redirects to view. view loads both profile kinds for an id and renders whichever exist.
 */
package jallalor.dmp.web.controller.backend;

import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import jallalor.dmp.profile.meta.SelfUserProfile;
import jallalor.dmp.profile.meta.SsyUserProfile;
import jallalor.dmp.profile.meta.UserTag;
import jallalor.dmp.profile.service.UserProfileService;

/**
 * user profile维护
 */
@Controller
@RequestMapping("/backend/profile")
public class ProfileController {
	@Resource
	private UserProfileService userProfileService;

	@RequestMapping(value = "manage", method = RequestMethod.GET)
	public String manage(ModelMap modelMap, @RequestParam(defaultValue = "20", required = false) int limit,
			@RequestParam(defaultValue = "0", required = false) int offset, String id) {

		// A non-blank id is handed straight to the view page through a redirect.
		if (StringUtils.isNotBlank(id)) {
			return "redirect:/backend/profile/view?id=" + id;
		}

		modelMap.addAttribute("meta", "profile");
		return "backend/profile/manage";
	}

	@RequestMapping(value = "view", method = RequestMethod.GET)
	public String view(ModelMap modelMap, String id) {
		final Optional<SsyUserProfile> userProfile = userProfileService.getUserProfileById(id, true, false);
		final Optional<SelfUserProfile> selfUserProfile = userProfileService.getSelfProfileById(id, true);
		// The error page appears only when neither profile is found; either one alone is enough to
		// render the view.
		if (!userProfile.isPresent() && !selfUserProfile.isPresent()) {
			modelMap.addAttribute("error_msg", "profile不存在");
			return "backend/error";
		}

		if (userProfile.isPresent()) {
			modelMap.addAttribute("profile", userProfile.get());
			// Groups the profile's tags by dimension name, keeping insertion order within each
			// group; asMap exposes this as a map from name to collection for the template.
			final Multimap<String, UserTag> profileTagMap = ArrayListMultimap.create();
			for (UserTag tag : userProfile.get().getTags()) {
				profileTagMap.put(tag.getDimensionName(), tag);
			}

			modelMap.addAttribute("profileTagMap", profileTagMap.asMap());
		}

		if (selfUserProfile.isPresent()) {
			modelMap.addAttribute("selfProfile", selfUserProfile.get());
		}

		modelMap.addAttribute("meta", "profile");
		modelMap.addAttribute("metaName", "Profile");

		return "backend/profile/view";
	}
}
