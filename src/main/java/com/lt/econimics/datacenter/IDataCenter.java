/*
 * Declares the client's calls to one remote service: sign-in and registration checks, profiles,
 * follow lists, post feeds and rankings, favourites, comments and reposts, search, forecasts, PK
 * and private messages. Every method has the same shape: an IDataCenterEvent listener first, then
 * an HttpManager.HttpMethod chosen by the caller for each call rather than fixed per address, then
 * annotated request values, returning Integer and declaring throws Exception. The methods have no
 * bodies, so the request address and each key sent come only from the annotation values, which
 * must match the server whatever the Java names say. Only login, checkName, checkEmail, register
 * and getKankanWeibo send api_key, and every other call sends an access_token. Two addresses are
 * shared: check_weibo.php by both checks, and user_show.php by both profile reads.
 */
package com.lt.econimics.datacenter;

import android.graphics.Bitmap;

import com.lt.econimics.datacenter.annotation.ProtcolParam;
import com.lt.econimics.datacenter.annotation.Url;

/**
 * 网络请求接口声明：每个方法对应一个服务端接口，@Url 为请求地址，@ProtcolParam 为请求参数名。
 */

public interface IDataCenter {


    /**
     * Listener that every request method takes as its first argument, so responses reach the
     * caller through these two callbacks. Members of an interface are implicitly public and
     * static, so implementers can be declared anywhere as IDataCenter.IDataCenterEvent.
     */
    public interface IDataCenterEvent {
        /**
         * Failure path: it gets an int and a text, and neither carries the request's arguments.
         * Handlers must therefore keep any context they need, such as the page they asked for,
         * themselves if they want to retry or show which request failed.
         */
        void onDataRequestFail(int requestCode, String requestErrorStr);

        /**
         * Success path: it gets the response as one String and nothing else, not even which method
         * produced it. A listener shared by several requests therefore needs its own way to tell
         * the responses apart, and all parsing is left to the listener.
         */
        void onDataRequestSucc(String requestStr);
    }

    //用户登录
    @Url(url = "http://api.service.example/api/wanbao-android/access_token.php")
    Integer login(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("user") String user,
                  @ProtcolParam("pw") String pwd, @ProtcolParam("api_key") String api_key
    ) throws Exception;

    //校验接口， 包含名字验证， 邮箱验证

    @Url(url = "http://api.service.example/api/wanbao-android/check_weibo.php")
    Integer checkName(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("nikename") String nikename,
                                                            @ProtcolParam("api_key") String api_key
    ) throws Exception;

    @Url(url = "http://api.service.example/api/wanbao-android/check_weibo.php")
    Integer checkEmail(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("email") String email,
                                                               @ProtcolParam("api_key") String api_key
    ) throws Exception;



    //注册。
    @Url(url = "http://api.service.example/api/wanbao-android/register_weibo.php")
    Integer register(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("email") String email,
                     @ProtcolParam("nikename") String nikename, @ProtcolParam("pw") String pwd, @ProtcolParam("api_key") String api_key
    ) throws Exception;

