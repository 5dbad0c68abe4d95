/*
 * Seeds one tag dimension and two tags in MySQL, plus a computed profile and a self profile in
 * Redis for one device. It then checks the view page's model, how the manage page routes, and the
 * error page for an unknown id. The @After method removes both hashes and the seeded tag rows.
 */
package jallalor.dmp.profile;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jallalor.dmp.WebTestBase;
import jallalor.dmp.profile.meta.SelfUserProfile;
import jallalor.dmp.profile.meta.SsyUserProfile;
import jallalor.dmp.profile.meta.UserTag;
import jallalor.redis.JallalorRedisTemplate;

/** J19: the profile pages read u.profile.{id} and DMP.USER.SELF_PROFILE.{id} from Redis, tag names from MariaDB. */
public class ProfileViewTest extends WebTestBase {

    private static final String ID = "i7-view-dev";

    @Resource
    private JallalorRedisTemplate profileRedisTemplate;

    @Before
    public void seed() {
        mysql.update("REPLACE INTO dmp_tag_dimension (id, name) VALUES (7100, 'i7-view-dim')");
        // 7101 has status 1 and 7102 has status 0; the view places status-0 tags under
        // "Deprecated".
        mysql.update("REPLACE INTO dmp_tag (id, name, dimension_id, dimension_name, status) VALUES "
                + "(7101, 'i7-sports', 7100, 'i7-view-dim', 1), (7102, 'i7-gone', 7100, 'i7-view-dim', 0)");
        Map<String, String> computed = new HashMap<>();
        computed.put("DEVID_LIST", ID);
        // The weights add up to 3 + 6.5 + 2 = 11.5, and tag 7199 has no dmp_tag row.
        computed.put("TAGS", "7102=3&7101=6.5&7199=2");
        profileRedisTemplate.hmset("u.profile." + ID, computed);
        Map<String, String> self = new HashMap<>();
        self.put("deviceId", ID);
        self.put("device", "android");
        // Interests are tag ids separated by ';', and 7199 is again an id with no name.
        self.put("interests", "7101;7199");
        profileRedisTemplate.hmset("DMP.USER.SELF_PROFILE." + ID, self);
    }

    @After
    public void clean() {
        profileRedisTemplate.del("u.profile." + ID);
        profileRedisTemplate.del("DMP.USER.SELF_PROFILE." + ID);
        mysql.update("DELETE FROM dmp_tag WHERE id IN (7101, 7102)");
        mysql.update("DELETE FROM dmp_tag_dimension WHERE id = 7100");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void viewShowsBothProfilesWithTagNamesGroupedByDimension() throws Exception {
        Map<String, Object> m = mvc.perform(get("/backend/profile/view").param("id", ID))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/profile/view.jsp"))
                .andReturn().getModelAndView().getModel();

        SsyUserProfile profile = (SsyUserProfile) m.get("profile");
        assertEquals(11.5, profile.getTotalTagWeight(), 0.001);
        // heaviest first; a tag of status 0 keeps its name but is "Deprecated"; an unknown id is named by its id
        Map<String, Collection<UserTag>> byDimension = (Map<String, Collection<UserTag>>) m.get("profileTagMap");
        // The dimension holds only 7101 (6.5). "Deprecated" holds 7102 (weight 3) and then 7199
        // (weight 2), which is named by its id.
        assertEquals("[i7-sports]", names(byDimension.get("i7-view-dim")));
        assertEquals("[i7-gone, 7199]", names(byDimension.get("Deprecated")));

        SelfUserProfile self = (SelfUserProfile) m.get("selfProfile");
        assertEquals("android", self.getDevice());
        // Interests keep their stored order, and the unknown 7199 again falls back to its id as
        // the name.
        assertEquals("[i7-sports, 7199]", names(self.getInterests()));
    }

    @Test
    public void manageRendersOrRedirectsAndAMissingProfileGivesTheErrorPage() throws Exception {
        mvc.perform(get("/backend/profile/manage"))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/profile/manage.jsp"));
        // With an id, the manage page redirects to the view page for that id.
        mvc.perform(get("/backend/profile/manage").param("id", ID))
                .andExpect(redirectedUrl("/backend/profile/view?id=" + ID));
        // An id with no stored profile forwards to the error page with the error_msg model
        // attribute.
        mvc.perform(get("/backend/profile/view").param("id", "i7-view-none"))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/error.jsp"))
                .andExpect(model().attribute("error_msg", "profile不存在"));
    }

    /**
     * List.toString renders the names as "[a, b]", which is the form the asserts compare against.
     */
    private static String names(Collection<UserTag> tags) {
        List<String> names = new ArrayList<>();
        for (UserTag t : tags) {
            names.add(t.getTagName());
        }
        return names.toString();
    }
}
