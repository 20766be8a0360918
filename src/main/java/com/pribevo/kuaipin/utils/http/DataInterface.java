/*
 * Wraps the app's server API behind one shared object, so screens call a named method instead of
 * building requests themselves. Most methods fill a map of string form fields, append a fixed path
 * to the base address read from API.getMainName(), and pass the URL, the map and the caller's
 * listener to the single HttpHelper. Results reach callers only through the OnResponseListener,
 * since every request method returns void. getInstance must run before any request method, because
 * the constructor is what sets the base address. The class also holds a static cookie string,
 * clears the stored user through UserManager on logout, and downloads files into a folder under
 * external storage.
 */
package com.pribevo.kuaipin.utils.http;

import android.os.Environment;

import com.pribevo.kuaipin.bean.RightMenuBean;
import com.pribevo.kuaipin.utils.UserManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.common.util.LogUtil;

/**
 * Only one instance is meant to exist. The constructor is private, so the only way to get an
 * instance is getInstance(), and every request method is an instance method that reads the shared
 * MAIN_NAME and mHttpHelper.
 */
public class DataInterface {
    /**
     * deliverList sends these codes as its type field, converted to text. For example,
     * DELIVERLIST_FAVORITES is sent as "3" and DELIVERLIST_ALL as "0". The codes are consecutive
     * from 0 to 6.
     */
    public final static int DELIVERLIST_ALL = 0; //投递记录全部
    public final static int DELIVERLIST_LIKE = 1;//我喜欢
    public final static int DELIVERLIST_INTENT = 2;//我投递的
    public final static int DELIVERLIST_FAVORITES = 3;//我收藏的
    public final static int DELIVERLIST_BLACKLIST = 4;//黑名单
    public final static int DELIVERLIST_INVITATION = 5;//邀请
    public final static int DELIVERLIST_COMPLETE = 6;//交付

    /**
     * DataInterface 单例
     */
    private static DataInterface mDataInterface;
    /**
     * Static, but assigned only in the private constructor. It therefore stays null until
     * getInstance first builds the instance. Because every URL is built in an instance method, a
     * caller holding an instance always sees the value the constructor stored.
     */
    private static String MAIN_NAME;//主域名

    /**
     * Http工具类
     */
    private HttpHelper mHttpHelper = new HttpHelper();

    private DataInterface() {
        // The base address is read once, when the singleton is created. If API.getMainName() later
        // returns something else, it is not picked up, because nothing here assigns MAIN_NAME
        // again.
        MAIN_NAME = API.getMainName();
    }

    /**
     * Returns the same instance on every call once it exists. The first call runs the constructor,
     * which also fixes the base address for all later requests.
     */
    public static DataInterface getInstance() {
        // The instance is built on the first call only. After that the stored reference is
        // non-null and is returned directly.
        if (mDataInterface == null) {
            mDataInterface = new DataInterface();
        }
        return mDataInterface;
    }

    /**
     * Unlike the other request methods, the URL is used exactly as the caller gives it, with no
     * MAIN_NAME prefix. The request goes through wxGet instead of post, with an empty parameter
     * map, so any query values must already be inside url.
     */
    public void getWXAccessTokenBean(String url, OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        mHttpHelper.wxGet(url, params, listener);
    }

    /**
     * Stores the cookie string in a static field that the whole app shares. A new call replaces
     * the old value. Within this class, only getCookies reads it back.
     */
    public static void setCookies(String cookies) {
        DataInterface.cookies = cookies;
    }

    /**
     * Null until setCookies is first called, so getCookies returns null before that.
     */
    private    static String cookies;

    /**
     * Returns whatever setCookies last stored, or null if it has never been called.
     */
    public static String getCookies() {
        return cookies;
    }

