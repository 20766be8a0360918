/*
 * Holds the backend base addresses and the endpoint paths used for HTTP calls, all as static
 * String values. getMainName picks a base at call time from the kuaipin.api system property,
 * falling back to the HTTPS base. API_HTTP and API_HTTPS expose both bases as fixed constants.
 * Each path starts with a slash, names a controller and an action, and carries no host, so a
 * caller must join it to a base. The same action name often recurs under different controllers, so
 * the controller segment is what tells such paths apart.
 */
package com.pribevo.kuaipin.utils.http;

/**
 * All members are static; the implicit public constructor remains, though none of the shown
 * members needs an instance.
 */
public class API {
    /**
     * Default base for getMainName; it ends inside a query string, so a path joined straight after
     * it, e.g. getMainName() + LOGIN, yields a query whose s value reads index/account/login
     * rather than adding a new URL path segment.
     */
    private final static String mainHttps = "https://api.jobs-service.example/index.php?s=index";
    /**
     * Differs from the HTTPS base in host and path prefix as well as scheme, so switching between
     * the two is more than a scheme change.
     */
    private final static String mainHttp = "http://203.0.113.10/kp/public/index.php?s=index";

    /**
     * Gives the configured base (system property kuaipin.api), else the HTTPS base. The plain HTTP
     * base is only exposed through API_HTTP.
     */
    public static String getMainName() {
        // The property is read on every call, so a later System.setProperty changes the base
        // returned by all following calls, while the constants below stay fixed.
        return System.getProperty("kuaipin.api", mainHttps);
    }

    /**
     * API_HTTP and API_HTTPS are compile-time constants because the bases are final literals, so
     * Java copies their values into the classes that read them; editing a base reaches those
     * classes only once they are rebuilt.
     */
    public static final String API_HTTP = mainHttp;
    public static final String API_HTTPS = mainHttps;

    public static final String WECHAT_LOGIN = "/O_Auth/wechat";                      //微信登录
    public static final String LOGIN = "/account/login";                             //登录
    public static final String USER_LOGOUT = "";                               //登出

    /**
     * 兼职端
     */

    public static final String GET_RESUME = "/resume/getResume";                               //获取简历
    public static final String RESUME_CREATE = "/resume/create";                               //创建简历
    public static final String RESUME_UPDATE = "/resume/update";                               //更新简历
    public static final String RESUME_APPEND = "/resume/append";                               //简历字段
    /**
     * Reporting a resume and reporting a job (REPORT) use the same action name under different
     * controllers, /resume versus /company_job.
     */
    public static final String RESUME_REPORT = "/resume/report";                               //举报简历
    public static final String RESUME_LIST = "/resume/resumeList";                             //简历列表
    public static final String ACCOUNT_BIND = "/account/bind";                                 //账号绑定
    public static final String LAUNCH = "/system/launch";                                      //启动页接口
    public static final String RESUME_HIDDEN = "/resume/hidden";                               //隐藏简历
    public static final String CARDS = "/company_job/getJobs";                                 //获取职位卡片
    public static final String GET_INDUSTRY = "/intention/getIndustry";                        //获取行业
    public static final String ADD_JOB = "/intention/addJob";                                  //新增意向
    public static final String DELETE_JOB = "/intention/deleteJob";                            //删除意向列表
    public static final String GET_JOB = "/intention/getJob";                                  //获取意向列表
    /**
     * Despite the USER_ prefix the path has no user segment; it is the updateJob action on
     * /intention, beside ADD_JOB, DELETE_JOB and GET_JOB, while GET_USER_JOB is a separate
     * getUserJob action there.
     */
    public static final String USER_UPDATE_JOB = "/intention/updateJob";                       //更新意向
    public static final String UPDATE_INVITE = "/company_invite/updateInvite";                 //更新邀请
    public static final String INVITE = "/company_invite/invite";                              //邀请
    public static final String GET_INVITE_BY_ID = "/company_invite/getInviteById";             //根据id
    public static final String GET_USER_ADDRESS = "/user_address/getUserAddress";              //获取用户地址
    public static final String CREATE_ADDRESS = "/user_address/createAddress";                 //创建地址
    public static final String DELETE_ADDRESS = "/user_address/deleteAddress";                 //删除地址
    public static final String UPDATE_ADDRESS = "/user_address/updateAddress";                 //更新地址
    public static final String GET_USER_JOB = "/intention/getUserJob";                         //获取用户意向
    /**
     * The getExtra action recurs under three controllers: /resume here, /company in
     * GET_COM_INFO_EXTRA and /company_job in GET_COM_EXTRA, so only the controller segment
     * separates them.
     */
    public static final String GET_EXTRA = "/resume/getExtra";                                 //获取简历附加字段
    public static final String FEEDBACK_FEEDBACK = "/feedback/feedback";                       //反馈意见
    public static final String GET_RESUME_BY_COMPANY = "/resume/getResumeByCompany";           //公司查看用户投递的简历
    public static final String GET_INFO_BY_COMPANY = "/users/getInfoByCompany";                //根据公司获取用户信息
    /**
     * The /user_chat controller serves both sides: chats created by users here and by companies
     * through CREATE_CHAT_BY_COMPANY, plus the template paths in the message section.
     */
    public static final String CREATE_CHAT_BY_USER = "/user_chat/createChatByUser";            //用户创建聊天
    public static final String GET_CHATLIST = "/user_chat/getChatList";                        //获取聊天列表
    public static final String DELETE_CHAT_LIST = "/user_chat/deleteChatList";                 //删除聊天列表
    public static final String GET_CHAT_INFO = "/user_chat/getChatInfo";                       //聊天信息
    public static final String GET_USED_MSG = "/user_chat/getUsedMsg";                         //常用语列表
    public static final String AUTO_REPLY = "/user_chat/autoReply";                            //自动回复
    public static final String DOWNLOAD_IMAGE = "/resume/downLoadImage";                       //简历下载
    public static final String MSG_SEND = "/msg/send";                                         //消息发送
    public static final String CMS_GETCONTENT = "/cms/getContent";                             //发现
    public static final String REPORT = "/company_job/report";                                 //举报职位
    public static final String PUSH_COMPANY_CALLBACK = "/company_job/push_company_callback";   //推送职位


