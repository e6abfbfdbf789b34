/*
 * Checks the server answers the screens depend on by sending the app's own command classes to the
 * stub server. The server is started before each test but only once per JVM, so data added by one
 * test stays for the others. run builds a command around a callback that collects answers, runs it
 * through CmdInvoker and pumps the main looper until an answer arrives. Status codes and messages
 * arrive inside ResultModel through onSuccess, so the not-found case is checked there too.
 */
package com.bririvio.lol.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apphost.Host;

import com.bririvio.lol.bean.requestModel.DefaultPageRequestModel;
import com.bririvio.lol.bean.requestModel.DefaultRequestModel;
import com.bririvio.lol.bean.requestModel.NewsRequestModel;
import com.bririvio.lol.bean.responseModel.NewsModel;
import com.bririvio.lol.bean.responseModel.UserShowCommentModel;
import com.bririvio.lol.bean.responseModel.UserShowModel;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.UrlList;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import lazy.json.ResultModel;
import lazy.lazyhttp.AbsCmd;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stub server's rules that the jobs rest on (issue 6), asked through the app's commands. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

    @Before
    public void startServer() {
        Host.server();
    }

    /** Runs the command built on a callback, as the screens do, and returns its answer. */
    private static <T> T run(Function<AjaxCallBack<T>, AbsCmd<T>> build) {
        // A list collects the answer, because the anonymous callback cannot assign a local.
        List<T> got = new ArrayList<T>();
        AjaxCallBack<T> callback = new AjaxCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                got.add(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                throw new AssertionError(strMsg, t);
            }
        };
        CmdInvoker.runCmd(build.apply(callback));
        assertTrue(Host.runUntil(() -> !got.isEmpty()));
        // Only the first answer is used; run fails if none arrives within the 20 s wait.
        return got.get(0);
    }

    @Test
    public void listsArePagedByCategoryAndDetailsFoundById() {
        NewsRequestModel list = new NewsRequestModel();
        list.setCategory_id(Cons.news_new);
        list.setPage(2);
        ResultModel<List<NewsModel>> second = run(cb -> new NewsListCmd(list, cb, UrlList.NEWS));
        assertEquals(200, second.getStatus());
        // Page 2 of news_new holds two items, and 冠军皮肤发售 is the second.
        assertEquals(2, second.getResult().size());
        assertEquals("冠军皮肤发售", second.getResult().get(1).getTitle());
        list.setPage(3);
        ResultModel<List<NewsModel>> past = run(cb -> new NewsListCmd(list, cb, UrlList.NEWS));
        assertEquals(200, past.getStatus());
        // A page past the end comes back with status 200 and an empty list, not an error.
        assertTrue(past.getResult().isEmpty());

        NewsRequestModel detail = new NewsRequestModel();
        detail.setId(13);
        ResultModel<NewsModel> found = run(cb -> new NewsDetailCmd(detail, cb, UrlList.DETAIL));
        assertEquals("官方维护公告", found.getResult().getTitle());
        assertEquals("官方公告", found.getResult().getSource());
        detail.setId(999);
        ResultModel<NewsModel> missing = run(cb -> new NewsDetailCmd(detail, cb, UrlList.DETAIL));
        // An unknown id still reaches onSuccess, with 404 and the message inside the ResultModel.
        assertEquals(404, missing.getStatus());
        assertEquals("新闻不存在", missing.getMessage());
    }

    @Test
    public void aCommentIsListedFirstAndCounted() {
        DefaultRequestModel show = new DefaultRequestModel();
        show.setId(3);
        ResultModel<UserShowModel> before = run(cb -> new PlayerDetailCmd(show, cb, UrlList.PLAYER_DETAIL));

        UserShowCommentModel comment = new UserShowCommentModel();
        comment.setShowid(3);
        comment.setUserid(2);
        // nanoTime makes the content unique, so the checks find this comment and not one added
        // earlier on the same server.
        comment.setContent("规则" + System.nanoTime());
        ResultModel added = run(cb -> new PlayerCommentCmd(comment, cb, UrlList.PLAYER_ADD_COMMENT));
        assertEquals(200, added.getStatus());

        ResultModel<UserShowModel> after = run(cb -> new PlayerDetailCmd(show, cb, UrlList.PLAYER_DETAIL));
        // The count is compared with the one read just before, because earlier tests may have
        // added comments to show 3.
        assertEquals(before.getResult().getComment() + 1, after.getResult().getComment());
        assertEquals(comment.getContent(), after.getResult().getCommentList().get(0).getContent());
        DefaultPageRequestModel page = new DefaultPageRequestModel();
        page.setId(3);
        page.setPage(1);
        page.setCount(10);
        ResultModel<List<UserShowCommentModel>> comments = run(cb -> new PlayerCommentListCmd(page, cb, UrlList.PLAYER_COMMENT));
        // Page 1 of the comment list must also start with the new comment, under the nickname the
        // server gives user 2.
        assertEquals(comment.getContent(), comments.getResult().get(0).getContent());
        assertEquals("萌萌的阿卡丽", comments.getResult().get(0).getNickname());
    }
}
