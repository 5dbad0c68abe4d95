/*
 * Maps two GET paths under /backend/mall to fixed view names, one for orders and one for trades;
 * the ModelMap argument is received but nothing is added to it.
 */
package jallalor.dmp.web.controller.backend.mall;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping( "/backend/mall" )
public class MallController {

    @RequestMapping(value = "order", method = RequestMethod.GET)
    public String showOrder( final ModelMap modelMap ) {
        return "backend/mall/order";
    }
    
    @RequestMapping(value = "trades", method = RequestMethod.GET)
    public String showTrades( final ModelMap modelMap ) {
        return "backend/mall/trades";
    }
}
