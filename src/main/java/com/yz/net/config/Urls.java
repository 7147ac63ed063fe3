/*
 * Builds the server addresses the client calls by joining a root address with a service prefix and
 * an endpoint path. TEST picks test or production roots, and getBaseUrl and getWebUrl resolve that
 * choice once and cache it. The prefixes AUTH, FILE and BIZ, every endpoint built on them, and the
 * two agreement pages built on getWebUrl are all computed from those cached roots while the class
 * initializes. The roots and every string derived from them are therefore fixed the first time the
 * class is touched. An endpoint ending in = or ? tells callers to append a query value.
 */
package com.yz.net.config;

public class Urls {
    /**
     * Only the value written in this initializer takes effect. Assigning TEST from other code
     * first triggers class initialization, which runs the static initializers with the old value,
     * caches that root and builds every prefixed endpoint from it. The assignment then lands on a
     * class whose roots are already fixed, so getBaseUrl, getWebUrl and the endpoints all keep the
     * old choice.
     */
    public static boolean TEST = false; //true为测试地址 false为正式服务器地址

    /**
     * Static initializers run in textual order, and this field sits above the prefixes that call
     * getBaseUrl. It must stay above them or have no initializer, because an initializer placed
     * after them would run later and overwrite the cached root.
     */
    private static String baseUrl;
    /**
     * Filled lazily by getWebUrl; during class initialization that first happens when
     * PRIVACY_POLICY is built, near the end of the declarations.
     */
    private static String webUrl;

    /**
     * Lazy, cached choice: the first call reads TEST and stores the matching root, and later calls
     * return the stored string without looking at TEST again. Example: with TEST false the first
     * call stores the production root, and setting TEST to true afterwards still returns that same
     * root.
     */
    public static String getBaseUrl() {
        if (baseUrl == null) {
            if (TEST) {
                baseUrl = "http://testapi.edu-app.example/";
            } else {
                baseUrl = "http://www.edu-app.example/";
            }
        }
        // Both possible roots end with a slash, which every prefix below relies on, since each
        // appends its path without a leading one.
        return baseUrl;
    }

    /**
     * Same lazy, cached pattern as getBaseUrl, but for the web root used by PRIVACY_POLICY and
     * SERVICE_AGREEMENT. With TEST false it resolves to the same root string as getBaseUrl; only
     * the test roots differ.
     */
    public static String getWebUrl() {
        if (webUrl == null) {
            if (TEST) {
                webUrl = "http://testpc.edu-app.example/";
            } else {
                webUrl = "http://www.edu-app.example/";
            }
        }
        // Also ends with a slash, so agreeIndex and Protocal are appended directly.
        return webUrl;
    }

    //微服务地址需要加项目前缀（auth，file等）

    //视频和文件下载地址
    public static final String VIDEO_URL = "http://file.edu-app.example/";

    /**
     * This and VIDEO_URL are compile-time constants, unlike the prefixed endpoints, so they ignore
     * TEST and the Java compiler copies their values into any class that reads them; changing
     * either requires recompiling those callers. The string stops at fileUrl=, so callers append
     * the file path, which must be URL-encoded to stay a single query value.
     */
    public static final String DOWNLOAD_FILE_URL = "https://service.edu-app.example/yizhi-file/download?fileUrl=";

    /**
     * Calling getBaseUrl here is what fixes the root during class initialization. Because the
     * result is not a compile-time constant, the endpoint fields built from it are read from Urls
     * at run time rather than inlined into callers. Example: with TEST false, LOGIN is the
     * production root followed by yizhi-auth-server/oauth/token. DELETE_USER and READ_MSG end in =
     * and expect a raw id appended, so READ_MSG + 42 targets message 42. The other AUTH endpoints
     * have no query suffix.
     */
    private static final String AUTH = getBaseUrl() + "yizhi-auth-server/";
    // 登录
    public static final String LOGIN = AUTH + "oauth/token";
    //注册
    public static final String REGISTER = AUTH + "register";
    //注册验证码
    public static final String REGISTER_CODE = AUTH + "sms/send-register-code";
    //登录验证码
    public static final String LOGINCODE = AUTH + "sms/send-login-code";
    //找回验证码
    public static final String BACKCODE = AUTH + "sms/send-find-password-code";
    //身份验证码
    public static final String SENDCODE = AUTH + "sms/send-identity-code";
    //验证验证码
    public static final String VERIFYCODE = AUTH + "sms/verify-code";
    //验证码登录
    public static final String CODE_LOGIN = AUTH + "sms-login";
    //找回密码
    public static final String FORGETPWD = AUTH + "boss/forgetPwd";
    //更新密码
    public static final String UPDATAPWD = AUTH + "boss/updatePwd";
    //修改密码
    public static final String UPDATEPWD = AUTH + "oapi/update-password";
    //获取用户信息
    public static final String GET_USER_INFO_LOGIN = AUTH + "user/info";