    //个人信息。
    @Url(url = "http://api.service.example/api/wanbao-android/user_show.php")
    Integer getLoginUserInfo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token
    ) throws Exception;

    //友圈的微博
    @Url(url = "http://api.service.example/api/wanbao-android/friends_weibo.php")
    Integer getFriendsWeibo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                            @ProtcolParam("type") int type, @ProtcolParam("since_id") int since_id, @ProtcolParam("max_id") int max_id,
                            @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //获取他的个人用户信息
    @Url(url = "http://api.service.example/api/wanbao-android/user_show.php")
    Integer getUserInfo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                        @ProtcolParam("user_id") int user_id
    ) throws Exception;

    //个人页面微博
    @Url(url = "http://api.service.example/api/wanbao-android/user_weibo_list.php")
    Integer getUserWeibo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                         @ProtcolParam("user_id") int user_id, @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //获取当前用户的关注
    @Url(url = "http://api.service.example/api/wanbao-android/following_list.php")
    Integer getUserFollowing(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                             @ProtcolParam("user_id") int user_id,
                             @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //获取当前用户的粉丝
    @Url(url = "http://api.service.example/api/wanbao-android/follower_list.php")
    Integer getUserFollower(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                            @ProtcolParam("user_id") int user_id,
                            @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //关注
    @Url(url = "http://api.service.example/api/wanbao-android/follow_user.php")
    Integer followUser(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                       @ProtcolParam("user_id") int user_id
    ) throws Exception;

    //取消关注
    @Url(url = "http://api.service.example/api/wanbao-android/unfollow_user.php")
    Integer unFollowUser(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                         @ProtcolParam("user_id") int user_id
    ) throws Exception;



    //更新个人信息
    @Url(url = "http://api.service.example/api/wanbao-android/update_user_info.php")
    Integer updateUserInfo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                           @ProtcolParam("uname") String uname, @ProtcolParam("sex") int sex, @ProtcolParam("province") int province,
                           @ProtcolParam("city") int city, @ProtcolParam("pic") Bitmap bmp, @ProtcolParam("summary") String summary
    ) throws Exception;

    //实名认证信息
    @Url(url = "http://api.service.example/api/wanbao-android/user_certification.php")
    Integer getUserCert(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                        @ProtcolParam("user_id") int user_id
    ) throws Exception;

    //特邀机构
    @Url(url = "http://api.service.example/api/wanbao-android/recommend_organization.php")
    Integer getOrginizes(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                         @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //达人
    @Url(url = "http://api.service.example/api/wanbao-android/recommend_user.php")
    Integer getExperts(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                       @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //大家看看,未登陆用户依赖的数据
    @Url(url = "http://api.service.example/api/wanbao-android/casual_look.php")
    Integer getKankanWeibo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("api_key") String api_key,
                           @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //微博大厅
    @Url(url = "http://api.service.example/api/wanbao-android/all_weibo_list.php")
    Integer getSquareWeibos(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                            @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //转发排行
    @Url(url = "http://api.service.example/api/wanbao-android/transpond_hot.php")
    Integer getTransmitWeibos(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                              @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //评论排行
    @Url(url = "http://api.service.example/api/wanbao-android/comments_hot.php")
    Integer getCommentWeibos(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                             @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //收藏列表
    @Url(url = "http://api.service.example/api/wanbao-android/favorite_list.php")
    Integer getFavoriteWeibos(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                              @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //股票相关微博
    @Url(url = "http://api.service.example/api/wanbao-android/weibo_stock.php")
    Integer getStockWeibo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                          @ProtcolParam("type") int type, @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //话题榜单
    @Url(url = "http://api.service.example/api/wanbao-android/recommend_topic.php")
    Integer getHotTopic(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                        @ProtcolParam("limit") int limit, @ProtcolParam("page") int page, @ProtcolParam("order") int order
    ) throws Exception;

    //获取微博详情
    @Url(url = "http://api.service.example/api/wanbao-android/weibo_one.php")
    Integer getWeiboDetail(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                           @ProtcolParam("weibo_id") int weibo_id
    ) throws Exception;


    //用户被评论的接口
    @Url(url = "http://api.service.example/api/wanbao-android/comments_to_me.php")
    Integer getComment(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                       @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //用户评论的接口
    @Url(url = "http://api.service.example/api/wanbao-android/comments_by_me.php")
    Integer getCommentByMe(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                           @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;


    //@用户
    @Url(url = "http://api.service.example/api/wanbao-android/atme_list.php")
    Integer getAtWeibo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                       @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    //收藏
    @Url(url = "http://api.service.example/api/wanbao-android/favorite_create.php")
    Integer saveWeibo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                      @ProtcolParam("weibo_id") int weibo_id
    ) throws Exception;

    //取消收藏
    @Url(url = "http://api.service.example/api/wanbao-android/favorite_del.php")
    Integer calcelSaveWeibo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                            @ProtcolParam("weibo_id") int weibo_id
    ) throws Exception;

    //删除自己的微博
    @Url(url = "http://api.service.example/api/wanbao-android/weibo_del.php")
    Integer delWeiboById(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                         @ProtcolParam("weibo_id") int weibo_id
    ) throws Exception;

    //搜索相关
    @Url(url = "http://api.service.example/api/wanbao-android/search_users.php")
    Integer searchUser(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                       @ProtcolParam("q") String keyword, @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    @Url(url = "http://api.service.example/api/wanbao-android/search_tag.php")
    Integer searchTag(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                      @ProtcolParam("q") String keyword, @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    /**
     * Takes free text under q. By contrast, getStockWeibo selects stock posts by an int type and
     * has no text parameter, so a stock search by name goes through here.
     */
    @Url(url = "http://api.service.example/api/wanbao-android/search_stock.php")
    Integer searchStock(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                        @ProtcolParam("q") String keyword, @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;

    /**
     * Same paging pair as the other searches, with limit before page. A caller walking through
     * results keeps q and limit fixed and raises page, for example page 1, then 2, then 3 with the
     * same limit.
     */
    @Url(url = "http://api.service.example/api/wanbao-android/search_weibo.php")
    Integer searchWeibo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                        @ProtcolParam("q") String keyword, @ProtcolParam("limit") int limit, @ProtcolParam("page") int page
    ) throws Exception;


    //预测相关接口
    @Url(url = "http://api.service.example/api/wanbao-android/yuce_create.php")
    Integer createForcast(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                          @ProtcolParam("new_point") double new_point, @ProtcolParam("message") String message
    ) throws Exception;

    /**
     * Sends the token and nothing else. The declaration offers no user id and no limit or page, so
     * the result can depend only on the token, and another user's forecasts or a later page cannot
     * be requested through this method.
     */
    @Url(url = "http://api.service.example/api/wanbao-android/yuce_user.php")
    Integer getForcast(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token
    ) throws Exception;

    /**
     * Sends pk_comment as an int alongside the free text content, both together with the token.
     * Any caller building the value must pass a whole number, since the declaration has no text or
     * double form for that key.
     */
    @Url(url = "http://api.service.example/api/wanbao-android/pk_create.php")
    Integer createPk(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                     @ProtcolParam("pk_comment") int pk_comment, @ProtcolParam("content") String content
    ) throws Exception;

    /**
     * Like getForcast, this sends only the token, so which PK record comes back is decided by the
     * token alone. There is no id parameter for asking about any other record.
     */
    @Url(url = "http://api.service.example/api/wanbao-android/pk_info.php")
    Integer getLastPkInfo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token
    ) throws Exception;


    //消息相关
    @Url(url = "http://api.service.example/api/wanbao-android/message_list.php")
    Integer getMsgList(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token
    ) throws Exception;

    /**
     * Reads one conversation by message_id, the same key replyMsg sends. No limit or page
     * parameters are declared here, unlike the list methods elsewhere in this interface, so the
     * whole conversation is requested in one call.
     */
    @Url(url = "http://api.service.example/api/wanbao-android/message_talk.php")
    Integer getMsgDetailList(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                             @ProtcolParam("message_id") int message_id
    ) throws Exception;

    /**
     * Starts a message to the user named by to_uid with a title and a content. It carries no
     * message_id, which is the one field that separates it from replyMsg, so a new message is not
     * tied to any earlier conversation.
     */
    @Url(url = "http://api.service.example/api/wanbao-android/message_create.php")
    Integer sendMsg(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                    @ProtcolParam("to_uid") int to_uid, @ProtcolParam("title") String title, @ProtcolParam("content") String content
    ) throws Exception;

    /**
     * Same fields as sendMsg plus message_id, placed between to_uid and title. The added
     * message_id is what ties the reply to an existing conversation, the same key getMsgDetailList
     * reads by. Callers must still supply to_uid, because the declaration does not derive it from
     * message_id.
     */
    @Url(url = "http://api.service.example/api/wanbao-android/message_reply.php")
    Integer replyMsg(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                     @ProtcolParam("to_uid") int to_uid, @ProtcolParam("message_id") int message_id, @ProtcolParam("title") String title,
                     @ProtcolParam("content") String content
    ) throws Exception;

    //转发
    @Url(url = "http://api.service.example/api/wanbao-android/transpond_weibo.php")
    Integer transmit(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                     @ProtcolParam("transpond_id") int transpond_id, @ProtcolParam("content") String content,
                     @ProtcolParam("have_comment") int have_comment
    ) throws Exception;

    //评论微博
    @Url(url = "http://api.service.example/api/wanbao-android/comments_create.php")
    Integer sendWeiboReply(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                           @ProtcolParam("weibo_id") int weibo_id, @ProtcolParam("content") String content, @ProtcolParam("comment_id") int comment_id,
                           @ProtcolParam("have_transfer") int have_transfer
    ) throws Exception;

    //评论列表
    @Url(url = "http://api.service.example/api/wanbao-android/comments_one.php")
    Integer getCommentsByWeiboId(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                                 @ProtcolParam("weibo_id") int weibo_id, @ProtcolParam("page") int page, @ProtcolParam("limit") int limit
    ) throws Exception;

    //转发列表
    @Url(url = "http://api.service.example/api/wanbao-android/transpond_list.php")
    Integer getTransferByWeiboId(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                                 @ProtcolParam("weibo_id") int weibo_id, @ProtcolParam("page") int page, @ProtcolParam("limit") int limit
    ) throws Exception;

    //发微博
    @Url(url = "http://api.service.example/api/wanbao-android/update_weibo.php")
    Integer sendWeibo(IDataCenterEvent dataCenterEvent, HttpManager.HttpMethod httpMetheod, @ProtcolParam("access_token") String access_token,
                      @ProtcolParam("content") String content, @ProtcolParam("pic") Bitmap bmp
    ) throws Exception;


}