    /**
     * 实名认证
     */

    public static final String PERSONAL_ID = "/realname/getUserIdentity";       //个人实名认证回显
    /**
     * The realname paths come in submit and read-back pairs: USERIDENTITY with PERSONAL_ID for a
     * person, COMPANY_IDENTITY with GET_COMPANY_IDENTITY for a company.
     */
    public static final String USERIDENTITY = "/realname/userIdentity";         //个人实名认证
    public static final String DISCERN_IDCARD = "/realname/discernIdcard";      //实名认证-身份证识别
    public static final String DISCERN_LICENSE = "/realname/discernLicense";    //实名认证-营业执照识别
    public static final String COMPANY_IDENTITY = "/realname/companyIdentity";  //企业实名认证
    public static final String GET_COMPANY_IDENTITY = "/realname/getCompanyIdentity";    //企业实名认证回显

    /**
     * 通用接口
     */
    public static final String CITY_LIST = "/common/getCity";                                  //区域列表

    /**
     * GET_PROV and GET_CITY_BY_PROV are separate actions on /common; neither path holds a province
     * value.
     */
    public static final String GET_PROV = "/common/getProv";                                   //获取创建者区域
    public static final String GET_CITY_BY_PROV = "/common/getCityByProv";                     //获取创建者可选区域

    public static final String UPLOAD = "/common/upload";                                      //上传


    /**
     * 公司端
     */