    //修改个人信息
    public static final String MODIFY_INFO = AUTH + "user/updateAppDetail";

    //获取用户信息
    public static final String GET_APPINFO = AUTH + "user/appDetail";

    //注销账户
    public static final String DELETE_USER = AUTH + "user/deleteById?userId=";

    //获取消息条数
    public static final String GET_UN_READ_MSG_NUMBER = AUTH + "msg/getUnReadNumber";

    //获取我的消息列表
    public static final String GET_MY_MSG_LIST = AUTH + "msg/mylist";
    //设置消息为已读
    public static final String READ_MSG = AUTH + "msg/read?msgId=";

    //设置用户来源
    public static final String UPDATE_PLATFORM = AUTH + "user/updatePlatform";
    //发送修改手机号验证码
    public static final String SEND_MMOBILE_CODE = AUTH + "sms/send-mmobile-code";
    //修改手机号
    public static final String UPDATE_MOBILE = AUTH + "oapi/update-mobile";

    /**
     * Built on the same cached root as AUTH, but with the file-service prefix. UPIMAGE is the only
     * endpoint built on it, and DOWNLOAD_FILE_URL is a separate literal that does not derive from
     * this prefix.
     */
    private static final String FILE = getBaseUrl() + "yizhi-file/";
    //上传文件
    public static final String UPIMAGE = FILE + "upload";

    /**
     * Prefix for the largest group; every later endpoint uses it except PRIVACY_POLICY and
     * SERVICE_AGREEMENT, which call getWebUrl instead. Query endpoints here come in two shapes.
     * Those ending in = take one appended value, so SHARE_DETAILS + 7 ends in
     * share/info?shareId=7. DELETE_COMMENT and CURRICULUM_DELETE_COMMENT end in a bare ?, so the
     * caller supplies the whole query as name=value pairs joined with &. STUDENT_UPDATE and
     * UP_ASKINFO hold the same path, student/update, but are separate constants, so editing one
     * does not change the other.
     */
    private static final String BIZ = getBaseUrl() + "yizhi-biz/";
    //版本检测
    public static final String UPVERSION = BIZ + "app/versionverify";
    //轮播图
    public static final String HOME_BANNER = BIZ + "appCarousel/list";
    //同事智课列表
    public static final String SHARE_LIST = BIZ + "share/list";
    //同事智课详情
    public static final String SHARE_DETAILS = BIZ + "share/info?shareId=";
    //创新思考列表
    public static final String INNOVATIVE_THINK_LIST = BIZ + "innovativeThink/list";
    //创新思考详情
    public static final String INNOVATIVE_THINK_DETAILS = BIZ + "innovativeThink/info?courseId=";
    //修改学生信息
    public static final String STUDENT_UPDATE = BIZ + "student/update";
    //获取学生信息
    public static final String GET_STUDENT_INFO = BIZ + "student/basicInfo";
    // 获取专业
    public static final String GET_SPECIALTY = BIZ + "post/getSpecialty";
    // 获取院校
    public static final String GET_SCHOOL = BIZ + "student/selectSchool";
    //获取生涯规划
    public static final String GET_ASKINFO = BIZ + "student/askInfo";
    //修改生涯规划
    public static final String UP_ASKINFO = BIZ + "student/update";

