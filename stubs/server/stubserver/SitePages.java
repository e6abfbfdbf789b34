// Stand-in for the third-party player-record site the app reads (not reachable here): the stub server,
// set as the JVM's HTTP proxy, answers its player, match list and match detail pages from the game
// roles in its own store that carry site data ("lv", "wins", "rank", "heroes", "matches").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.StubServer.i;
import static stubserver.StubServer.s;

/** The pages of the site; a player the store does not know gets a page without title or #pn. */
final class SitePages {

    private static final String SITE = "http://zdl.mbox.duowan.com/phone/";

    private SitePages() {
    }

    /** The page for a request path and its query (sn = region name, pn = player name, hero, matchId). */
    static String page(StubServer server, String path, Map<String, String> q) {
        JsonObject role = role(server, q.getOrDefault("sn", ""), q.getOrDefault("pn", ""));
        if (path.endsWith("/playerDetailNew.php") && role != null) {
            return player(server, role);
        }
        if (path.endsWith("/matchListNew.php") && role != null) {
            return matches(server, role, q.getOrDefault("hero", ""));
        }
        if (path.contains("/matchDetail")) {
            for (JsonObject r : server.rows("games", x -> x.has("matches"))) {
                for (JsonElement m : r.getAsJsonArray("matches")) {
                    if (s(m.getAsJsonObject(), "id").equals(q.get("matchId"))) {
                        return match(server, r, m.getAsJsonObject());
                    }
                }
            }
        }
        return html("", "<p>没有找到该召唤师的信息</p>");
    }

    private static JsonObject role(StubServer server, String regionName, String name) {
        List<JsonObject> regions = server.rows("regions", r -> s(r, "name").equals(regionName) || s(r, "allname").equals(regionName));
        return regions.isEmpty() ? null : server.siteRole(i(regions.get(0), "id"), name);
    }

    private static String player(StubServer server, JsonObject role) {
        StringBuilder modes = new StringBuilder();
        int wins = 0;
        int losses = 0;
        for (JsonElement e : role.getAsJsonArray("wins")) {
            JsonArray w = e.getAsJsonArray();
            wins += w.get(1).getAsInt();
            losses += w.get(2).getAsInt();
            modes.append(li(esc(w.get(0).getAsString()), rate(w.get(1).getAsInt(), w.get(2).getAsInt()), w.get(1), w.get(2)));
        }
        JsonArray rank = role.getAsJsonArray("rank");
        String rankRow = rank == null ? "<li>无排位数据</li>"
                : li("单双排", rate(rank.get(0).getAsInt(), rank.get(1).getAsInt()), rank.get(0), esc(s(role, "level")));
        int force = i(role, "force");
        int rateBonus = Integer.parseInt(rate(wins, losses).replace("%", "")) * 10;
        int winBonus = wins / 10;
        StringBuilder heroes = new StringBuilder();
        for (String id : s(role, "heroes").split(",")) {
            JsonObject hero = server.byId("heroes", Integer.parseInt(id.trim()));
            heroes.append("<img src=\"{base}files/").append(s(hero, "icon")).append("\" alt=\"").append(esc(s(hero, "name"))).append("\">");
        }
        String region = s(server.byId("regions", i(role, "region")), "name");
        return html(esc(s(role, "personname")) + " - 战绩查询",
                "<div class=\"head-pic\"><a href=\"#\"><img src=\"" + esc(s(role, "icon")) + "\"></a></div>\n"
                + "<h2 id=\"pn\">" + esc(s(role, "personname")) + "</h2> <span>LV<em id=\"level\">" + i(role, "lv") + "</em></span>\n"
                + "<p class=\"current-server\">" + esc(region) + "</p>\n"
                + "<p>战斗力 <span id=\"zdl\">" + (role.has("force") ? force : "暂无") + "</span> 被赞 <span id=\"good\">" + i(role, "good") + "</span></p>\n"
                + "<div class=\"battlewin-count\">总胜场 " + wins + " 欢迎查看全部战绩</div>\n"
                + "<ul class=\"mode-list\">" + modes + "</ul>\n<ul id=\"tab\"></ul>\n"
                + "<script>\nfunction showTab(id) {\n  var tab = document.getElementById('tab');\n"
                + "  if (id == 'rank_tab') {\n    tab.innerHTML = '" + rankRow + "';\n"
                + "  } else if (id == 'zdl_tab') {\n    tab.innerHTML = '"
                + li(String.valueOf(force), String.valueOf(force - rateBonus - winBonus), rateBonus, winBonus) + "';\n  }\n}\n</script>\n"
                + "<div id=\"mostUsedHeroes\">" + heroes + "</div>");
    }

    private static String matches(StubServer server, JsonObject role, String hero) {
        StringBuilder list = new StringBuilder();
        for (JsonElement e : role.getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject h = server.byId("heroes", i(m, "hero"));
            if (hero.isEmpty() || hero.equals(s(h, "name"))) {
                list.append("<li><a href=\"").append(SITE).append("matchDetailNew.php?lolboxAction=toMatchDetail&amp;matchId=")
                        .append(i(m, "id")).append("&amp;sn=").append(enc(s(server.byId("regions", i(role, "region")), "name")))
                        .append("&amp;pn=").append(enc(s(role, "personname"))).append("\"><img src=\"{base}files/")
                        .append(s(h, "icon")).append("\" alt=\"").append(esc(s(h, "name"))).append("\"> ")
                        .append(esc(s(h, "name"))).append(" ").append(esc(s(m, "mode"))).append(" ")
                        .append(i(m, "win") == 1 ? "胜利" : "失败").append(" ").append(esc(s(m, "kda"))).append(" ")
                        .append(esc(s(m, "time"))).append("</a></li>\n");
            }
        }
        return html(esc(s(role, "personname")) + "的比赛记录",
                list.length() == 0 ? "<p>暂无比赛记录</p>" : "<ul class=\"match-list\">\n" + list + "</ul>");
    }

    private static String match(StubServer server, JsonObject role, JsonObject m) {
        JsonObject h = server.byId("heroes", i(m, "hero"));
        return html("比赛详情", "<h3>" + esc(s(m, "mode")) + " " + (i(m, "win") == 1 ? "胜利" : "失败") + "</h3>\n"
                + "<p>" + esc(s(m, "time")) + " 时长 " + i(m, "minutes") + " 分钟</p>\n"
                + "<p><img src=\"{base}files/" + s(h, "icon") + "\" alt=\"" + esc(s(h, "name")) + "\"> "
                + esc(s(role, "personname")) + " (" + esc(s(h, "name")) + ") 击杀/死亡/助攻 " + esc(s(m, "kda"))
                + " 金钱 " + esc(s(m, "gold")) + "</p>");
    }

    private static String li(Object c1, Object c2, Object c3, Object c4) {
        return "<li><span class=\"col-1\">" + c1 + "</span><span class=\"col-2\">" + c2 + "</span><span class=\"col-3\">"
                + c3 + "</span><span class=\"col-4\">" + c4 + "</span></li>";
    }

    /** Whole-number win rate, e.g. "53%". */
    private static String rate(int wins, int losses) {
        return (wins + losses == 0 ? 0 : Math.round(wins * 100f / (wins + losses))) + "%";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>\n"
                + body + "\n</body></html>\n";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, UTF_8);
    }
}
