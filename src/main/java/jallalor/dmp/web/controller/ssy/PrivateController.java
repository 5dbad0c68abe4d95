/*
 * Answers JSON requests to /private/processProfileDQ by comparing the token parameter with a fixed
 * string and packing a failure or success result into the model.
 */
package jallalor.dmp.web.controller.ssy;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import jallalor.dmp.profile.service.UserProfileService;
import jallalor.libs.web.util.ResultPack;

@Controller
@RequestMapping("/private")
public class PrivateController {
	
    @Resource
    private UserProfileService userProfileService;
	
	@RequestMapping(value ="/processProfileDQ", headers = { "Accept=application/json" })
	public void doProfile(ModelMap map, String token){
		// The literal is the receiver, so a null token returns false and takes the failure path;
		// the return stops packOk from overwriting the failure.
		if(!"YOUR_PRIVATE_TOKEN".equalsIgnoreCase(token)){
			ResultPack.packFailure(map, "token error");
			return;
		}
		
		ResultPack.packOk(map);
	}

}