    //点赞同事智课
    public static final String ZAN = BIZ + "share/doPraises?id=";
    //是否点赞过同事智课
    public static final String IS_ZAN = BIZ + "share/ifPraises?id=";
    //是否点赞创新思维
    public static final String IS_ZAN_CX = BIZ + "innovativeThink/ifPraises?id=";
    //点赞创新思维
    public static final String ZAN_CX = BIZ + "innovativeThink/doPraises?id=";
    // 字典
    public static final String DICT_TYPE = BIZ + "dict/list?dictType=";
    //获取字典数据
    public static final String DICT_MANY = BIZ + "dict/selectMany";
    //测评列表
    public static final String GET_REPORT_LIST = BIZ + "checkReport/list";
    //原盘简介
    public static final String GET_PAN_INFO = BIZ + "introduce/info";
    //获取城市
    public static final String GET_CITY_LIST = BIZ + "area/list";
    //获取热门城市
    public static final String GET_HOT_CITY_LIST = BIZ + "companyPost/getHotCity";
    // 添加评论
    public static final String ADD_COMMENT = BIZ + "share/addComment";
    // 评论列表
    public static final String SELECT_COMMENT = BIZ + "share/selectComment?shareId=";
    // 删除评论
    public static final String DELETE_COMMENT = BIZ + "share/deleteComment?";
    //热招岗位专业
    public static final String HOT_POST_TYPE = BIZ + "company/getHotPostType";
    //校招列表
    public static final String RECRUIMENT_LIST = BIZ + "company/xiaozhaoList";
    //获取岗位信息
    public static final String GET_POST_INFO = BIZ + "companyPost/info?companyPostId=";
    //获取企业信息
    public static final String GETCOMPANY_DETAILS = BIZ + "company/getInfoByCompanyId?companyId=";
    //获取企业岗位信息
    public static final String GET_COMPANY_POST = BIZ + "companyPost/userPostList?companyId=";
    //获取地址
    public static final String COMPANY_ADDRESS = BIZ + "company/selectAddress?companyId=";
    //获取面试集锦
    public static final String COMPANY_VIDEO = BIZ + "company/selectCompanyVideo?companyId=";
    //谁关注过我
    public static final String GET_FOCUSLIST = BIZ + "company/focusList";
    //投递记录
    public static final String GET_AGREEPOSTLIST = BIZ + "company/agreePostList";
    //是否关注
    public static final String IS_FOCUS = BIZ + "companyPost/ifFocusOn?companyPostId=";
    //关注或取消
    public static final String FOCUS = BIZ + "companyPost/focusOn?companyPostId=";
    //缴费状态
    public static final String IS_PAY = BIZ + "student/selectPay";
    //学习证明
    public static final String LEARNING_PROVE = BIZ + "plan/learningProve";
    //获取生涯规划详情
    public static final String PLAN_INFO = BIZ + "plan/info?planId=";

    //方向
    public static final String ORIENTATION_INFO = BIZ + "student/directionName";
    //专业
    public static final String SPECIALT_NAME = BIZ + "student/specialtyName";
    //行业
    public static final String TRADE_NAME = BIZ + "student/tradeName";

    //获取知识树信息
    public static final String GET_TREE_INFO = BIZ + "plan/getTree?studentId=";
    //获取生涯规划详情
    public static final String GET_PLAN_DESC = BIZ + "resource/selectDesc?resourceId=";
    //获取指南
    public static final String SELECT_MONTH = BIZ + "plan/selectMonth";
    //获取指南
    public static final String SELECT_MONTH_ZHINAN = BIZ + "plan/getResourceList1";
    //获取指南详情
    public static final String GET_ZHINANINFO = BIZ + "resource/detailInfo?resourceDetailId=";

    // 在投任务列表
    public static final String TAST_STUDENT_LIST = BIZ + "task/list/index";
    // 我的任务列表
    public static final String TAST_MY_LIST = BIZ + "task/list/student";
    // 任务详情
    public static final String TAST_DETAILS = BIZ + "task/info?taskId=";
    //任务招标详情
    public static final String TASK_TENDER = BIZ + "task/tender/info/student?taskId=";
    //中标结果
    public static final String TASK_TENDER_WIN = BIZ + "task/tender/win/student?taskId=";
    //投标申请
    public static final String TASK_INSERT = BIZ + "task/tender/insert";