    /**
     * 工人版区域↓...................................................................................................
     */
    public void wechat(String openID, OnResponseListener listener) {
        // The field is named openId, so the parameter's capitalisation differs from what the
        // server receives.
        Map<String, String> params = new HashMap<>();
        params.put("openId", openID);
        String url = MAIN_NAME + "/O_Auth/wechat";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 退出登录
     */
    public void quit() {
        // No request is made and no listener is taken. Logout here only clears the stored user
        // data through UserManager, so any server-side session is not touched by this call.
        UserManager.deleteInfo();
    }

    /**
     * 启动配置
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void launch(Map<String, String> params, OnResponseListener listener) {
        // The caller's map is passed on unchanged, so the caller chooses every field. This pattern
        // repeats in each method that takes a params map: the method adds nothing and only chooses
        // the path.
        String url = MAIN_NAME + "/system/launch";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 登录
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void login(Map<String, String> params, OnResponseListener listener) {
        // The fields are whatever the caller supplies. This method adds nothing, including no
        // cookie or token, before posting.
        String url = MAIN_NAME + "/account/login";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 发送验证码
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void sendMsg(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/msg/send";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取富文本
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void getContent(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/cms/getContent";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 绑定手机号
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void bind(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/account/bind";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 添加简历
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void createResume(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/resume/create";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 补充简历
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void appendResume(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/resume/append";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 更换手机号
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void changePhone(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/account/changePhone";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取行业
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void getIndustry(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/intention/getIndustry";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取省市区
     */
    public void getCityList(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/common/getCity";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取职位或简历列表
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void getCards(Map<String, String> params, OnResponseListener listener) {
        // Although the method is called getCards, it always posts to company_job/getJobs. Any
        // switch between jobs and resumes must come from the caller's params.
        String url = MAIN_NAME + "/company_job/getJobs";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 简历列表
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void resumeList(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/resume/resumeList";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取岗位附加信息
     */
    public void getComExtra(OnResponseListener listener) {
        // An empty map is posted, so the request carries no form fields from this method. The same
        // holds for every other method here that builds an empty HashMap.
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/company_job/getExtra";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取工作经验
     */
    public void getExtra(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/resume/getExtra";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 关于我们
     */
    public void getAbout(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/cms/getAbout";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取企业名称之前的信息
     */
    public void getComInfoExtra(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/company/getExtra";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 修改岗位信息前-企业获取
     */
    public void getCompanyJobByCompany(String company_job_id,OnResponseListener listener) {
        // The id is passed in as a string and sent unchanged as company_job_id. No numeric
        // conversion or check happens here.
        Map<String, String> params = new HashMap<>();
        params.put("company_job_id",company_job_id);
        String url = MAIN_NAME + "/company_job/getCompanyJobByCompany";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 端举报
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void putReport(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/company_job/report";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 公端举报
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void report(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/resume/report";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 更改处理状态
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void updateInvite(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/company_invite/updateInvite";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 端分享
     *
     * @param company_job_id 岗位ID
     */
    public void share(int company_job_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The int is turned into its decimal text, so job id 42 is sent as company_job_id "42".
        // Other int parameters in this class are sent the same way.
        params.put("company_job_id", String.valueOf(company_job_id));
        String url = MAIN_NAME + "/company_job/share";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 公分享
     *
     * @param resume_id 简历ID
     */
    public void comShare(int resume_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Mirrors share, but sends resume_id to resume/share instead of a job id to
        // company_job/share.
        params.put("resume_id", String.valueOf(resume_id));
        String url = MAIN_NAME + "/resume/share";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取用户个人信息
     */
    public void getInfoByUser(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/users/getInfoByUser";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取企业认证信息
     */
    public void getCompanyIdentity(OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The company id is not a parameter. It is read from UserManager each time this runs, so
        // it reflects whatever UserManager holds at the moment of the call.
        params.put("company_id",String.valueOf(UserManager.getComID()));
        String url = MAIN_NAME + "/realname/getCompanyIdentity";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取用户个人信息,Company版
     */
    public void getInfoByCompany(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/users/getInfoByCompany";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取自动回复
     *
     * @param company_user_id 企业方用户ID
     */
    public void autoReply(int company_user_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The id of the company-side user is sent as decimal text under company_user_id.
        params.put("company_user_id", String.valueOf(company_user_id));
        String url = MAIN_NAME + "/user_chat/autoReply";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 修改自动回复
     *
     * @param id      自动回复ID
     * @param message 标签内容
     */
    public void editAutomaticMsg(int id, String message, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Both the id and the new text are sent. The server receives the text under the field msg,
        // not message.
        params.put("id", String.valueOf(id));
        params.put("msg", message);
        String url = MAIN_NAME + "/user_chat/editAutomaticMsg";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 修改常用语
     *
     * @param id      常用语ID
     * @param message 标签内容
     */
    public void editUsedMsg(int id, String message, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Same field layout as editAutomaticMsg (id and msg); only the endpoint differs.
        params.put("id", String.valueOf(id));
        params.put("msg", message);
        String url = MAIN_NAME + "/user_chat/editUsedMsg";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取职位列表
     *
     * @param page 分页
     */
    public void getCompanyJobs(int page, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // page is sent as given, with no lower bound, so 0 or a negative number is posted
        // unchanged.
        params.put("page", String.valueOf(page));
        String url = MAIN_NAME + "/company_job/getCompanyJobs";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 个人用户身份证认证
     */
    public void personalID(String id_back,String id_front, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The two image values go out as two separate fields. The method does not check that
        // either one is non-empty.
        params.put("id_back",id_back);
        params.put("id_front",id_front);
        String url = MAIN_NAME + "/realname/userIdentity";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 用户获取岗位详情
     *
     * @param company_job_id 岗位ID
     */
    public void getCompanyJobByUser(String company_job_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Uses the same company_job_id field as getCompanyJobByCompany, but posts to a different
        // endpoint.
        params.put("company_job_id", company_job_id);
        String url = MAIN_NAME + "/company_job/getCompanyJobByUser";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取用户实名认证信息
     */
    public void getUserIdentity(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/realname/getUserIdentity";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 添加求职意向
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void intention(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/company_job/intention";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 增加求职意向
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void comIntention(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/resume/intention";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 公端删除投递
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void deleteDeliver(Map<String, String> params, OnResponseListener listener) {
        // This overload posts the caller's map to resume/deleteDeliver. The two-string overload
        // below posts to company_job/deleteDeliver, so which one is called decides which endpoint
        // is hit.
        String url = MAIN_NAME + "/resume/deleteDeliver";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 工人端删除投递表
     * id 投递表ID
     * mode 删除类型
     */
    public void deleteDeliver(String id, String mode, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // mode and id are sent as the caller passes them. Neither value is checked here.
        params.put("mode", mode);
        params.put("id", id);
        String url = MAIN_NAME + "/company_job/deleteDeliver";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 添加地址
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void createAddress(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/user_address/createAddress";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 编辑地址
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void updateAddress(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/user_address/updateAddress";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 端工人获取企业浏览记录
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void browseRecord(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/company_job/browseRecord";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 公端获取人才浏览记录
     */
    public void comBrowseRecord(int page, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The page number is logged through LogUtil before the request is built. This is the only
        // request method in the class that logs.
        LogUtil.i("页数：" + page);
        params.put("page", String.valueOf(page));
        String url = MAIN_NAME + "/resume/browseRecord";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 编辑简历
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void update(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/resume/update";
        // The caller's map is posted as-is to resume/update.
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 招聘端填写岗位信息
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void createJob(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/company_job/create";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 创建企业信息
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void createComInfo(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/company/create";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 更改企业信息
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void updateComInfo(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/company/update";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 编辑岗位
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void updateJob(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/company_job/update";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 用户更改意向岗位
     *
     * @param params 请求参数的键值对 根据具体的Api说明填写
     */
    public void userUpdateJob(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/intention/updateJob";
        mHttpHelper.post(url, params, listener);
    }


    /**
     * 端获取浏览记录
     *
     * @param page 分页
     */
    public void readmeRecord(int page, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Same paging scheme as the other page-based methods: the number is only turned into text.
        params.put("page", String.valueOf(page));
        String url = MAIN_NAME + "/company_job/readmeRecord";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 端获取投递记录
     *
     * @param type 类型,见DELIVERLIST_*常量
     */
    public void deliverList(int type, int page, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // type is sent exactly as the int the caller passes, so any value outside the
        // DELIVERLIST_* codes is also posted unchanged. For example,
        // deliverList(DELIVERLIST_BLACKLIST, 1, l) sends type "4" and page "1".
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        String url = MAIN_NAME + "/company_job/deliverList";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 公端获取投递列表
     */
    public void comDeliverList(int type, int page, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Same two fields as deliverList, but the request goes to resume/intentionList, so the
        // type codes are read by a different endpoint.
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        String url = MAIN_NAME + "/resume/intentionList";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取企业端的黑名单
     *
     * @param page 分页
     */
    public void getBlackListByCompany(int page, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Only the page number is sent. The company whose blacklist is fetched is not passed in
        // here.
        params.put("page", String.valueOf(page));
        String url = MAIN_NAME + "/users/getBlackListByCompany";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 删除黑名单,企业端删除工人
     *
     * @param user_chat_id 删除用户
     */
    public void deleteBlackListByCompany(String user_chat_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The chat id string is forwarded without conversion under user_chat_id.
        params.put("user_chat_id", user_chat_id);
        String url = MAIN_NAME + "/users/deleteBlackListByCompany";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 删除黑名单(用户端)
     *
     * @param id 黑名单中的聊天ID
     */
    public void deleteBlackListByUser(String id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The parameter is named id, but it is sent as user_chat_id, the same field
        // deleteBlackListByCompany uses. Only the endpoint path separates the user side from the
        // company side.
        params.put("user_chat_id", id);
        String url = MAIN_NAME + "/users/deleteBlackListByUser";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取用户端的黑名单
     *
     * @param page 分页
     */
    public void getBlackListByUser(int page, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        String url = MAIN_NAME + "/users/getBlackListByUser";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取用户简历详情
     *
     * @param resume_id 用户简历ID
     */
    public void getResumeByCompany(int resume_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The int resume id is converted to text, so resume 7 is sent as resume_id "7".
        params.put("resume_id", String.valueOf(resume_id));
        String url = MAIN_NAME + "/resume/getResumeByCompany";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取省份
     */
    public void getProv(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/common/getProv";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取自动回复
     */
    public void getAutomaticMsg(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/user_chat/getAutomaticMsg";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取常用语
     */
    public void getUsedMsg(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/user_chat/getUsedMsg";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 设置默认自动回复
     */
    public void setAutomaticMsg(int id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Sends only the reply's id. Which reply becomes the default is decided by the server from
        // that id.
        params.put("id", String.valueOf(id));
        String url = MAIN_NAME + "/user_chat/setAutomaticMsg";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 删除自动回复
     */
    public void deleteAutomaticMsg(int id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Deletion is by id alone; the message text is not sent.
        params.put("id", String.valueOf(id));
        String url = MAIN_NAME + "/user_chat/deleteAutomaticMsg";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 删除常用语
     */
    public void deleteUsedMsg(int id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        String url = MAIN_NAME + "/user_chat/deleteUsedMsg";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 添加自动回复
     */
    public void addAutomaticMsg(String msg, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // A new reply is created from the text only. No id is sent, because the server is expected
        // to assign one.
        params.put("msg", msg);
        String url = MAIN_NAME + "/user_chat/addAutomaticMsg";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 添加常用语
     */
    public void addUsedMsg(String msg, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("msg", msg);
        String url = MAIN_NAME + "/user_chat/addUsedMsg";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取地区
     */
    public void getCityByProv(String parent_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The parameter is named parent_id, but the server receives it as prov_id.
        params.put("prov_id", parent_id);
        String url = MAIN_NAME + "/common/getCityByProv";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 添加岗位
     */
    public void addJob(String id, String sign, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Sends one job id, taken as a string, together with the caller's sign as the type field.
        // The list overload below builds the same two fields from many beans.
        params.put("job_id", id);
        params.put("type", sign);
        String url = MAIN_NAME + "/intention/addJob";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 添加岗位
     */
    public void addJob(List<RightMenuBean> data, String sign, OnResponseListener listener) {
        // data must hold at least one bean. For an empty list, jobIds stays "" and substring(0, -1)
        // throws StringIndexOutOfBoundsException before any request is made.
        Map<String, String> params = new HashMap<>();
        // Every id is followed by a comma, so the string always ends with one extra comma that is
        // removed below.
        String jobIds = "";
        for (RightMenuBean bean : data) {
            jobIds = jobIds + bean.getJob_id() + ",";
        }
        // Removing the last character drops the trailing comma. For example, beans with job ids 5
        // and 9 build "5,9,", which becomes "5,9". A single bean with id 12 gives "12,", which
        // becomes "12".
        params.put("job_id", jobIds.substring(0, jobIds.length() - 1));
        params.put("type", sign);
        String url = MAIN_NAME + "/intention/addJob";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 删除岗位
     */
    public void deleteJob(String job_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The job id is sent under the field id, not job_id as addJob uses.
        params.put("id", job_id);
        String url = MAIN_NAME + "/intention/deleteJob";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 联系人地址
     */
    public void getUserAddress(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/user_address/getUserAddress";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取企业信息
     */
    public void getCompany(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/company/getCompany";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 聊天列表置顶
     */
    public void chatTop(int id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The chat's id is sent as id. Whether this pins or unpins is up to the server.
        params.put("id", String.valueOf(id));
        String url = MAIN_NAME + "/user_chat/top";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 删除地址
     */
    public void deleteAddress(int id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Removes by id alone, unlike updateAddress, which takes the caller's full map.
        params.put("id", String.valueOf(id));
        String url = MAIN_NAME + "/user_address/deleteAddress";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取大筛选下拉项
     */
    public void getSelect(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/company_job/getSelect";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取简历
     */
    public void getResume(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/resume/getResume";
        mHttpHelper.post(url, params, listener);
    }

    public void getChatList(OnResponseListener listener) {
        // Posts with no fields, so the list returned depends only on the server's view of the
        // current user.
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/user_chat/getChatList";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 删除聊天
     */
    public void deleteChatList(int id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The parameter is named id, but it is sent as user_chat_id, matching the other chat
        // endpoints.
        params.put("user_chat_id", String.valueOf(id));
        String url = MAIN_NAME + "/user_chat/deleteChatList";
        mHttpHelper.post(url, params, listener);
    }

    public void getToken(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // No fields are sent. The token comes back only through the listener.
        String url = MAIN_NAME + "/user_news/getToken";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 邀请面试
     */
    public void invite(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/company_invite/invite";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 企业认证
     */
    public void companyIdentity(Map<String, String> params, OnResponseListener listener) {
        String url = MAIN_NAME + "/realname/companyIdentity";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 用户创建聊天
     *
     * @param company_user_id 企业方用户表主键ID,-1表示管理员
     */
    public void createChatByUser(int company_user_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // -1 is the marker for the administrator and is sent as the text "admin". Every other
        // value, including 0 and other negative numbers, is sent as its decimal text.
        if (company_user_id == -1) {
            params.put("company_user_id", "admin");
        } else {
            params.put("company_user_id", String.valueOf(company_user_id));
        }
        String url = MAIN_NAME + "/user_chat/createChatByUser";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 企业创建聊天
     *
     * @param personal_user_id 个人方用户表主键ID,-1表示管理员
     */
    public void createChatByCompany(int personal_user_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Uses the same -1 marker as createChatByUser, but the field is personal_user_id and the
        // request goes to the company-side endpoint.
        if (personal_user_id == -1) {
            params.put("personal_user_id", "admin");
        } else {
            params.put("personal_user_id", String.valueOf(personal_user_id));
        }
        String url = MAIN_NAME + "/user_chat/createChatByCompany";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 黑名单状态
     *
     * @param user_chat_id 聊天窗口表主键ID
     */
    public void blackListStatus(int user_chat_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The chat window's id is the only field, so the blacklist state is looked up per chat,
        // not per user.
        params.put("user_chat_id", String.valueOf(user_chat_id));
        String url = MAIN_NAME + "/user_chat/blackListStatus";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取聊天信息
     *
     * @param user_chat_id 聊天窗口表主键ID
     */
    public void getChatInfo(int user_chat_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("user_chat_id", String.valueOf(user_chat_id));
        String url = MAIN_NAME + "/user_chat/getChatInfo";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 消息/系统通知列表
     *
     * @param page 分页
     */
    public void getSystemNotice(int page, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Notices are paged in the same way as the other lists; page is only turned into text.
        params.put("page", String.valueOf(page));
        String url = MAIN_NAME + "/user_chat/getSystemNotice";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 提交反馈
     */
    public void feedback(String content, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The feedback text is sent as it is passed, with no length or empty-string check here.
        params.put("content", content);
        String url = MAIN_NAME + "/feedback/feedback";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取简历页下拉筛选项
     */
    public void getComSelect(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/resume/getSelect";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 文件上传Api
     *
     * @param type   上传类型
     * @param images 图片数据
     */
    public void upload(String type, String images, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("images", images);
        String url = MAIN_NAME + "/common/upload";
        // This is the only request in the class that goes through upImg instead of post. The
        // images value is sent as a plain string field next to type.
        mHttpHelper.upImg(url, params, listener);
    }

    /**
     * 获取用户岗位
     *
     * @param page 分页
     */
    public void getUserJob(int page, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Pages through the user's own jobs, using the same page field as the other lists.
        params.put("page", String.valueOf(page));
        String url = MAIN_NAME + "/intention/getUserJob";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取岗位信息
     *
     * @param industry_id 行业ID
     */
    public void getJob(String industry_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The industry id is forwarded as a string, so the job list fetched depends on the
        // industry the caller passes.
        params.put("industry_id", industry_id);
        String url = MAIN_NAME + "/intention/getJob";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 生成简历图片接口
     */
    public void downLoadImage(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // No fields are sent. The resume used is whatever the server ties to the current session.
        String url = MAIN_NAME + "/resume/downLoadImage";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 获取分享
     */
    public void getShare(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = MAIN_NAME + "/webshare/getShare";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 识别身份证
     */
    public void discernIdcard(String imageUrl, String type, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The image location is sent as the form field url.
        params.put("url", imageUrl);
        // type is sent alongside the image location. Its allowed values are not checked here.
        params.put("type", type);
        String url = MAIN_NAME + "/realname/discernIdcard";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 识别企业执照
     */
    public void discernLicense(String imageUrl, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // As in discernIdcard, the image location is sent as the form field url.
        params.put("url", imageUrl);
        // Unlike discernIdcard, no type field is sent, only the image location.
        String url = MAIN_NAME + "/realname/discernLicense";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 通过通知发给我们的company_invite_id获取邀请面试信息
     */
    public void getInviteById(String company_invite_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The invite id is forwarded unchanged as text, with no parsing.
        params.put("company_invite_id", company_invite_id);
        String url = MAIN_NAME + "/company_invite/getInviteById";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 用户邀请面试-通过company_id,获取企业信息
     */
    public void getCompanyByUser(String company_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The company id is taken as a string and forwarded unchanged under company_id.
        params.put("company_id", company_id);
        String url = MAIN_NAME + "/company/getCompanyByUser";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 保存推送注册ID
     */
    public void registrationSave(String registration, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The registration id is sent under the field registration, with no check that it is
        // present.
        params.put("registration", registration);
        String url = MAIN_NAME + "/registration/save";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * Downloads url to path through HttpHelper.downloadFile. When a path is given, it is passed
     * through unchanged, and so is its file name.
     */
    public void downFile(String url, String path, OnResponseListener listener) {
        // Only a null path triggers the default location. An empty string is passed on as the
        // target path.
        if (path == null) {
            // The default directory is the pribevo folder under external storage. This method does
            // not create that folder.
            File file = Environment.getExternalStorageDirectory();
            String absolutePath = file.getAbsolutePath();
            String child = absolutePath + "/pribevo/";
            // Each download gets a random UUID name, giving a path like <external
            // storage>/pribevo/<uuid>.jpg. Repeated calls therefore write new files instead of
            // replacing earlier ones.
            path = child + UUID.randomUUID().toString() + ".jpg";
        }
        // Both branches end here, so the listener is always handed to downloadFile, whether the
        // path came from the caller or was generated.
        mHttpHelper.downloadFile(url, path, listener);
    }

    public void downShareFile(String url, OnResponseListener listener) {
        // Builds a fixed target under the same pribevo folder that downFile uses. Unlike downFile,
        // the file name never changes, so every share image lands on one path.
        File file = Environment.getExternalStorageDirectory();
        String absolutePath = file.getAbsolutePath();
        String child = absolutePath + "/pribevo/";
        // Because the name is fixed, later calls with a different url still point at this same
        // file.
        String path = child + "pribevo_share.jpg";
        File f = new File(path);
        // When the file already exists, no download starts and this method never hands the
        // listener on. A caller that waits for a callback gets none, and any earlier image stays
        // in place.
        if (!f.exists()) {
            //文件不存在才去下载
            mHttpHelper.downloadFile(url, path, listener);
        }
    }

    /**
     * 招聘方删除岗位
     */
    public void delCompanyJob(int company_job_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // The job to delete is sent as decimal text under company_job_id.
        params.put("company_job_id", String.valueOf(company_job_id));
        String url = MAIN_NAME + "/company_job/delCompanyJob";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 员工已读回调
     */
    public void pushCompanyCallback(String company_job_id, String personal_user_id, OnResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        // Both ids are forwarded as strings exactly as given. Neither is checked for null or empty
        // here.
        params.put("company_job_id", company_job_id);
        params.put("personal_user_id", personal_user_id);
        String url = MAIN_NAME + "/company_job/push_company_callback";
        mHttpHelper.post(url, params, listener);
    }

    /**
     * 暂不认证，直接显示简历列表
     */
    public void hidden(OnResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // No fields are sent. The server decides what hiding means for the current user.
        String url = MAIN_NAME + "/resume/hidden";
        mHttpHelper.post(url, params, listener);
    }

}
