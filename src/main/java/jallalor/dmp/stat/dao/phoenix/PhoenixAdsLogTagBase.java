/*
 * Builds the dim_combine key that the tag DAOs match to select one slice of their tables.
 */
package jallalor.dmp.stat.dao.phoenix;

import org.apache.commons.lang3.StringUtils;

public class PhoenixAdsLogTagBase {

    protected String buildDimCombine(String appKey, String module, String mold) {
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(appKey)) {
            sb.append("app=").append(StringUtils.trim(appKey)).append("_");
        }
        
        if (StringUtils.isNotBlank(module)) {
            sb.append("md=").append(module.trim()).append("_");
        }
        
        if (StringUtils.isNotBlank(mold)) {
            sb.append("mo=").append(mold);
        }
        
        if (StringUtils.isEmpty(sb)) {
            sb.append("all");
        }
        
        // Example: appKey " a1 ", module "home" and a blank mold give "app=a1_md=home_", and
        // removing the trailing underscore leaves "app=a1_md=home". Only appKey and module are
        // trimmed.
        return sb.toString().replaceAll("_$", "");
    }
}