    // 资讯列表
    public static final String TOPNEWS_LIST = BIZ + "topNews/list";
    // 头条资讯详情
    public static final String TOPNEWS_INFO = BIZ + "topNews/info?topNewsId=";
    // 头条资讯 查询评论列表
    public static final String TOPNEWS_SELECT_COMMENT = BIZ + "topNews/select/comment?topNewsId=";
    // 头条资讯 插入评论
    public static final String TOPNEWS_INSERT_COMMENT = BIZ + "topNews/insert/comment";
    // 头条资讯 删除评论
    public static final String TOPNEWS_DELETE_COMMENT = BIZ + "topNews/delete/comment?commentId=";
    // 头条资讯 阅读记录
    public static final String TOPNEWS_INSERT_RECORD = BIZ + "topNews/insert/record";

    //同事智课 视频列表
    public static final String SHARE_VIDEO_LIST = BIZ + "share/video/list";
    //同事智课 阅读记录
    public static final String SHARE_VIDEO_INSERT = BIZ + "share/insert/record";
    //创新思考 阅读记录
    public static final String INNOVATIVE_THINK_VIDEO_INSERT = BIZ + "innovativeThink/insert/record";


    //微课列表
    public static final String CURRICULUM_LIST = BIZ + "curriculum/list";
    //微课
    public static final String CURRICULUM_INFO = BIZ + "curriculum/info";
    //微课视频集
    public static final String CURRICULUM_VIDEO_LIST = BIZ + "curriculum/video/list";
    // 课程 点赞
    public static final String CURRICULUM_DO_PRAISES = BIZ + "curriculum/doPraises?id=";
    // 课程 是否点赞
    public static final String CURRICULUM_IF_PRAISES = BIZ + "curriculum/ifPraises?id=";
    // 课程 查询评论列表
    public static final String CURRICULUM_SELECT_COMMENT_LIST = BIZ + "curriculum/selectComment?curriculumId=";
    // 课程 添加评论
    public static final String CURRICULUM_ADD_COMMENT = BIZ + "curriculum/addComment";
    // 课程删除评论
    public static final String CURRICULUM_DELETE_COMMENT = BIZ + "curriculum/deleteComment?";
    // 课程视频配套文件集
    public static final String CURRICULUM_VIDEO_FILE_LIST = BIZ + "curriculum/video/file/list";
    // 课程标签列表
    public static final String CURRICULUM_LABEL_LIST = BIZ + "curriculum/labelList";
    // 课程 添加阅读记录
    public static final String CURRICULUM_INSERT_RECORD = BIZ + "curriculum/video/insert/record";
    // 课程 视频详情
    public static final String CURRICULUM_VIDEO_INFO = BIZ + "curriculum/video/info?curriculumVideoId=";
    // 课程 是否选择
    public static final String CURRICULUM_IS_CHOSEN = BIZ + "curriculum/isChosen";
    //微课首页最新视频推送
    public static final String CURRICULUM_LATEST_COURSE = BIZ + "curriculum/latestCourselist";
    //同事智课首页最新视频推送(查找我看过的)
    public static final String WATCHED_SHARE_VIDEO_LIST = BIZ + "share/latestCourselist";
    //创新思考首页最新视频推送(查找我看过的)
    public static final String WATCHED_INNOVATIVE_THINK_VIDEO_LIST = BIZ + "innovativeThink/latestCourselist";

    //微课首页最新视频推送
    public static final String CURRICULUM_LATEST_COURSE_VIDEO = BIZ + "curriculum/video/latestCourselist";

