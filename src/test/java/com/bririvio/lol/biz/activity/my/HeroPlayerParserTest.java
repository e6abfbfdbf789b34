/*
 * Checks that HeroPlayerParser maps JSON field names onto the player beans' properties and returns
 * null for malformed arrays.
 */
package com.bririvio.lol.biz.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bririvio.lol.bean.playermodel.PlayerMatch;
import com.bririvio.lol.bean.playermodel.PlayerMatchDetail;
import com.bririvio.lol.bean.playermodel.PlayerRankDataModel;

import java.util.ArrayList;

import org.junit.Test;

/** The player record parser turns the site's JSON into the player beans. */
public class HeroPlayerParserTest {

    @Test
    public void parsesMatchesDetailAndRankList() {
        ArrayList<PlayerMatch> matches = HeroPlayerParser.parseMatches(
                "[{\"hero\":\"h1.png\",\"type\":\"匹配赛\",\"result\":\"胜利\",\"time\":\"05-01\","
                        + "\"shareKey\":\"k1\",\"heroName\":\"安妮\"},{\"heroName\":\"盖伦\"}]");
        assertEquals(2, matches.size());
        // shareKey becomes the detail URL and type becomes the mode name. The second object lacks
        // most fields and still parses.
        assertEquals("k1", matches.get(0).getDetailUrl());
        assertEquals("匹配赛", matches.get(0).getModeName());
        assertEquals("盖伦", matches.get(1).getHeroName());
        // An array holding a number instead of an object gives null for the whole list.
        assertNull(HeroPlayerParser.parseMatches("[1]"));

        PlayerMatchDetail detail = HeroPlayerParser.parseMatchDetail(
                "{\"kill\":\"10/5\",\"gold\":\"50k\",\"gameTime\":\"30分\",\"winner\":[{\"name\":\"甲\","
                        + "\"score\":\"5/1/3\",\"zb\":[\"1001\",\"1002\"],\"skill\":[\"闪现\"]}]}");
        assertEquals("30分", detail.getTotalTime());
        assertEquals("甲", detail.getWinner().get(0).getName());
        // zb lists map to equips in order, and a missing loser array leaves getLoser null.
        assertEquals("1002", detail.getWinner().get(0).getEquips().get(1));
        assertNull(detail.getLoser());

        PlayerRankDataModel rank = HeroPlayerParser.parseRankData(
                "{\"hero\":\"安妮\",\"lastUpdate\":\"今天\",\"top10\":[{\"player\":\"p\",\"server\":\"祖安\","
                        + "\"tier\":\"王者\",\"url\":\"u\"}]}");
        assertEquals("安妮", rank.getHero());
        assertEquals("祖安", rank.getTop10().get(0).getServer());
        // A top10 entry that is not an object makes the whole result null.
        assertNull(HeroPlayerParser.parseRankData("{\"top10\":[2]}"));
    }
}
