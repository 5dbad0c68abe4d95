/*
 * Handles backend logout by ending the local session and sending the browser to the configured CAS
 * server's logout page.
 */
package jallalor.dmp.web.controller.backend;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

import jallalor.dmp.service.ConfigService;

@Controller
@RequestMapping("/backend")
public class LoginController {

    @Resource
    private ConfigService configService;

    @RequestMapping("logout")
    public String logout(HttpSession session) {
        session.invalidate();
        // Builds casUrl + "/logout?service=" + serverUrl, with serverUrl appended as is.
        return "redirect:" + configService.getCasUrl() + "/logout?service=" + configService.getServerUrl();
    }

}