    // 任务 作品内容 目录树
    public static final String INCUBATION_LEARNING_CONTENT_TREE = BIZ + "incubation/content/index/tree";
    // 任务 作品内容 详情
    public static final String INCUBATION_LEARNING_CONTENT_DETAILS = BIZ + "incubation/content/index/infoWithWork?indexId=";
    // 任务 作品内容 附件
    public static final String INCUBATION_LEARNING_CONTENT_FILE_LIST = BIZ + "incubation/content/appendix/list";
    // 任务 作品内容 任务视频
    public static final String INCUBATION_TEST_VIDEO_LIST = BIZ + "incubation/test/video/list";
    // 任务 作品内容 任务附件
    public static final String INCUBATION_TEST_FILE_LIST = BIZ + "incubation/test/appendix/list";
    // 任务 作品内容 获取作品详情
    public static final String INCUBATION_TEST_JOB_WITH_WORK = BIZ + "incubation/test/job/getOneWithWork";


    // 项目 作品内容 目录树
    public static final String TRAINING_LEARNING_CONTENT_TREE = BIZ + "train/content/index/tree";
    // 项目 作品内容 详情
    public static final String TRAINING_LEARNING_CONTENT_DETAILS = BIZ + "train/content/index/info?indexId=";
    // 项目 作品内容 附件
    public static final String TRAINING_LEARNING_CONTENT_FILE_LIST = BIZ + "train/content/appendix/list";
    //项目 作品内容 视频
    public static final String TRAINING_LEARNING_CONTENT_VIDEO_LIST = BIZ + "train/content/video/list";
    // 项目 制作任务 单元模块列表
    public static final String TRAINING_TEST_MODEL_LIST = BIZ + "train/test/module/list";
    // 项目 制作任务 任务视频
    public static final String TRAINING_TEST_VIDEO_LIST = BIZ + "train/test/video/list";
    // 项目 制作任务 任务附件
    public static final String TRAINING_TEST_FILE_LIST = BIZ + "train/test/appendix/list";
    // 项目 制作任务 任务作品详情
    public static final String TRAINING_TEST_JOB_WITH_WORK = BIZ + "train/test/job/getOneWithWork?moduleId=";


    // 实操 作品内容 目录树
    public static final String ACTUAL_COMBAT_LEARNING_CONTENT_TREE = BIZ + "practice/content/index/tree";
    // 实操 作品内容 详情
    public static final String ACTUAL_COMBAT_LEARNING_CONTENT_DETAILS = BIZ + "practice/content/index/info?indexId=";
    // 实操 作品内容 附件
    public static final String ACTUAL_COMBAT_LEARNING_CONTENT_FILE_LIST = BIZ + "practice/content/appendix/list";
    // 实操 作品内容 视频
    public static final String ACTUAL_COMBAT_LEARNING_CONTENT_VIDEO_LIST = BIZ + "practice/content/video/list";


    // 查询简历
    public static final String SELECT_RESUME = BIZ + "student/selectResume";
    // 查询简历pdf
    public static final String SELECT_RESUME_PDF = BIZ + "student/selectResumePdf";

    // 首页搜索
    public static final String HOME_SEARCH = BIZ + "appIndex/search";

    // 插入留言
    public static final String INSERT_LEAVE_MESSAGE = BIZ + "leaveWord/insert";

    // 获取我的作品列表
    public static final String SELECT_MODULE_WORK_MY_LIST = BIZ + "moduleWork/myList";

    //项目实施 获取一条作品数据
    public static final String TRAINING_OPERATION_GET_ONE = BIZ + "train/project/job/getOneWithWork";

    //视频推送
    public static final String VIDEO_LIST = BIZ + "video/list";

    //插入登录日志
    public static final String INSERT_LOGIN_LOG = BIZ + "userLoginLog/insert";

    // 查询用户支付
    public static final String MY_PAY_LIST = BIZ + "studentPay/myList";

    // 获取直播间信息
    public static final String CLASS_GRADE_DETAILS = BIZ + "classGrade/detail";

    // 获取直播间视频推送
    public static final String CLASS_VIDEO_LIST = BIZ + "classVideo/list";

    // 获取用户当前班级信息
    public static final String CLASS_GRADE_GET_CURRENT = BIZ + "classGrade/getCurrent";


    // 隐私政策
    public static final String PRIVACY_POLICY = getWebUrl() + "agreeIndex";

    // 服务协议
    public static final String SERVICE_AGREEMENT = getWebUrl() + "Protocal";

}
