/*
 * Maps /backend/main to the view name backend/main without adding anything to the model.
 */
package jallalor.dmp.web.controller.backend;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import jallalor.libs.web.controller.BaseController;

@Controller
@RequestMapping("/backend")
public class HomeController extends BaseController {

    @RequestMapping("main")
    public String main(ModelMap modelMap) {
        return "backend/main";
    }
}