    public static final String CREATE_JOB = "/company_job/create";                                   //创建兼职
    public static final String COMPANY_JOB_UPDATE = "/company_job/update";                     //更新兼职
    public static final String DEL_COMPANY_JOB = "/company_job/delCompanyJob";                  //删除兼职
    public static final String GET_COMPANY_JOB_BY_COMPANY = "/company_job/getCompanyJobByCompany";   //根据公司获取兼职列表
    public static final String GET_COMPANY_JOB_BY_USER = "/company_job/getCompanyJobByUser";   //根据用户获取兼职列表
    public static final String INTENTION = "/company_job/intention";                               //意向列表
    public static final String DELETE_DELIVER = "/company_job/deleteDeliver";                  //删除投递
    public static final String GET_COMPANY_JOBS = "/company_job/getCompanyJobs";               //获取公司兼职
    public static final String SHARE = "/company_job/share";                                    //职位分享
    public static final String COMPANY_CREATE = "/company/create";                               //公司资料创建
    /**
     * GET_COMPANY_BY_USER and COMPANY_GETCOMPANY carry the same Chinese comment but are different
     * actions on /company, getCompanyByUser and getCompany.
     */
    public static final String GET_COMPANY_BY_USER = "/company/getCompanyByUser";               //公司资料获取
    public static final String COMPANY_UPDATE = "/company/update";                               //公司资料更新
    public static final String COMPANY_GETCOMPANY = "/company/getCompany";                               //公司资料获取
    public static final String GET_COM_INFO_EXTRA = "/company/getExtra";                        //获取公司端个人信息附加字段
    public static final String GET_COM_EXTRA="/company_job/getExtra";                          //获取发布职位选项列表
    public static final String CREATE_CHAT_BY_COMPANY = "/user_chat/createChatByCompany";      //公司创建聊天
    public static final String GET_AUTOMATIC_MSG = "/user_chat/getAutomaticMsg";               //自动回复列表
    public static final String GET_SELECT = "/company_job/getSelect";                          //招聘进度列表
    public static final String DELIVERLIST = "/company_job/deliverList";                           //发布职位投递列表
    /**
     * The COM_ paths here go to the /resume controller, while their unprefixed twins INTENTION,
     * DELETE_DELIVER, SHARE, GET_SELECT and BROWSE_RECORD go to /company_job with the same action
     * names.
     */
    public static final String COM_INTENTION = "/resume/intention";                               //公司意向列表
    public static final String COM_DELETE_DELIVER = "/resume/deleteDeliver";                   //删除投递
    public static final String COM_SHARE = "/resume/share";                                    //分享
    /**
     * COM_DELIVERLIST does not mirror DELIVERLIST: its action is intentionList, not deliverList.
     */
    public static final String COM_DELIVERLIST = "/resume/intentionList";                                //意向列表
    public static final String COM_BROWSE_RECORD= "/resume/browseRecord";                                //简历浏览量
    public static final String GET_COM_SELECT= "/resume/getSelect";                                //发现简历
    public static final String BROWSE_RECORD = "/company_job/browseRecord";
    public static final String README_RECORD = "/company_job/readmeRecord";



    /**
     * 账号信息管理
     */
    public static final String CHANGE_PHONE = "/account/changePhone";                          //更换手机号
    public static final String GET_INFO_BY_USER = "/users/getInfoByUser";                      //获取现有用户的信息
    public static final String GET_TOKEN = "/user_news/getToken";                              //获取消息token
    /**
     * Blacklist paths are split by side, with ByUser and ByCompany variants for both reading and
     * deleting; BLACK_LIST_STATUS below reads status from /user_chat, not /users.
     */
    public static final String DELETE_BLACK_LIST_BY_USER = "/users/deleteBlackListByUser";     //删除黑名单用户
    public static final String DELETE_BLACK_LIST_BY_COMPANY = "/users/deleteBlackListByCompany";   //删除黑名单公司
    public static final String GET_BLACK_LIST_BY_USER = "/users/getBlackListByUser";           //获取黑名单用户
    public static final String GET_BLACK_LIST_BY_COMPANY = "/users/getBlackListByCompany";   //获取黑名单公司
    public static final String USER_CHAT_TOP = "/user_chat/top";   //聊天置顶


    /**
     * 投诉管理
     */
    public static final String BLACK_LIST_STATUS = "/user_chat/blackListStatus";                   //黑名单状态

    /**
     * 系统通知
     */
    public static final String GET_SYSTEM_NOTICE = "/user_chat/getSystemNotice";                   //系统消息


    /**
     * 消息管理
     */
    public static final String ADD_USED_MSG = "/user_chat/addUsedMsg";                   //添加常用语
    /**
     * These template actions pair with GET_USED_MSG and GET_AUTOMATIC_MSG above; all of them live
     * on /user_chat.
     */
    public static final String EDIT_USED_MSG = "/user_chat/editUsedMsg";                   //编辑常用语
    public static final String DELETE_USED_MSG = "/user_chat/deleteUsedMsg";                   //删除常用语
    public static final String SET_AUTOMATIC_MSG = "/user_chat/setAutomaticMsg";                   //自动回复设置
    public static final String ADD_AUTOMATIC_MSG = "/user_chat/addAutomaticMsg";                   //添加自动回复
    public static final String DELETE_AUTOMATIC_MSG = "/user_chat/deleteAutomaticMsg";                   //删除自动回复
    public static final String EDIT_AUTOMATIC_MSG = "/user_chat/editAutomaticMsg";                   //编辑自动回复

    /*
    关于我们
     */
    public static final String GET_ABOUT = "/cms/getAbout";



    /*
    链接内容分享
     */

    public static final String GET_SHARE = "/webshare/getShare";

    /**
     * 报名注册
     */
    public static final String REGISTRATION_SAVE = "/registration/save";

}
